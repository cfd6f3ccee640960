package com.norbelia.total.image.sample.callbacks

import android.app.Activity
import com.norbelia.total.image.gallery.entity.ScanEntity

/** Passes the picks to [onPicked] unless the screen that asked is already closing. */
class SimpleGalleryListener(
    private val activity: Activity,
    private val onPicked: (List<ScanEntity>) -> Unit,
) {
    fun onGalleryResources(picks: List<ScanEntity>) {
        if (!activity.isFinishing) onPicked(picks)
    }
}
