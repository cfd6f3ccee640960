/*
 * Stand-in for the maker's goods server: the gifts of the points centre (name, points price,
 * description, video) and the gift wishes users send. Kept in memory; nothing is fetched.
 */
package com.norbelia.total.goods

data class Goods(val id: String, val name: String, val points: Int, val description: String, val video: String)

object GoodsStandIn {
    private val goods = listOf(
        Goods("G1001", "手机支架", 300, "可折叠铝合金支架，适用于手机和小尺寸平板。",
            "https://example.com/goods/g1001.mp4"),
        Goods("G1002", "无线耳机", 1200, "蓝牙耳机，附带充电仓。",
            "https://example.com/goods/g1002.mp4"),
        Goods("G1003", "补光灯", 800, "夹式 LED 环形补光灯，三档亮度。",
            "https://example.com/goods/g1003.mp4"),
    )
    private val wishes = mutableListOf<String>()

    fun goods(): List<Goods> = goods

    fun find(id: String?): Goods? = goods.firstOrNull { it.id == id }

    /** Records the gift a user wishes for; a blank wish is refused. */
    @Synchronized
    fun sendWish(wish: String): Boolean {
        if (wish.isBlank()) return false
        wishes += wish.trim()
        return true
    }
}
