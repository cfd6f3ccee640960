/*
 * Compose content of the goods screens. Their fixed pieces (icons, labels, the loading indicator) are the
 * lambdas of the ComposableSingletons classes; this file's own name keeps the compiler's singletons for it
 * apart from those.
 */
package com.norbelia.total.activity.goods

import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norbelia.total.R
import com.norbelia.total.goods.Goods
import com.norbelia.total.goods.GoodsStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holders of the fixed composable pieces drawn below, one per screen. Each piece is fetched by its
 * getter and drawn in place.
 */
private val gift = `ComposableSingletons$GiftExchangeActivityKt`.INSTANCE
private val detail = `ComposableSingletons$GoodsDetailActivityKt`.INSTANCE
private val video = `ComposableSingletons$VideoFullScreenActivityKt`.INSTANCE

/**
 * Casts a no-argument piece to a composable () -> Unit. A composable lambda is invoked with a
 * Composer and an Int, so such a piece is a Function2, and the unchecked cast holds for it.
 */
@Suppress("UNCHECKED_CAST")
private fun Function2<*, *, *>.ui() = this as @Composable () -> Unit

/**
 * Runs a scoped singleton lambda in its receiver's scope. It is taken as the Function3 it is: a cast to a
 * composable function type would fail, as Kotlin checks the arity and Compose's lambdas report 2.
 */
@Composable
private fun <S> S.slot(lambda: Function3<S, Composer, Int, Any?>) {
    // The receiver goes in as the scope argument, with the calling composition's composer. The
    // piece therefore emits inside the caller's layout: the Column, the Button content or the lazy
    // item.
    lambda(this, currentComposer, 0)
}

@Composable
internal fun GiftExchangeScreen(points: Int, onBack: () -> Unit, onOpen: (Goods) -> Unit, onWish: (String) -> Unit) {
    // Stays null until the load below finishes; while null, the waiting piece is drawn instead of
    // the list.
    var goods by remember { mutableStateOf<List<Goods>?>(null) }
    // True while the wish dialog is open.
    var wishing by remember { mutableStateOf(false) }
    // Keyed on Unit, so the goods load once each time the screen enters composition. The load runs
    // on the IO dispatcher, and its result is assigned back on the composition's context.
    LaunchedEffect(Unit) { goods = withContext(Dispatchers.IO) { GoodsStandIn.goods() } }
    MaterialTheme {
        val colors = MaterialTheme.colorScheme
        Column(Modifier.fillMaxSize().background(colors.surface)) {
            Row(
                Modifier.fillMaxWidth().background(colors.primary).padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back button calls onBack, which the activity passes as finish.
                IconButton(onClick = onBack, content = gift.`getLambda$950571538$anguo`().ui())
                gift.`getLambda$_663222606$anguo`().ui()()
                Spacer(Modifier.weight(1f))
                // Balance chip: the points value passed in by the activity, drawn on an onPrimary
                // circle.
                Row(
                    Modifier.background(colors.onPrimary, CircleShape).padding(horizontal = 10.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    gift.`getLambda$91892165$anguo`().ui()()
                    Text(points.toString(), Modifier.padding(start = 4.dp), color = colors.primary)
                }
            }
            // Tapping the wish row opens the dialog.
            Box(Modifier.clickable { wishing = true }) { gift.`getLambda$_1362126192$anguo`().ui()() }
            // Copied to a local so the null check can smart-cast; a delegated var cannot be
            // smart-cast.
            val list = goods
            if (list == null) {
                slot(gift.`getLambda$1701738102$anguo`())
            } else {
                // One GoodsItem row per goods entry; a tap passes that entry to onOpen.
                LazyColumn(Modifier.fillMaxSize()) { items(list) { GoodsItem(it, onOpen) } }
            }
        }
        // Send hands the text to onWish and then closes the dialog, whatever onWish does with it.
        // Cancel or a tap outside only closes it.
        if (wishing) WishDialog({ wishing = false }) { onWish(it); wishing = false }
    }
}

@Composable
private fun GoodsItem(goods: Goods, onOpen: (Goods) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onOpen(goods) }.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed leading piece drawn before the name and price.
        gift.`getLambda$_1559710881$anguo`().ui()()
        Column(Modifier.padding(start = 12.dp)) {
            Text(goods.name, fontWeight = FontWeight.Medium)
            // The price line is built from the goods_points_price format with the item's points.
            Text(stringResource(R.string.goods_points_price, goods.points), color = MaterialTheme.colorScheme.primary, fontSize = 13.sp)
        }
    }
}

@Composable
private fun WishDialog(onDismiss: () -> Unit, onSend: (String) -> Unit) {
    // Plain remember is enough because the dialog leaves composition when closed, so each opening
    // starts with empty text.
    var wish by remember { mutableStateOf("") }
    // Send stays disabled until the text has a non-blank character, so onSend never gets blank
    // input such as spaces only.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({ onSend(wish) }, enabled = wish.isNotBlank()) { Text(stringResource(R.string.wish_send)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.wish_title)) },
        text = {
            OutlinedTextField(wish, { wish = it }, label = { Text(stringResource(R.string.wish_hint)) }, singleLine = true)
        },
    )
}

@Composable
internal fun GoodsDetailScreen(
    goods: Goods,
    onBack: () -> Unit,
    onVideo: () -> Unit,
    onCopy: () -> Unit,
    onExchange: (quantity: Int) -> Unit,
) {
    // Kept in saved state, so the choice survives rotation; it starts at 1.
    var quantity by rememberSaveable { mutableIntStateOf(1) }
    // One spacing piece, reused between the items below.
    val gap = detail.`getLambda$_608700565$anguo`()
    MaterialTheme {
        val colors = MaterialTheme.colorScheme
        LazyColumn(Modifier.fillMaxSize().background(colors.surface)) {
            item {
                // Header: a 220dp dark box. Back sits at top-start, and a video button sits at
                // bottom-end on a half-transparent black circle that calls onVideo.
                Box(Modifier.fillMaxWidth().height(220.dp).background(Color.DarkGray)) {
                    IconButton(onBack, Modifier.align(Alignment.TopStart), content = detail.`getLambda$1282237053$anguo`().ui())
                    Box(
                        Modifier.align(Alignment.BottomEnd).padding(12.dp)
                            .background(Color.Black.copy(alpha = 0.5f), CircleShape).clickable(onClick = onVideo),
                    ) { detail.`getLambda$_454741839$anguo`().ui()() }
                }
            }
            item { slot(gap) }
            item {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text(goods.name, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        detail.`getLambda$_1423446789$anguo`().ui()()
                        Text(
                            stringResource(R.string.goods_points_price, goods.points), Modifier.padding(start = 6.dp),
                            color = colors.primary, fontSize = 18.sp,
                        )
                    }
                    Text(goods.description, color = colors.onSurfaceVariant)
                }
            }
            item { slot(gap) }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.goods_quantity), Modifier.weight(1f))
                    // Minus never goes below 1: from 1 it computes 0, and coerceAtLeast gives 1
                    // again.
                    IconButton({ quantity = (quantity - 1).coerceAtLeast(1) }, content = detail.`getLambda$1528079864$anguo`().ui())
                    Text(quantity.toString(), Modifier.padding(horizontal = 8.dp))
                    // Plus has no upper limit here; whether the balance covers points times
                    // quantity is decided by onExchange.
                    IconButton({ quantity++ }, content = detail.`getLambda$1885688929$anguo`().ui())
                }
            }
            item { slot(gap) }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The id label takes the remaining width, and the copy button sits to its
                    // right.
                    Text(stringResource(R.string.goods_id_label, goods.id), Modifier.weight(1f))
                    OutlinedButton(onCopy) { slot(detail.`getLambda$_1802875750$anguo`()) }
                }
            }
            item { slot(gap) }
            item {
                // Passes the current quantity; the cost is computed by the caller.
                Button({ onExchange(quantity) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    slot(detail.`getLambda$_493143588$anguo`())
                }
            }
        }
    }
}

@Composable
internal fun VideoFullScreen(url: String, onClose: () -> Unit) {
    // A black backdrop fills the screen behind the video.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The factory runs once per view creation. Looping is set when the player is prepared,
        // then the path is loaded and playback starts. onRelease stops playback when the view
        // leaves composition.
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setOnPreparedListener { it.isLooping = true }
                    setVideoPath(url)
                    start()
                }
            },
            modifier = Modifier.align(Alignment.Center),
            onRelease = { it.stopPlayback() },
        )
        // The close button sits top-end and calls onClose, which the activity passes as finish.
        IconButton(onClose, Modifier.align(Alignment.TopEnd).padding(16.dp), content = video.`getLambda$1040711065$anguo`().ui())
    }
}
