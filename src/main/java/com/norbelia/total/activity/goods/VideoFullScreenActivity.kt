/*
 * Plays the path from the url extra in VideoFullScreen. System bars are hidden first, and the
 * close button finishes the activity.
 */
package com.norbelia.total.activity.goods

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Plays the video file or URL given as [EXTRA_URL] full screen, looped, until closed. */
class VideoFullScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides both status and navigation bars for the full-screen video.
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
        // A missing extra becomes an empty string rather than null.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        setContent { VideoFullScreen(url, ::finish) }
    }

    companion object {
        /**
         * Key also written by GoodsDetailActivity and AGPageUtils.
         */
        const val EXTRA_URL = "url"
    }
}
