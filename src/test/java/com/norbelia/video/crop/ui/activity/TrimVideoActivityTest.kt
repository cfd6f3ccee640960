/*
 * Tests the trim screen end to end under Robolectric, with FFmpegKit and an ffmpeg executable on
 * the path producing and probing files through TestVideos. Each test opens the screen on a
 * generated video whose duration is registered with the shadow retriever and the shadow player. It
 * then waits in real time for background work such as the laid-out range bar, thumbnails, playback
 * or export. Export taps pass the VIP gate first and end in one of three ways: a full-screen
 * preview of the output, a failure toast, or a view intent for the source in another app. The
 * shared FilterState singleton and billing are reset after every test.
 */
package com.norbelia.video.crop.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.ffmpegkit.FFmpegKit
import com.norbelia.total.activity.goods.VideoFullScreenActivity
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.video.crop.R
import com.norbelia.videoeffect.GlVideoView
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import testsupport.TestVideos
import unnamed.FilterState
import unnamed.FilterType
import unnamed.FilterTypes
import unnamed.RangeSeekBarView
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrimVideoActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * FilterState is reached through getInstance, so a filter chosen in one test would otherwise
     * carry into the next screen's preview.
     */
    @After
    fun reset() {
        BillingStandIn.setForTest(false, 0)
        FilterState.getInstance().selectFilter(FilterType.NONE)
    }

    /**
     * A null path is put as a null extra, which the last test uses to reach the invalid-path
     * branch.
     */
    private fun start(path: String?): TrimVideoActivityVC =
        Robolectric.buildActivity(TrimVideoActivityVC::class.java,
            Intent(RuntimeEnvironment.getApplication(), TrimVideoActivityVC::class.java).putExtra("videoPath", path))
            .setup().get()

    /** Opens the screen on a video whose metadata says [durationMs] and waits for its laid-out range bar. */
    private fun open(video: File, durationMs: Int = 3000): TrimVideoActivityVC {
        // Registers durationMs for the file path. The range bar, the label and the cached duration
        // all follow this value, so it can differ from the real file length, as in the tests that
        // claim 10 s for a 3 s video.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        // The shadow player's own end-of-media path restarts in zero time under this screen's retries,
        // so its media runs far past the selection and the screen's own check at the end wraps it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(600_000, 0))
        val activity = start(video.path)
        // Waits until the first child of rangeContainer is a range bar with a nonzero width, which
        // needs both its creation and a layout pass.
        waitFor { (bar(activity)?.width ?: 0) > 0 }
        return activity
    }

    /**
     * The cast is to a nullable type, so an empty container gives null while waiting instead of
     * throwing.
     */
    private fun bar(a: Activity) = a.findViewById<ViewGroup>(R.id.rangeContainer).getChildAt(0) as RangeSeekBarView?

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(cond: () -> Boolean) {
        // Polls for up to 90 s of wall-clock time. Each round advances the looper 100 ms and
        // sleeps 20 ms so background threads can post results; past the limit it throws
        // IllegalStateException("timed out").
        val end = System.currentTimeMillis() + 90_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(100)
            Thread.sleep(20)
        }
    }

    /** Presses the bar's thumb nearer to x [from] and drags it to x [to]. */
    private fun drag(bar: View, from: Float, to: Float) {
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            // All three events share downTime and eventTime 0 and y 10; only the action and x
            // differ, so the bar sees a press, one jump to [to], and a release there.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Passes the VIP gate and taps the toolbar action. */
    private fun tapExport(a: Activity) {
        BillingStandIn.setForTest(true, 0)
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is TextView && it.text == a.getString(R.string.toolbarAction) }.performClick()
    }

    /** Exports and returns the file the preview was started with. */
    private fun export(a: Activity): File {
        tapExport(a)
        // Export runs in the background, so the next started activity is peeked until it appears
        // and only then consumed.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(VideoFullScreenActivity::class.java.name, intent.component?.className)
        assertTrue(a.isFinishing)
        // The preview receives the output path in the url extra, and the output must not be empty.
        return File(intent.getStringExtra("url")!!).also { assertTrue(it.length() > 0) }
    }

    /**
     * Probes format=duration and parses the number after the '=' as seconds.
     */
    private fun seconds(f: File) = TestVideos.probe(f, "format=duration").substringAfter("=").trim().toDouble()

    /**
     * Decodes only the first video frame to raw RGB24 bytes on stdout, three bytes per pixel, for
     * a byte-wise comparison.
     */
    private fun firstFrame(f: File): ByteArray =
        ProcessBuilder("ffmpeg", "-v", "error", "-i", f.path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
            .start().inputStream.readBytes()

    @Test
    fun opensWithCachedDurationThumbnailsRangeBarLoopedPlaybackAndTabs() {
        val video = TestVideos.make(tmp.root, seconds = 3)
        for (i in 0 until 8) { // the last frames come too close together for a batch of their own
            // Adds frames every 300 ms from 0 to 2100 ms, eight in all, matching the eight
            // thumbnails awaited below.
            ShadowMediaMetadataRetriever.addFrame(video.path, i * 300_000L, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888))
        }
        var player: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        val a = open(video)

        // The duration is cached in MMKV under the path's hashCode as a string, here as 3000 ms.
        assertEquals(3000L, MMKV.defaultMMKV().decodeLong(video.path.hashCode().toString(), 0))
        assertEquals("裁剪 3 s", text(a, R.id.durationText))
        assertEquals(3000L, bar(a)!!.selectedMax())
        val frames = File(a.cacheDir, "frames")
        val strip = a.findViewById<RecyclerView>(R.id.thumbList)
        // Both the eight files under cacheDir/frames and the eight adapter items must appear.
        waitFor { frames.list()?.size == 8 && strip.adapter!!.itemCount == 8 }

        waitFor { player?.isPlaying == true }
        idle(7000) // past the selection's end twice: playback wraps to its start and goes on
        assertTrue(player!!.isPlaying)
        // A position under 3000 ms after 7 s of play shows that playback wrapped instead of
        // running on into the 600 s of shadow media.
        assertTrue(player!!.currentPosition < 3000)

        a.findViewById<View>(R.id.filterTab).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.filterPanel).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.trimPanel).visibility)
        a.findViewById<View>(R.id.trimTab).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.trimPanel).visibility)

        // Opened again, the cached duration still gives the range bar over the whole video and its label.
        a.finish()
        val again = open(video)
        assertEquals(0L, bar(again)!!.selectedMin())
        assertEquals(3000L, bar(again)!!.selectedMax())
        assertEquals("裁剪 3 s", text(again, R.id.durationText))
    }

    @Test
    fun choosingAFilterSetsThePreviewFilterAndRaisesItsTitle() {
        val a = open(TestVideos.make(tmp.root, seconds = 3))
        val list = a.findViewById<ViewGroup>(R.id.filterList)
        // Fourteen filter items are expected; index 2 is SEPIA, and index 1 is INVERT, as a later
        // test notes.
        assertEquals(14, list.childCount)
        list.getChildAt(2).performClick()
        idle(400)

        assertEquals(FilterType.SEPIA, FilterState.getInstance().currentFilter())
        // Reads the GL view's private filter field by reflection and compares it with what
        // FilterTypes.createFilter() returns once SEPIA is selected.
        assertEquals(FilterTypes.createFilter(),
            ReflectionHelpers.getField<String>(a.findViewById<GlVideoView>(R.id.videoView), "filter"))
        val density = a.resources.displayMetrics.density
        // The chosen item's title grows to 100 dp and the first, unchosen item stays at 30 dp,
        // both converted with the display density and rounded.
        assertEquals(Math.round(100 * density), list.getChildAt(2).findViewById<View>(R.id.filterName).layoutParams.height)
        assertEquals(Math.round(30 * density), list.getChildAt(0).findViewById<View>(R.id.filterName).layoutParams.height)
    }

    @Test
    fun exportCutsTheSelectionAndPreviewsIt_rangeKeepsMinimumInterval() {
        val a = open(TestVideos.make(tmp.root, seconds = 5), durationMs = 5000)
        val bar = bar(a)!!
        drag(bar, 0f, bar.width.toFloat()) // the start thumb stops the minimum 3 s before the end
        // With a duration of 5000 ms and a 3000 ms minimum, the start thumb stops at 5000 − 3000 =
        // 2000.
        assertEquals(2000L, bar.selectedMin())
        assertEquals("裁剪 3 s", text(a, R.id.durationText))

        val out = export(a)
        assertTrue(out.name.startsWith("trimmedVideo_"))
        // The probed length may be off by up to 0.15 s either way from the 3 s selection.
        assertEquals(3.0, seconds(out), 0.15)
    }

    @Test
    fun filteredExportDiffersInColourFromThePlainCut() {
        val a = open(TestVideos.make(tmp.root, seconds = 3))
        a.findViewById<ViewGroup>(R.id.filterList).getChildAt(1).performClick() // INVERT

        val out = export(a)
        assertTrue(out.name.startsWith("filterVideo_"))
        assertEquals(3.0, seconds(out), 0.15)
        // The filtered export also leaves a plain trimmedVideo_ file in the same folder, which
        // serves as the unfiltered reference.
        val plain = out.parentFile!!.listFiles()!!.single { it.name.startsWith("trimmedVideo_") }
        val f = firstFrame(out)
        val p = firstFrame(plain)
        assertEquals(p.size, f.size)
        // The mean absolute difference per RGB byte, each read as unsigned through and(255), must
        // exceed 60 out of 255.
        assertTrue(f.indices.sumOf { Math.abs(f[it].toInt().and(255) - p[it].toInt().and(255)).toLong() } / f.size > 60)
    }

    @Test
    fun scrollingTheStripBackToItsStartMovesPlaybackBackToTheVideosStart() {
        val video = TestVideos.make(tmp.root, seconds = 3)
        for (i in 0 until 40) {
            // Forty frames 3 s apart span 0 to 117 s of a video whose metadata claims 120 s.
            ShadowMediaMetadataRetriever.addFrame(video.path, i * 3_000_000L, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888))
        }
        var player: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        val a = open(video, durationMs = 120_000)
        val strip = a.findViewById<RecyclerView>(R.id.thumbList)
        waitFor { strip.adapter!!.itemCount == 40 && player?.isPlaying == true }

        // Scrolling the strip 10,000 px to the right must seek playback past 30 s, and scrolling
        // back must seek it below 30 s.
        strip.scrollBy(10_000, 0)
        idle(50)
        assertTrue(player!!.currentPosition > 30_000)
        strip.scrollBy(-10_000, 0)
        idle(50)
        assertTrue(player!!.currentPosition < 30_000)
    }

    @Test
    fun exportWhoseCutHoldsNoMediaEndsWithTheFailureToast() {
        val video = TestVideos.make(tmp.root, seconds = 3)
        // A single frame is written at time 0, so its cut counts as holding no media, on the retry too.
        val oneFrame = File(tmp.root, "one.mp4")
        // Encodes only the first video frame, without audio, into one.mp4.
        FFmpegKit.execute("-y -i ${video.path} -frames:v 1 -an ${oneFrame.path}")
        // The filtered export of a selection past the video's end (metadata 10 s, file 3 s).
        val filtered = open(video, durationMs = 10_000).also { drag(bar(it)!!, 0f, bar(it)!!.width.toFloat()) }
        filtered.findViewById<ViewGroup>(R.id.filterList).getChildAt(1).performClick()
        // Both screens are exported in turn, and each must end with the failure toast, no showing
        // dialog and no started activity.
        for (a in listOf(open(oneFrame), filtered)) {
            ShadowToast.reset()
            tapExport(a)
            waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.processFailed) }
            // One more second of looper time lets any progress dialog close before it is checked.
            idle(1000)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertNull(shadowOf(a).nextStartedActivity)
        }
    }

    @Test
    fun failedCutOpensTheSourceInAnotherAppWithReadAccess() {
        val text = File(tmp.root, "broken.mp4").apply { writeText("not a video") }
        val a = open(text)
        val viewer = ComponentName("org.example.player", "org.example.player.Play")
        shadowOf(a.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(a.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*") })
        tapExport(a)
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals("content", intent.data!!.scheme)
        // The content URI must read back the source's own text and carry the read-grant flag.
        assertEquals("not a video", a.contentResolver.openInputStream(intent.data!!)!!.reader().readText())
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(a.isFinishing)
    }

    @Test
    fun emptyOrMissingPathFinishesTheScreen() {
        // A null path and a path to a missing file each finish the screen, each with its own
        // toast.
        assertTrue(start(null).isFinishing)
        assertEquals("视频路径无效", ShadowToast.getTextOfLatestToast())
        assertTrue(start(File(tmp.root, "missing.mp4").path).isFinishing)
        assertEquals("视频文件无效", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cutPastTheVideosEndGivesNoFileAndIsRetriedFromZero() {
        // The metadata claims 10 s, the file holds 3 s: the selection 7..10 s holds nothing.
        val a = open(TestVideos.make(tmp.root, seconds = 3), durationMs = 10_000)
        val bar = bar(a)!!
        drag(bar, 0f, bar.width.toFloat())
        // With a claimed 10,000 ms and a 3000 ms minimum, the start thumb stops at 7000.
        assertEquals(7000L, bar.selectedMin())

        val out = export(a)
        // The output is still about 3 s long, the whole real video, because the empty cut is
        // redone from zero.
        assertEquals(3.0, seconds(out), 0.15)
    }
}
