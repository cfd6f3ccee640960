/*
 * Turns the gallery's activity result into a listener call. Only an OK result that carries a list
 * of ScanEntity reaches the listener; any other result hands nothing.
 */
package com.norbelia.total.image.compat.extensions.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener

/** Hands the gallery screen's picks to the listener; a cancelled gallery hands nothing. */
class GalleryResultCallback(private val listener: SimpleGalleryListener) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Back or any non-OK result stops here.
        if (result.resultCode != Activity.RESULT_OK) return
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val picks = result.data?.getSerializableExtra(Gallery.KEY_RESULT) as? ArrayList<ScanEntity>
        if (picks != null) listener.onGalleryResources(picks)
    }
}
