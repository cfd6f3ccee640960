/*
 * Lists the device's media, newest first, read once in onCreate from the intent's gallery extras.
 * In radio mode one tap returns that item at once. Otherwise checks are capped at the maximum, and
 * the done button returns every checked item, in list order, through finishWith.
 */
package com.norbelia.total.image.material.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.DateUtils
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat.requireViewById
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.entity.ScanEntity

/**
 * Lists the device's videos (or images) from MediaStore; the user checks up to the configured
 * number and confirms. Leaving with back returns no picks.
 */
class MaterialGalleryActivity : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ag_activity_material_gallery)
        // Defaults when an extra is absent: at most 1 pick, not radio, and videos.
        val maxCount = intent.getIntExtra(Gallery.KEY_MAX_COUNT, 1)
        val radio = intent.getBooleanExtra(Gallery.KEY_RADIO, false)
        val entities = scan(intent.getBooleanExtra(Gallery.KEY_VIDEO, true))

        requireViewById<TextView>(this, R.id.ag_gallery_title).text = intent.getStringExtra(Gallery.KEY_TITLE)
        val list = requireViewById<ListView>(this, R.id.ag_gallery_list)
        list.emptyView = requireViewById(this, R.id.ag_gallery_empty)
        // Each row shows the name and the duration, converted from milliseconds to seconds, e.g.
        // 75000 ms → 75 → "01:15".
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            entities.map { "${it.displayName}  ${DateUtils.formatElapsedTime(it.duration / 1000)}" })
        // The click has already toggled the row. With a maximum of 3, checking a fourth makes the
        // count 4 > 3, so that row is unchecked again and a toast names the limit.
        list.setOnItemClickListener { _, _, position, _ ->
            if (radio) {
                finishWith(listOf(entities[position]))
            } else if (list.checkedItemCount > maxCount) {
                list.setItemChecked(position, false)
                Toast.makeText(this, getString(R.string.ag_gallery_max, maxCount), Toast.LENGTH_SHORT).show()
            }
        }
        requireViewById<TextView>(this, R.id.ag_gallery_done).setOnClickListener {
            // Picks keep the list's order, newest first.
            val picks = entities.filterIndexed { i, _ -> list.isItemChecked(i) }
            // Done with nothing checked only shows a toast; the screen stays open.
            if (picks.isEmpty()) {
                Toast.makeText(this, R.string.choose_video, Toast.LENGTH_SHORT).show()
            } else {
                finishWith(picks)
            }
        }
    }

    private fun scan(video: Boolean): List<ScanEntity> {
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The order of these columns matches the indexes 0 to 3 read below.
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DURATION)
        val found = ArrayList<ScanEntity>()
        // A null cursor leaves the list empty; use closes the cursor after the loop.
        contentResolver.query(uri, columns, null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { c ->
            while (c.moveToNext()) {
                // Null path or name becomes empty; GalleryUtils.getFileFromScanEntity gives null
                // for an empty path.
                found += ScanEntity(c.getLong(0), c.getString(1).orEmpty(), c.getString(2).orEmpty(), c.getLong(3))
            }
        }
        return found
    }

    private fun finishWith(picks: List<ScanEntity>) {
        // An ArrayList is Serializable; GalleryResultCallback reads it back under
        // Gallery.KEY_RESULT.
        setResult(RESULT_OK, Intent().putExtra(Gallery.KEY_RESULT, ArrayList(picks)))
        finish()
    }
}
