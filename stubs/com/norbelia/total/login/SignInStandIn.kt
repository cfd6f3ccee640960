/*
 * Stand-in for the maker's sign-in service, which turns a WeChat login code into an account on the
 * maker's servers. It is not rebuilt: every sign-in is refused.
 */
package com.norbelia.total.login

object SignInStandIn {
    /** True when the service signed the user in with this WeChat code; the stand-in refuses. */
    fun signInWithWeChat(code: String?): Boolean = false
}
