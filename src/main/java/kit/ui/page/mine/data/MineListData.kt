/*
 * Each call builds a fresh list of three entries, each a title and a route path, in this order.
 */
package kit.ui.page.mine.data

import app.core.RoutePaths
import com.ixvatia.module.mine.model.MineListEntity

/** The mine page's list entries. */
object MineListData {
    fun buildList(): ArrayList<MineListEntity> = arrayListOf(
        MineListEntity("收听记录", RoutePaths.WALK_RECORD),
        MineListEntity("我的收藏", RoutePaths.WALK_COLLECT),
        MineListEntity("设置", RoutePaths.MINE_SETTING)
    )
}
