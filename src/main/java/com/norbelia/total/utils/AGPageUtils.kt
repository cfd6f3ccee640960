package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import com.norbelia.total.activity.goods.VideoFullScreenActivity

object AGPageUtils {
    /** Plays the video file at [path] full screen. */
    fun previewVideoFilePath(activity: Activity, path: String) {
        activity.startActivity(Intent(activity, VideoFullScreenActivity::class.java).putExtra(VideoFullScreenActivity.EXTRA_URL, path))
    }
}
