/*
 * Robolectric tests of the goods screens, driven through Compose semantics rather than Android
 * views. node walks every Compose root under a window, flattens each semantics tree and returns
 * the first node whose text or content description equals the label, retrying a bounded number of
 * times. click invokes a node's OnClick action and idles again. Each test builds its screen, acts
 * through these helpers and checks started intents, toasts, the clipboard or the points held by
 * BillingStandIn, which the @After hook resets to unpaid with 0 points.
 */
package com.norbelia.total.activity.goods

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.norbelia.total.R
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.total.goods.GoodsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

/**
 * Runs under Robolectric with the screen fixed at 400dp by 1000dp through the Config qualifiers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class GoodsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The item at index 1 of GoodsStandIn.goods() is the one every test shows.
     */
    private val goods = GoodsStandIn.goods()[1]

    @After
    fun unpaid() = BillingStandIn.setForTest(false, 0)

    @Test
    fun giftExchangeShowsPointsListsGoodsOpensDetailAndSendsWish() {
        BillingStandIn.setForTest(false, 150)
        val root = Robolectric.buildActivity(GiftExchangeActivity::class.java).setup().get().window.decorView
        root.node(app.getString(R.string.exchange_gifts))
        root.node("150")
        root.node(goods.name).click()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, started.component?.className)
        // The detail screen is told which item to show through its goods-id extra.
        assertEquals(goods.id, started.getStringExtra(GoodsDetailActivity.EXTRA_GOODS_ID))

        root.node(app.getString(R.string.commit_i_want_gift)).click()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The first node that supports SetText is the wish input, and typing goes through that
        // semantics action rather than a keyboard.
        dialog.nodes().first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("drone"))
        // Lets the typed text settle before the send button is pressed.
        idle()
        dialog.node(app.getString(R.string.wish_send)).click()
        assertEquals(app.getString(R.string.wish_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun goodsDetailPlaysVideoCopiesIdAndGoesBack() {
        val activity = detail()
        val root = activity.window.decorView
        root.node(app.getString(R.string.simple_scan_video)).click()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoFullScreenActivity::class.java.name, started.component?.className)
        assertEquals(goods.video, started.getStringExtra("url"))

        root.node(app.getString(R.string.copy)).click()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(goods.id, clipboard.primaryClip!!.getItemAt(0).text)

        root.node(app.getString(R.string.back)).click()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun quantityStaysAtLeastOne() {
        val root = detail().window.decorView
        // Plus raises the quantity from 1 to 2, and the two Minus presses then leave it at 1, not
        // 0.
        root.node("Plus").click()
        root.node("2")
        root.node("Minus").click()
        root.node("Minus").click()
        root.node("1")
    }

    @Test
    fun exchangeSpendsQuantityTimesPriceAndIsRefusedWhenShort() {
        val root = detail().window.decorView
        root.node("Plus").click()
        root.node(app.getString(R.string.exchange_now)).click()
        // Plus made the quantity 2, so the cost shown is twice the item's points, set against the
        // 0 points held.
        assertEquals(app.getString(R.string.goods_not_enough_points, goods.points * 2, 0), ShadowToast.getTextOfLatestToast())

        BillingStandIn.setForTest(false, goods.points * 2 + 5)
        root.node(app.getString(R.string.exchange_now)).click()
        assertEquals(app.getString(R.string.goods_exchanged), ShadowToast.getTextOfLatestToast())
        // The balance was the cost plus 5: if the item cost 100 points, 205 held minus 200 spent
        // leaves 5.
        assertEquals(5, BillingStandIn.points())
    }

    @Test
    fun fullScreenVideoPlaysGivenFileAndCloses() {
        // An 8-byte file under the cache dir gives the screen a path that exists.
        val path = app.cacheDir.resolve("clip.mp4").apply { writeBytes(ByteArray(8)) }.path
        val intent = Intent(app, VideoFullScreenActivity::class.java).putExtra("url", path)
        val activity = Robolectric.buildActivity(VideoFullScreenActivity::class.java, intent).setup().get()
        val video = shadowOf(activity.window.decorView.videoView()!!)
        assertEquals(path, video.videoPath)
        // START means the view was told to start playing.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        activity.window.decorView.node(app.getString(R.string.close)).click()
        assertTrue(activity.isFinishing)
    }

    private fun detail() = Robolectric.buildActivity(
        GoodsDetailActivity::class.java,
        Intent(app, GoodsDetailActivity::class.java).putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, goods.id),
    ).setup().get()

    /**
     * Runs the main-looper work due within the next 50 ms, such as posted tasks and frames.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Searches the view tree depth first and returns the first VideoView, or null if there is
     * none.
     */
    private fun View.videoView(): VideoView? = this as? VideoView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).videoView() } }

    /**
     * Collects every Compose root hosted in the view tree, one per RootForTest view.
     */
    private fun View.roots(): List<RootForTest> = when (this) {
        is RootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    private fun SemanticsNode.tree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.tree() }

    private fun View.nodes() = roots().flatMap { it.semanticsOwner.rootSemanticsNode.tree() }

    /**
     * A label matches either displayed text or a content description.
     */
    private fun SemanticsNode.labels() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
        config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }

    /** The merged node showing [label], waiting (goods load off the main thread) while it is not there. */
    private fun View.node(label: String): SemanticsNode {
        // Makes up to 500 tries, each with a 10 ms sleep plus idling, so a missing label fails
        // after roughly five seconds or more.
        repeat(500) {
            nodes().firstOrNull { label in it.labels() }?.let { return it }
            Thread.sleep(10)
            idle()
        }
        throw AssertionError("no node shows $label")
    }

    private fun SemanticsNode.click() {
        // Calls the click handler directly, then idles so its effects are visible to the next
        // check.
        config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
