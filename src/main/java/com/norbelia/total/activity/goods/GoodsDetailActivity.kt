/*
 * Shows one goods item, looked up by the id extra. The screen's video, copy and exchange taps go
 * to the methods below. Exchanges are charged through the billing service, which decides whether
 * the balance covers them.
 */
package com.norbelia.total.activity.goods

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.norbelia.total.R
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.total.goods.Goods
import com.norbelia.total.goods.GoodsStandIn

/** One goods item: its video, price, a quantity to exchange and the exchange paid in points. */
class GoodsDetailActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When find gives null for the extra, the screen closes before any content is set, since
        // finish returns Unit.
        val goods = GoodsStandIn.find(intent.getStringExtra(EXTRA_GOODS_ID)) ?: return finish()
        setContent {
            GoodsDetailScreen(goods, ::finish, { playVideo(goods) }, { copyId(goods) }, { exchange(goods, it) })
        }
    }

    private fun playVideo(goods: Goods) {
        startActivity(Intent(this, VideoFullScreenActivity::class.java).putExtra(VideoFullScreenActivity.EXTRA_URL, goods.video))
    }

    private fun copyId(goods: Goods) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(goods.id, goods.id))
        toast(getString(R.string.goods_id_copied))
    }

    /** Spends [quantity] times the price; the billing service refuses when the balance is short. */
    private fun exchange(goods: Goods, quantity: Int) {
        // The unit price times the chosen quantity, e.g. 150 points × 3 = 450.
        val cost = goods.points * quantity
        // On refusal the message carries the cost and the balance read after the failed spend.
        toast(if (BillingStandIn.spend(cost)) getString(R.string.goods_exchanged)
        else getString(R.string.goods_not_enough_points, cost, BillingStandIn.points()))
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    companion object {
        // Key written by GiftExchangeActivity.openGoods and read back in onCreate.
        const val EXTRA_GOODS_ID = "goods_id"
    }
}
