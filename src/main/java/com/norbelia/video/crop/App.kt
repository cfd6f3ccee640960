/*
 * Initializes AnGuo right after the base application finishes its own startup.
 */
package com.norbelia.video.crop

import com.norbelia.total.AnGuo
import unnamed.BaseApplication

class App: BaseApplication(){

    override fun onCreate() {
        super.onCreate()
        AnGuo.init(this)
    }
}
