package com.zenletra.run.ui

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenletra.run.AppTest
import com.zenletra.run.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Instant

class ScanActivityTest : AppTest() {
    private val camera get() = ProcessCameraProvider.getInstance(app).get().camera!!

    /** Opens the scan screen the way ModeActivity's [button] does. */
    private fun openScan(button: Int): ScanActivity {
        signIn()
        val mode = start(ModeActivity::class.java)
        idleUntil("the roster") { mode.text(R.id.syncLine).startsWith("roster 12") }
        mode.click(button)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return start(ScanActivity::class.java, started(mode))
    }

    /** A camera frame whose luminance plane holds [text] as a QR code. */
    private fun qrFrame(text: String) = object : ImageProxy {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        override val width = matrix.width
        override val height = matrix.height
        override val planes = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
            override val buffer: ByteBuffer = ByteBuffer.wrap(ByteArray(width * height) { if (matrix[it % width, it / width]) 0 else -1 })
            override val rowStride = width
        })
        override fun close() {}
    }

    private fun ScanActivity.scan(text: String) {
        camera.deliver(qrFrame(text))
        idleUntil("the card") { view<View>(R.id.card).visibility == View.VISIBLE }
    }

    private fun ScanActivity.confirm() = click(R.id.confirmBtn)

    private fun ScanActivity.warning() = view<View>(R.id.scanWarn).takeIf { it.visibility == View.VISIBLE }?.let { text(R.id.scanWarn) }

    @Test
    fun checkInScanQueuesTheRunnerWithServerTime() {
        val a = openScan(R.id.checkinBtn)
        assertEquals("checkin", a.text(R.id.modeLabel))
        repo.prefs.anchorServerTime(System.currentTimeMillis() + 3_600_000)
        a.scan("https://race.example/b/101-ab3")
        assertEquals("Lucia Mora", a.text(R.id.scanName))
        assertEquals("#101 · 10K Open · registered", a.text(R.id.scanMeta))
        assertEquals(null, a.warning())
        val op = repo.db.pending("checkin").single()
        assertEquals("101-ab3", op.code)
        assertTrue(repo.db.lookup("101-ab3")!!.checkedIn)
        val ahead = Instant.parse(op.ts).toEpochMilli() - System.currentTimeMillis()
        assertTrue("ts $ahead ms ahead", ahead in 3_590_000..3_610_000)
    }

    @Test
    fun finishScanQueuesTheFinishAndWarnsOnASecondOne() {
        val a = openScan(R.id.finishBtn)
        a.scan("102-k9d")
        val op = repo.db.pending("finish").single()
        assertEquals("102-k9d", op.code)
        assertEquals("finish queued · ${op.ts}", a.text(R.id.scanResult))
        assertTrue(repo.db.lookup("102-k9d")!!.finished)
        a.confirm()
        a.scan("102-k9d")
        assertEquals("Already finished.", a.warning())
    }

    @Test
    fun lookupScanShowsTheRunnerAndQueuesNothing() {
        val a = openScan(R.id.lookupBtn)
        a.scan("https://race.example/b/103-q2w")
        assertEquals("Sofia Leon", a.text(R.id.scanName))
        assertEquals("lookup only", a.text(R.id.scanResult))
        assertEquals(Triple(0, 0, 0), repo.db.counts())
    }

    @Test
    fun unknownCodesAreQueuedAndWarnedRepeatsWarnedAndTheCardHoldsScanning() {
        val a = openScan(R.id.checkinBtn)
        a.scan("999-zzz")
        assertEquals("999-zzz", a.text(R.id.scanName))
        assertEquals("Not in the local roster.", a.warning())
        camera.deliver(qrFrame("104-z7x"))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("999-zzz", a.text(R.id.scanName))
        a.confirm()
        assertEquals(View.GONE, a.view<View>(R.id.card).visibility)
        a.scan("104-z7x")
        assertEquals(null, a.warning())
        a.confirm()
        a.scan("104-z7x")
        assertEquals("Already checked in.", a.warning())
        assertEquals(listOf("999-zzz", "104-z7x", "104-z7x"), repo.db.pending("checkin").map { it.code })
    }

    @Test
    fun torchStartsFromTheDefaultAndToggles() {
        repo.prefs.torchDefault = true
        val a = openScan(R.id.lookupBtn)
        assertTrue(camera.cameraControl.torchOn)
        a.click(R.id.torchBtn)
        assertEquals(false, camera.cameraControl.torchOn)
        a.click(R.id.torchBtn)
        assertTrue(camera.cameraControl.torchOn)
    }
}
