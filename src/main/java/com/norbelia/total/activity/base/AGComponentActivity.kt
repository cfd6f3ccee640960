package com.norbelia.total.activity.base

import unnamed.ComponentManager
import unnamed.GeneratedComponentHolder

/** A screen that holds its injection component; the app's inject bases run [inject] through it. */
abstract class AGComponentActivity : AGBaseActivity(), GeneratedComponentHolder {

    private val componentManager by lazy { ComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Overridden by the app's generated inject bases. */
    protected open fun inject() {
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager.release()
    }
}
