/*
 * Forwards each call unchanged to the android.util.Log method of the same level.
 */
package com.norbelia.total.utils

import android.util.Log

/** The library's logger, writing to Android's log. */
object LL {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
