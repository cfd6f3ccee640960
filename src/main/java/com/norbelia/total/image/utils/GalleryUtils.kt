package com.norbelia.total.image.utils

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.entity.ScanEntity
import java.io.File

object GalleryUtils {

    /** What the gallery lists (videos, else images), how many may be picked, and whether one tap picks. */
    @Suppress("UNUSED_PARAMETER")
    fun createGalleryConfigs(context: Context, video: Boolean, maxCount: Int, radio: Boolean): Bundle =
        bundleOf(Gallery.KEY_VIDEO to video, Gallery.KEY_MAX_COUNT to maxCount, Gallery.KEY_RADIO to radio)

    /** The gallery screen's title. */
    fun createMaterialGalleryConfig(context: Context, @StringRes titleRes: Int): Bundle =
        bundleOf(Gallery.KEY_TITLE to context.getString(titleRes))

    /** The picked file, or null when it is gone or cannot be read. */
    @Suppress("UNUSED_PARAMETER")
    fun getFileFromScanEntity(context: Context, entity: ScanEntity): File? =
        File(entity.path).takeIf { entity.path.isNotEmpty() && it.isFile && it.canRead() }
}
