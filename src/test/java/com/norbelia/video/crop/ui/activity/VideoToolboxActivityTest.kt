/*
 * Tests the toolbox screen, which hosts Compose buttons and DialogX message dialogs. The tests
 * walk the view tree for Compose roots, collect the semantics nodes that have a click action, and
 * invoke those actions directly. settle idles the main looper in short steps after every start and
 * click, and waitForDialog polls in real time for background results. The tests cover the rotate
 * tool behind the VIP gate, a tool choice that must survive activity recreation while the gallery
 * is open, and the sound library's preview and save of WAV files.
 */
package com.norbelia.video.crop.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testsupport.TestVideos
import com.norbelia.video.crop.R

@RunWith(RobolectricTestRunner::class)
class VideoToolboxActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Runs both before and after each test, so billing starts and ends unpaid.
     */
    @Before @After fun unpaid() = BillingStandIn.setForTest(false, 0)

    private fun start(mode: String): Activity = Robolectric.buildActivity(VideoToolboxActivityVC::class.java,
        Intent(ApplicationProvider.getApplicationContext(), VideoToolboxActivityVC::class.java)
            .putExtra("EXTRA_TOOL_MODE", mode)).setup().get().also { settle() }

    /**
     * Five 50 ms idles, 250 ms of looper time in all, let chained posts from Compose and the
     * dialogs run.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** The clickable Compose nodes under [root], in screen order. */
    private fun clickables(root: View): List<SemanticsNode> {
        fun views(v: View): List<View> =
            listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // Only views that are Compose roots contribute; their semantics trees are flattened
        // depth-first, and only nodes with an OnClick action are kept.
        return views(root).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .filter { SemanticsActions.OnClick in it.config }
    }

    private fun SemanticsNode.click() {
        // Calls the click lambda directly, with no touch dispatch, then settles the looper.
        config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun SemanticsNode.text() =
        if (SemanticsProperties.Text in config) config[SemanticsProperties.Text].joinToString() else ""

    private fun dialog(title: String): MessageDialog? =
        BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().lastOrNull { it.title == title }

    private fun waitForDialog(title: String): MessageDialog {
        // Tries up to 600 rounds of settle plus a 100 ms sleep, about a minute of wall time plus
        // idling, before failing.
        repeat(600) {
            settle()
            dialog(title)?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no dialog $title")
    }

    private fun assertWav(f: File, seconds: Double) = assertEquals(
        "codec_name=pcm_s16le\nsample_rate=44100\nchannels=1\nduration_ts=${(44100 * seconds).toInt()}",
        TestVideos.probe(f, "stream=codec_name,sample_rate,channels,duration_ts").trim())

    @Test fun pickedVideoIsRotatedOnlyPastTheVipGateAndAFailureShowsTheError() {
        // Grants both the newer video permission and the older storage permission, so the gallery
        // pick is not held up by a permission check.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val video = TestVideos.make(tmp.root)
        val activity = start("ROTATE_VIDEO")
        val processed = File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Processed")
        val vipTitle = activity.getString(R.string.toolbox_vip_rotate_video)
        fun pick(file: File = video) {
            // Each pick clicks the rotate button and answers the gallery with one ScanEntity under
            // gallery_result.
            clickables(activity.window.decorView).first { it.text().contains(activity.getString(R.string.toolbox_rotate_video)) }.click()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MaterialGalleryActivity::class.java.name, started.intent.component!!.className)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putExtra("gallery_result", arrayListOf(ScanEntity(1, file.path, file.name, 3000))))
            settle()
        }
        pick()
        // While unpaid, the pick ends at the VIP rotate dialog and nothing is written to
        // Movies/Processed.
        assertTrue(dialog(vipTitle) != null && processed.list().isNullOrEmpty())

        BillingStandIn.setForTest(true, 0)
        pick()
        val result = waitForDialog(activity.getString(R.string.toolbox_process_success))
        val out = processed.listFiles()!!.single()
        assertTrue(out.name.startsWith("rotated_"))
        // The success dialog's message must name the exact output path.
        assertEquals(activity.getString(R.string.toolbox_saved_to_path, out.path), result.message)
        assertEquals("width=120\nheight=160", TestVideos.probe(out, "stream=width,height").trim())

        // A text file named .mp4 makes the rotation fail and brings up the failure dialog.
        pick(File(tmp.root, "broken.mp4").apply { writeText("not a video") })
        waitForDialog(activity.getString(R.string.toolbox_process_failed))
    }

    @Test fun toolPickedBeforeTheScreenIsRecreatedStaysChosenForTheReturnedVideo() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val video = TestVideos.make(tmp.root)
        val controller = Robolectric.buildActivity(VideoToolboxActivityVC::class.java,
            Intent(ApplicationProvider.getApplicationContext(), VideoToolboxActivityVC::class.java)
                .putExtra("EXTRA_TOOL_MODE", "MUTE_VIDEO")).setup()
        settle()
        val activity = controller.get()
        // Rotate is chosen on a screen opened in MUTE_VIDEO mode, and the gallery request is then
        // left pending across recreate().
        clickables(activity.window.decorView).first { it.text().contains(activity.getString(R.string.toolbox_rotate_video)) }.click()
        val started = shadowOf(activity).nextStartedActivityForResult
        val again = controller.recreate().get()
        settle()
        // The result is dispatched through the new activity's registry with the old request code;
        // the VIP rotate dialog that follows shows the rotate choice was kept.
        again.activityResultRegistry.dispatchResult(started.requestCode, Activity.RESULT_OK,
            Intent().putExtra("gallery_result", arrayListOf(ScanEntity(1, video.path, video.name, 3000))))
        settle()
        assertEquals(again.getString(R.string.toolbox_vip_rotate_video),
            BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().last().title)
    }

    @Test fun soundLibraryPreviewsAndSavesWavs() {
        val activity = start("VIDEO_MATERIAL")
        val preview = File(activity.cacheDir, "preview_sound_3.wav")
        // Gives the shadow player 150 ms of media for the preview file, so its playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.absolutePath), ShadowMediaPlayer.MediaInfo(150, 0))
        // the library dialog: preview and save buttons of the five sounds, then cancel
        val buttons = clickables(ShadowDialog.getLatestDialog().window!!.decorView)
        // Five sounds with two buttons each, plus cancel, make 11. The pairs run preview then
        // save, so buttons[6] previews the fourth sound (matching preview_sound_3) and buttons[1]
        // saves the first.
        assertEquals(11, buttons.size)
        buttons[6].click()
        // Previewing writes a 0.15 s WAV into cacheDir and shows a toast, even while unpaid.
        assertWav(preview, 0.15)
        assertEquals(activity.getString(R.string.toolbox_preview_playing), ShadowToast.getTextOfLatestToast())

        BillingStandIn.setForTest(true, 0)
        buttons[1].click()
        // Once paid, saving writes whoosh.wav under Music/VideoMaterial in the app's external
        // files.
        val saved = File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "VideoMaterial/whoosh.wav")
        assertWav(saved, 0.8)
        assertEquals(activity.getString(R.string.toolbox_saved_to_path, saved.path),
            waitForDialog(activity.getString(R.string.toolbox_process_success)).message)
    }
}
