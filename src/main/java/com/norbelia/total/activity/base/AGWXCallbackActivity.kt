package com.norbelia.total.activity.base

import android.content.Intent
import android.os.Bundle
import com.norbelia.total.AnGuo
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** A screen WeChat calls back: hands each intent to the WeChat SDK, which answers in onResp. */
abstract class AGWXCallbackActivity : AGComponentActivity(), IWXAPIEventHandler {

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
}
