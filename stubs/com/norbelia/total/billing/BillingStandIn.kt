/*
 * Stand-in for the maker's billing service, where VIP state and points live. It is not rebuilt: it
 * answers unpaid (not VIP, no points), and only a test's own call to setForTest changes that.
 */
package com.norbelia.total.billing

object BillingStandIn {
    private var vip = false
    private var points = 0

    fun isVip(): Boolean = vip

    fun points(): Int = points

    /** Takes [cost] points; refuses, taking nothing, when the balance is short. */
    fun spend(cost: Int): Boolean {
        if (points < cost) return false
        points -= cost
        return true
    }

    fun setForTest(vip: Boolean, points: Int) {
        this.vip = vip
        this.points = points
    }
}
