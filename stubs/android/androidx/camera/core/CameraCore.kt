// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: only the classes
// and members ScanActivity and its binding call. It stands in for the phone's camera: it makes no
// frames of its own; a run hands the bound analyzer a frame through Camera.deliver.
package androidx.camera.core

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** A camera output a provider binds. */
abstract class UseCase

/** Chooses which camera to bind. */
class CameraSelector private constructor() {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

/** One camera frame; the first plane is luminance (Y), one byte a pixel. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
    }
}

/** The live picture, shown through a [SurfaceProvider] such as PreviewView's. */
class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) { surfaceProvider = provider }

    interface SurfaceProvider

    class Builder { fun build() = Preview() }
}

/** Hands each camera frame to an [Analyzer] on its executor. */
class ImageAnalysis private constructor() : UseCase() {
    private var analyzer: Pair<Executor, Analyzer>? = null

    fun interface Analyzer { fun analyze(image: ImageProxy) }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) { this.analyzer = executor to analyzer }

    internal fun analyze(frame: ImageProxy) {
        val (executor, target) = analyzer ?: return frame.close()
        executor.execute { target.analyze(frame) }
    }

    /** Frames are handed on one at a time as the camera delivers them, whatever the strategy. */
    class Builder {
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

/** Controls of a bound camera; the torch state is kept so it can be seen. */
class CameraControl internal constructor() {
    @Volatile var torchOn = false
        private set

    fun enableTorch(torch: Boolean): ListenableFuture<Void> {
        torchOn = torch
        return ResolvableFuture.create<Void>().apply { set(null) }
    }
}

/** A camera bound to some use cases. */
class Camera(private val useCases: List<UseCase>) {
    val cameraControl = CameraControl()

    /** The camera's part: hands [frame] to every bound image analysis. */
    fun deliver(frame: ImageProxy) {
        useCases.filterIsInstance<ImageAnalysis>().forEach { it.analyze(frame) }
    }
}
