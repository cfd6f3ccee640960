/*
 * Drives the video album screen under Robolectric. One test writes two files with set modification
 * times into the app's external Movies folder, opens the album from the main screen's entry, and
 * checks the list order, the hidden empty label and the preview a tap starts. The other test
 * writes no files, opens the album directly, and expects the empty label and zero rows.
 */
package com.norbelia.video.crop.ui.activity

import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.activity.goods.VideoFullScreenActivity
import com.norbelia.video.crop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class AlbumScreenTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    /**
     * Writes a file whose text is its own name under Movies/<folder>, creating the folder first,
     * and stamps its last-modified time so the album's ordering can be checked; the calls below
     * use 1,000,000 and 2,000,000 ms.
     */
    private fun video(folder: String, name: String, modified: Long) =
        File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "$folder/$name").apply {
            parentFile!!.mkdirs()
            writeText(name)
            setLastModified(modified)
        }

    @Test
    fun mainOpensAlbumListingAppVideosNewestFirstAndPreviewsOne() {
        val older = video("small_video", "trimmedVideo_1.mp4", 1_000_000)
        val newer = video("Processed", "muted_2.mp4", 2_000_000)
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        main.findViewById<View>(R.id.tv_video_album).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VideoAlbumActivityVC::class.java.name, started.component!!.className)

        val album = Robolectric.buildActivity(VideoAlbumActivityVC::class.java, started).setup().get()
        val list = album.findViewById<ListView>(R.id.lv_videos)
        // The newer file (2,000,000) must come first, so the rows read muted_2.mp4 then
        // trimmedVideo_1.mp4, although the two files sit in different folders.
        assertEquals(listOf(newer.name, older.name), (0 until list.count).map { list.getItemAtPosition(it) })
        assertEquals(View.GONE, album.findViewById<View>(R.id.tv_videos_empty).visibility)

        list.performItemClick(null, 0, 0)
        val preview = shadowOf(album).nextStartedActivity
        assertEquals(VideoFullScreenActivity::class.java.name, preview.component!!.className)
        // Tapping the first row must pass the newer file's absolute path to the full-screen
        // preview under some extra key, whichever key that is.
        assertTrue(preview.extras!!.keySet().any { preview.extras!!.get(it) == newer.absolutePath })
    }

    @Test
    fun noVideosShowsEmptyText() {
        val album = Robolectric.buildActivity(VideoAlbumActivityVC::class.java).setup().get()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.tv_videos_empty).visibility)
        assertEquals(0, album.findViewById<ListView>(R.id.lv_videos).count)
    }
}
