package com.norbelia.total.activity.pay

import android.widget.Toast
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGWXCallbackActivity
import com.norbelia.total.billing.BillingStandIn
import com.tencent.mm.opensdk.modelbase.BaseResp

/** WeChat's pay callback: asks the billing service whether the purchase holds, tells the user, finishes. */
abstract class BaseWXPayActivity : AGWXCallbackActivity() {

    override fun onResp(resp: BaseResp) {
        // WeChat's word alone is not enough: the billing service must confirm the membership.
        val paid = resp.errCode == BaseResp.ErrCode.ERR_OK && BillingStandIn.isVip()
        Toast.makeText(this, if (paid) R.string.ag_pay_success else R.string.ag_pay_unpaid,
            Toast.LENGTH_SHORT).show()
        finish()
    }
}
