/*
 * Tests a single-video pick through the material gallery against a MediaStore provider registered
 * in the test. Media answers every query with one row per path in the shared paths list. The test
 * registers it, launches the gallery through an activity-result launcher, picks in the gallery's
 * list and feeds the gallery's result back to the host. The launcher's callback turns the single
 * picked entity into a File and records it, so the list of picks shows both what was chosen and
 * that a cancel adds nothing.
 */
package com.norbelia.total.image

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.R
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class GalleryPickTest {

    /** MediaStore holding two videos. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores selection and sort order and fills only the requested columns, leaving unknown
         * ones null; it expects a projection to be given.
         */
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(columns).apply {
                for ((id, path) in paths.withIndex()) {
                    // Row ids are list indices, and each video reports a duration of 3000.
                    val row = mapOf("_id" to id, "_data" to path, "_display_name" to File(path).name, "duration" to 3000)
                    addRow(columns!!.map { row[it] })
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Shared through the companion because Robolectric builds the provider and cannot pass it
         * constructor arguments.
         */
        var paths = listOf<String>()
    }

    @Test
    fun pickedVideoComesBackAsFileAndCancelGivesNone() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Both files are written so that the picked path exists as a file.
        paths = listOf("a.mp4", "b.mp4").map { File(host.filesDir, it).apply { writeBytes(ByteArray(8)) }.path }
        // Registered under MediaStore's authority, so the gallery's media queries reach Media.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val picked = mutableListOf<File?>()
        val launcher = host.activityResultRegistry.register("pick", StartActivityForResult(),
            GalleryResultCallback(SimpleGalleryListener(host) { picked += GalleryUtils.getFileFromScanEntity(host, it.single()) }))
        Gallery.startGallery(host, GalleryUtils.createGalleryConfigs(host, true, 1, false),
            GalleryUtils.createMaterialGalleryConfig(host, R.string.choose_video), MaterialGalleryActivity::class.java, launcher)
        // The request the gallery was started with, reused both to build the gallery and to return
        // its result.
        val request = shadowOf(host).nextStartedActivityForResult.intent

        val gallery = Robolectric.buildActivity(MaterialGalleryActivity::class.java, request).setup().get()
        val list = gallery.findViewById<ListView>(R.id.ag_gallery_list)!!
        // Picks position 1, which is b.mp4.
        list.performItemClick(null, 1, 1)
        list.performItemClick(null, 0, 0) // over the limit of one: refused
        gallery.findViewById<View>(R.id.ag_gallery_done)!!.performClick()
        // Hands the gallery's result code and intent back to the host as the answer to the
        // request, which runs the launcher callback.
        shadowOf(host).receiveResult(request, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        assertEquals(listOf(File(paths[1])), picked)

        shadowOf(host).receiveResult(request, Activity.RESULT_CANCELED, null)
        // After the cancel, the earlier pick is still the only one.
        assertEquals(1, picked.size)
    }
}
