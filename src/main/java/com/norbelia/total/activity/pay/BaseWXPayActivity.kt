package com.norbelia.total.activity.pay

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGComponentActivity
import com.norbelia.total.billing.BillingStandIn
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** WeChat's pay callback: asks the billing service whether the purchase holds, tells the user, finishes. */
abstract class BaseWXPayActivity : AGComponentActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        // WeChat's word alone is not enough: the billing service must confirm the membership.
        val paid = resp.errCode == BaseResp.ErrCode.ERR_OK && BillingStandIn.isVip()
        Toast.makeText(this, if (paid) R.string.ag_pay_success else R.string.ag_pay_unpaid,
            Toast.LENGTH_SHORT).show()
        finish()
    }
}
