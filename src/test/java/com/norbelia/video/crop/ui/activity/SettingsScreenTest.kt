/*
 * Tests the settings screen, which edits four integer limits (two for cropping, two for shooting)
 * stored in MMKV under the VIDEO_CROP_* and VIDEO_SHOOT_* keys. The tests fill the four fields in
 * order and tap the toolbar's clickable text view to save. They then read every key back, with -1
 * meaning not stored, so a refused save shows as four -1 values and a screen that stays open.
 */
package com.norbelia.video.crop.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.video.crop.R
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {

    /**
     * Defined as a getter, so each read asks MMKV for the default instance anew instead of holding
     * one from construction time.
     */
    private val mmkv get() = MMKV.defaultMMKV()

    @After
    fun unpaid() = BillingStandIn.setForTest(false, 0)

    private val fields = listOf(R.id.ed_min_time, R.id.ed_max_time, R.id.ed_shoot_min_time, R.id.ed_shoot_all_time)

    private fun fill(screen: VideoSettingActivity, vararg values: String) =
        fields.zip(values).forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }

    private fun settings(vararg values: String) =
        Robolectric.buildActivity(VideoSettingActivity::class.java).setup().get().also { fill(it, *values) }

    private fun save(screen: VideoSettingActivity) {
        // The save action is found as the first TextView child of the toolbar that has a click
        // listener, not by its id.
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt)
            .first { it is TextView && it.hasOnClickListeners() }.performClick()
    }

    private fun stored() = listOf("VIDEO_CROP_MIN_TIME", "VIDEO_CROP_MAX_TIME", "VIDEO_SHOOT_MIN_TIME",
        "VIDEO_SHOOT_ALL_TIME").map { mmkv.decodeInt(it, -1) }

    @Test
    fun vipOpensSettingsWhichShowDefaultsAndSaveRaisingMaxToMin() {
        BillingStandIn.setForTest(true, 0)
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        main.findViewById<View>(R.id.tv_settings).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VideoSettingActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(VideoSettingActivity::class.java, started).setup().get()
        assertEquals(listOf("3", "30", "3", "30"), fields.map { screen.findViewById<EditText>(it).text.toString() })
        // Spaces are trimmed and a max below its min is raised to the min: crop min 10 and max 5
        // are stored as 10 and 10, while shoot 4 and 20 stay as they are.
        fill(screen, " 10", "5", "4", "20 ")
        save(screen)
        assertEquals(listOf(10, 10, 4, 20), stored())
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun emptyFieldIsRefusedAndNothingSaved() {
        val screen = settings("8", "9", "", "20")
        save(screen)
        assertEquals(screen.getString(R.string.shoot_min_time_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(-1, -1, -1, -1), stored())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun nonNumberSavesNothingAndKeepsTheScreenOpen() {
        // "1.5" is not an integer, so the whole save fails with the processFailed toast.
        val screen = settings("8", "12", "1.5", "20")
        save(screen)
        assertEquals(listOf(-1, -1, -1, -1), stored())
        assertEquals(screen.getString(R.string.processFailed), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
