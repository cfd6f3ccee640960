package com.norbelia.video.crop.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.video.crop.R
import com.tencent.mmkv.MMKV
import unnamed.DefaultTimes
import unnamed.ToastUtils
import java.io.File

/**
 * Records with the system camera, limited to the shoot time of the settings screen, and opens the
 * trim screen on the recording. A cancel or a recording shorter than the shoot minimum only toasts.
 */
class VideoCameraActivityVC : ComponentActivity() {

    private val recordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onRecorded(if (result.resultCode == RESULT_OK) result.data?.data else null)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the recording is already under way and its result still arrives here.
        if (savedInstanceState == null) {
            val allTime = MMKV.defaultMMKV()
                .decodeInt("VIDEO_SHOOT_ALL_TIME", DefaultTimes.SHOOT_ALL_TIME)
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, allTime)
            try {
                recordLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.show(R.string.camera_unavailable)
                finish()
            }
        }
    }

    private fun onRecorded(uri: Uri?) {
        val minTime = MMKV.defaultMMKV()
            .decodeInt("VIDEO_SHOOT_MIN_TIME", DefaultTimes.SHOOT_MIN_TIME)
        if (uri == null) {
            ToastUtils.show(R.string.camera_cancelled)
        } else if (durationMs(uri) < minTime * 1000L) {
            ToastUtils.showText(getString(R.string.camera_too_short, minTime))
        } else {
            // The camera hands back a content Uri; the trim screen needs a file path.
            val file = File(cacheDir, "camera_${System.currentTimeMillis()}.mp4")
            contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            val intent = Intent(this, TrimVideoActivityVC::class.java)
            intent.putExtra("videoPath", file.absolutePath)
            startActivity(intent)
        }
        finish()
    }

    /** 0 when the recording cannot be read. */
    private fun durationMs(uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(this, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }
}
