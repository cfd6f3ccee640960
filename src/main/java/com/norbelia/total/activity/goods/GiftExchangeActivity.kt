/*
 * Shows the points centre through GiftExchangeScreen. Points is Compose state, so each assignment
 * redraws the balance. Taps on goods open the detail screen by id, and wishes go to the goods
 * service.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.norbelia.total.R
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.total.goods.Goods
import com.norbelia.total.goods.GoodsStandIn

/** Points centre: the balance and the goods points buy, and a row to wish for a gift not offered. */
class GiftExchangeActivity : ComponentActivity() {
    private var points by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { GiftExchangeScreen(points, ::finish, ::openGoods, ::sendWish) }
    }

    override fun onResume() {
        super.onResume()
        // The balance is reloaded each time the screen comes back to the front, so points spent in
        // the detail screen show on return.
        points = BillingStandIn.points()
    }

    private fun openGoods(goods: Goods) {
        startActivity(Intent(this, GoodsDetailActivity::class.java).putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, goods.id))
    }

    private fun sendWish(wish: String) {
        // Only a true result shows the toast; a refused wish shows nothing, and the dialog has
        // already closed.
        if (GoodsStandIn.sendWish(wish)) Toast.makeText(this, R.string.wish_sent, Toast.LENGTH_SHORT).show()
    }
}
