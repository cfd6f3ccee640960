package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.billing.BillingStandIn

/** The VIP gate: paid features run only for members, or for users who spend enough points. */
object AGVipUtils {

    /** Runs [block] for a VIP, or after spending [cost] points; otherwise says what is needed. */
    fun vipFunction(activity: Activity, cost: Int, title: String, block: () -> Unit) {
        if (BillingStandIn.isVip() || BillingStandIn.spend(cost)) {
            block()
        } else {
            refuse(activity, title, activity.getString(R.string.ag_vip_need_points, cost, BillingStandIn.points()))
        }
    }

    /** Runs [block] for a VIP only. */
    fun vipFunction(activity: Activity, block: () -> Unit) {
        if (BillingStandIn.isVip()) {
            block()
        } else {
            refuse(activity, activity.getString(R.string.ag_vip_title), activity.getString(R.string.ag_vip_need_vip))
        }
    }

    private fun refuse(activity: Activity, title: String, message: String) {
        MessageDialog.build()
            .setTitle(title)
            .setMessage(message)
            .setOkButton(activity.getString(R.string.ag_vip_points_centre)) { _, _ ->
                activity.startActivity(Intent(activity, GiftExchangeActivity::class.java))
                false
            }
            .setCancelButton(activity.getString(android.R.string.cancel))
            .show(activity)
    }
}
