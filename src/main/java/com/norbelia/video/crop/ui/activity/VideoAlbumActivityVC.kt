/*
 * Collects the plain files directly inside two subfolders of the app's external movies folder and
 * sorts them newest first by modification time. It lists their names, shows the empty view when
 * none exist, and previews the file at the tapped position.
 */
package com.norbelia.video.crop.ui.activity

import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.video.crop.R
import com.norbelia.video.crop.base.CropBaseActivity
import unnamed.ToolbarHelper
import java.io.File

/** Lists the videos the app wrote, newest first; tapping one previews it. */
class VideoAlbumActivityVC : CropBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_video_album

    override fun setupToolbar(toolbarHelper: ToolbarHelper) {
        toolbarHelper.setTitle(getString(R.string.video_album))
    }

    override fun initData() {
        super.initData()
        // A missing or unreadable folder makes listFiles return null, which orEmpty turns into no
        // entries, and the isFile filter drops nested folders.
        val movies = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        // The trim screen's and the toolbox's output folders.
        val videos = listOf("small_video", "Processed")
            .flatMap { File(movies, it).listFiles()?.filter(File::isFile).orEmpty() }
            .sortedByDescending(File::lastModified)
        val list = findViewById<ListView>(R.id.lv_videos)!!
        list.emptyView = findViewById(R.id.tv_videos_empty)
        list.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, videos.map(File::getName))
        // position indexes videos directly, which holds because the adapter's names were mapped
        // from videos in the same order.
        list.setOnItemClickListener { _, _, position, _ ->
            AGPageUtils.previewVideoFilePath(this, videos[position].absolutePath)
        }
    }
}
