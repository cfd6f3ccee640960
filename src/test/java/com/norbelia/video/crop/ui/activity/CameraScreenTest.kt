/*
 * Tests the camera screen, which on start asks the system camera for a video capture with a
 * duration limit and then checks the recording's duration, as read through MediaMetadataRetriever,
 * against limits stored in MMKV. For a recording within them, the file at the trim screen's
 * videoPath must hold the recording's bytes. A too-short or cancelled recording only toasts. In
 * every case the camera screen finishes.
 */
package com.norbelia.video.crop.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.video.crop.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(AndroidJUnit4::class)
class CameraScreenTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    /** Starts the camera screen and answers the system camera with a recording of [durationMs] (null: cancelled). */
    private fun record(durationMs: Long?, limit: Int = 30): Pair<VideoCameraActivityVC, File> {
        val camera = Robolectric.buildActivity(VideoCameraActivityVC::class.java).setup().get()
        val capture = shadowOf(camera).nextStartedActivity
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        // limit defaults to 30, the value expected when VIDEO_SHOOT_ALL_TIME is not set in the
        // test; the first test stores 12 and expects 12 in the capture intent.
        assertEquals(limit, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0))
        val recording = File(app.filesDir, "rec.mp4").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val uri = Uri.fromFile(recording)
        if (durationMs == null) {
            shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null)
        } else {
            // Registers durationMs under the same data source the screen will build from the
            // returned file URI, so the retriever reports that duration for this recording.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), METADATA_KEY_DURATION, "$durationMs")
            shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent().setData(uri))
        }
        return camera to recording
    }

    @Test
    fun recordingWithinShootTimesReachesTrimScreen() {
        MMKV.defaultMMKV().encode("VIDEO_SHOOT_ALL_TIME", 12)
        val (camera, recording) = record(5000, limit = 12)
        val trim = shadowOf(camera).nextStartedActivity
        assertEquals(TrimVideoActivityVC::class.java.name, trim.component!!.className)
        assertArrayEquals(recording.readBytes(), File(trim.getStringExtra("videoPath")!!).readBytes())
        assertTrue(camera.isFinishing)
    }

    @Test
    fun shortOrCancelledRecordingOnlyToasts() {
        MMKV.defaultMMKV().encode("VIDEO_SHOOT_MIN_TIME", 4)
        // With VIDEO_SHOOT_MIN_TIME at 4, 3999 ms sits one millisecond under a 4 s minimum, so the
        // too-short toast is formatted with 4.
        val (short, _) = record(3999)
        assertEquals(app.getString(R.string.camera_too_short, 4), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(short).nextStartedActivity)

        val (cancelled, _) = record(null)
        assertEquals(app.getString(R.string.camera_cancelled), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(cancelled).nextStartedActivity)
        // Both screens are checked only here, after the second record call, so each one must have
        // finished on its own result.
        assertTrue(short.isFinishing && cancelled.isFinishing)
    }
}
