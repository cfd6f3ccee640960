/*
 * Ends WeChat's login round trip. A response counts as signed in only when it is an auth response
 * with ERR_OK and the sign-in service accepts its code. The user sees success or failure, and the
 * screen then closes.
 */
package com.norbelia.total.activity.login

import android.widget.Toast
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGWXCallbackActivity
import com.norbelia.total.login.SignInStandIn
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/** WeChat's login callback: hands the code to the sign-in service, tells the user, finishes. */
abstract class BaseWXLoginEntryActivity : AGWXCallbackActivity() {

    override fun onResp(resp: BaseResp) {
        // The && chain stops early, so the sign-in service is called only for a successful auth
        // response.
        val signedIn = resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK &&
            SignInStandIn.signInWithWeChat(resp.code)
        Toast.makeText(this, if (signedIn) R.string.ag_login_success else R.string.ag_login_failed,
            Toast.LENGTH_SHORT).show()
        finish()
    }
}
