package com.norbelia.total.activity.login

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGComponentActivity
import com.norbelia.total.login.SignInStandIn
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** WeChat's login callback: hands the code to the sign-in service, tells the user, finishes. */
abstract class BaseWXLoginEntryActivity : AGComponentActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent that is not WeChat's has nothing to report.
        if (!AnGuo.wxApi(this).handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!AnGuo.wxApi(this).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        val signedIn = resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK &&
            SignInStandIn.signInWithWeChat(resp.code)
        Toast.makeText(this, if (signedIn) R.string.ag_login_success else R.string.ag_login_failed,
            Toast.LENGTH_SHORT).show()
        finish()
    }
}
