package com.norbelia.total.image.gallery.entity

import java.io.Serializable

/** One media file found by the gallery's scan of MediaStore. */
data class ScanEntity(
    val id: Long,
    val path: String,
    val displayName: String,
    val duration: Long,
) : Serializable
