/*
 * Launches a gallery screen with two bundles of extras. The keys below are shared by GalleryUtils,
 * which fills them, MaterialGalleryActivity, which reads them, and GalleryResultCallback, which
 * reads the result.
 */
package com.norbelia.total.image.compat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher

/** Opens a gallery screen; its picks come back to the launcher's GalleryResultCallback. */
object Gallery {
    internal const val KEY_VIDEO = "gallery_video"
    internal const val KEY_MAX_COUNT = "gallery_max_count"
    internal const val KEY_RADIO = "gallery_radio"
    internal const val KEY_TITLE = "gallery_title"
    internal const val KEY_RESULT = "gallery_result"

    fun startGallery(
        activity: Activity,
        uiConfigs: Bundle,
        galleryConfig: Bundle,
        galleryClass: Class<out Activity>,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        // Both bundles are merged into one intent; galleryConfig is added second, so on a
        // duplicate key its value wins.
        launcher.launch(Intent(activity, galleryClass).putExtras(uiConfigs).putExtras(galleryConfig))
    }
}
