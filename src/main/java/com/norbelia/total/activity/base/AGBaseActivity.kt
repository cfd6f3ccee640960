package com.norbelia.total.activity.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

/** Base of every screen: applies the screen's choice of action bar and status bar. */
open class AGBaseActivity : AppCompatActivity() {

    open fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.Default

    // Applied after the subclass's onCreate, so its own window flags are kept.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getActionBarAndStatusBar().applyTo(this)
    }
}
