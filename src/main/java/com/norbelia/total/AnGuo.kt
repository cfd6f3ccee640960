package com.norbelia.total

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Entry point of the library: app start-up and the splash screen. */
object AnGuo {

    /** Registers the app with WeChat, as the WeChat SDK asks of every app at start-up. */
    fun init(app: Application) {
        registerWeChat(app)
    }

    /** Shows the app's name on the splash, then opens [next] and closes the splash. */
    fun startSplash(activity: Activity, next: Class<out Activity>) {
        activity.setContentView(TextView(activity).apply {
            text = activity.applicationInfo.loadLabel(activity.packageManager)
            gravity = Gravity.CENTER
            textSize = 28f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F))
        })
        Handler(Looper.getMainLooper()).postDelayed({
            // The user may have left the splash already; then nothing more is opened.
            if (!activity.isFinishing) {
                activity.startActivity(Intent(activity, next))
                activity.finish()
            }
        }, 1000)
    }

    internal fun wxApi(context: Context): IWXAPI =
        WXAPIFactory.createWXAPI(context, context.getString(R.string.ag_wx_app_id), false)

    internal fun registerWeChat(context: Context) {
        wxApi(context).registerApp(context.getString(R.string.ag_wx_app_id))
    }
}
