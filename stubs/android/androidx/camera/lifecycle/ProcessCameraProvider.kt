// Stand-in for CameraX (androidx.camera:camera-lifecycle), which no registry here serves: only the
// members ScanActivity calls. It binds use cases to the one camera of this host until the owner is
// destroyed; see androidx.camera.core.Camera for how a run hands it frames.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    /** The camera now bound, if any. */
    @Volatile var camera: Camera? = null
        private set

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        val bound = Camera(useCases.toList())
        camera = bound
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && camera === bound) unbindAll()
        })
        return bound
    }

    fun unbindAll() { camera = null }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}
