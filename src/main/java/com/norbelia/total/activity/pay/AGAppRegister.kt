package com.norbelia.total.activity.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norbelia.total.AnGuo

/** WeChat's refresh broadcast: registers the app id with WeChat again. */
open class AGAppRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AnGuo.registerWeChat(context)
    }
}
