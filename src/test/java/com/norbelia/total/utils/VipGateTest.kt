/*
 * Tests the points and VIP gate around paid features. clickSettings opens the main screen and
 * clicks its settings entry, whose gate costs 300 points. The tests vary the balance through
 * BillingStandIn.setForTest and read the outcome from the last running DialogX dialog, the next
 * started activity and the remaining points. The @After hook puts every test back to unpaid with 0
 * points.
 */
package com.norbelia.total.utils

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norbelia.total.R
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.video.crop.ui.activity.MainActivityVC
import com.norbelia.video.crop.ui.activity.VideoSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class VipGateTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun unpaid() = BillingStandIn.setForTest(false, 0)

    /** The main screen's settings entry, gated with a cost of 300 points. */
    private fun clickSettings(): MainActivityVC {
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        main.findViewById<View>(R.id.tv_settings)!!.performClick()
        // Idles the main looper so that work posted by the click, such as showing the dialog, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The most recently shown dialog, expected to be a MessageDialog.
     */
    private fun shownDialog() = BaseDialog.getRunningDialogList().last() as MessageDialog

    @Test
    fun shortOfPointsShowsWhatIsNeededAndOffersPointsCentre() {
        // One point short of the 300 cost.
        BillingStandIn.setForTest(false, 299)
        val main = clickSettings()
        val dialog = shownDialog()
        assertEquals(app.getString(R.string.ag_vip_need_points, 300, 299), dialog.message.toString())
        // The feature was refused, so nothing is spent.
        assertEquals(299, BillingStandIn.points())
        dialog.dialogImpl.btnSelectPositive.performClick()
        assertEquals(GiftExchangeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The positive button started only the points screen; the settings screen was not opened.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun enoughPointsRunTheFeatureAndAreSpent() {
        BillingStandIn.setForTest(false, 300)
        val main = clickSettings()
        assertEquals(VideoSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Exactly 300 points were held, and all 300 are spent.
        assertEquals(0, BillingStandIn.points())
    }

    @Test
    fun vipOnlyGateIgnoresPoints() {
        BillingStandIn.setForTest(false, 1000)
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        var ran = false
        AGVipUtils.vipFunction(main) { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.ag_vip_need_vip), shownDialog().message.toString())
        // 1000 points are not enough for a VIP-only gate: the block did not run and the balance is
        // untouched.
        assertEquals(false to 1000, ran to BillingStandIn.points())
    }
}
