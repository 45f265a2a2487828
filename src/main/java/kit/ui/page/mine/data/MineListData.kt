package kit.ui.page.mine.data

import com.ixvatia.module.mine.model.MineListEntity

/** The mine page's list entries. */
object MineListData {
    fun buildList(): ArrayList<MineListEntity> = arrayListOf(
        MineListEntity("收听记录", "/module_walk/record"),
        MineListEntity("我的收藏", "/module_walk/collect"),
        MineListEntity("设置", "/module_mine/setting")
    )
}
