package com.norbelia.total.activity.base

import android.os.Bundle
import unnamed.ComponentManager
import unnamed.GeneratedComponentHolder

/** A screen that holds its injection component and runs [inject] before it is created. */
abstract class AGComponentActivity : AGBaseActivity(), GeneratedComponentHolder {

    private val componentManager by lazy { ComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Overridden by the app's generated inject bases. */
    protected open fun inject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager.release()
    }
}
