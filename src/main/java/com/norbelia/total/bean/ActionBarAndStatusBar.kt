package com.norbelia.total.bean

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/** How a screen shows the action bar and the status bar. */
sealed class ActionBarAndStatusBar {

    open fun applyTo(activity: AppCompatActivity) {
    }

    /** The theme's bars, unchanged. */
    object Default : ActionBarAndStatusBar()

    /** The main screen: no action bar, dark status-bar icons over its white page. */
    object ActionMainBar : ActionBarAndStatusBar() {
        override fun applyTo(activity: AppCompatActivity) {
            activity.supportActionBar?.hide()
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .isAppearanceLightStatusBars = true
        }
    }
}
