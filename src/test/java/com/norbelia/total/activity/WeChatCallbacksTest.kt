/*
 * Robolectric tests of the two WeChat return screens and of the app's registration broadcast.
 * fromWeChat has the SDK itself deliver a response to an entry activity and catches the intent
 * that gets started. The tests then build that activity and check the toast it shows and that it
 * finishes. The last test sends WeChat's refresh broadcast and checks that exactly one register
 * broadcast carrying the app id goes out.
 */
package com.norbelia.total.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.R
import com.norbelia.video.crop.wxapi.WXEntryActivity
import com.norbelia.video.crop.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class WeChatCallbacksTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The intent WeChat sends back to the app's entry screen, built by the SDK's own channel. */
    private fun fromWeChat(resp: BaseResp, entry: String): Intent {
        // MMessageActV2.send starts the target activity, but under Robolectric nothing launches,
        // so the intent is only recorded and read back below.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + entry
            content = "weixin://sendresp?appid=" + app.getString(R.string.ag_wx_app_id)
            flags = MMessageActV2.Args.INVALID_FLAGS
            // The response is serialised into the intent's bundle with toBundle, together with a
            // token extra.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun loginCallbackIsHandledRefusedAndFinishes() {
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code" }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(resp, ".wxapi.WXEntryActivity")).setup().get()
        // A successful auth code still ends in the login-failed toast.
        assertEquals(app.getString(R.string.ag_login_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(entry.isFinishing)

        // An intent WeChat did not send is not handled: closed without a word.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun payCallbackStaysUnpaidAndFinishes() {
        val resp = PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "p" }
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(resp, ".wxapi.WXPayEntryActivity")).setup().get()
        // Even a successful PayResp ends in the unpaid message.
        assertEquals(app.getString(R.string.ag_pay_unpaid), ShadowToast.getTextOfLatestToast())
        assertTrue(pay.isFinishing)
    }

    @Test
    fun refreshBroadcastRegistersAppIdWithWeChat() {
        // Every broadcast the app has sent so far that carries the register action.
        fun registrations() = shadowOf(app).broadcastIntents
            .filter { it.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER" }
        val before = registrations().size
        app.sendBroadcast(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        // Idling the main looper delivers the refresh broadcast to its receiver, which then sends
        // the register broadcast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, registrations().size)
        // The register broadcast carries, in its content extra, the app id read from resources.
        assertEquals("weixin://registerapp?appid=" + app.getString(R.string.ag_wx_app_id),
            registrations().last().getStringExtra("_mmessage_content"))
    }
}
