/*
 * Binds chapter rows into item_chapter_list with a title and one of three icons: playing, play or
 * locked. The playing id is read once when the adapter is built. The unlock state and stored user
 * are read again on every bind. Taps pass the item and its current layout position to
 * clickItemCallBack.
 */
package com.zm.module.walk.component.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import db.DbManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import configs.Constants
import data.ChapterListData
import lib.music.player.PlayerManager

class ChapterAdapter: BaseQuickAdapter<ChapterListData, BaseViewHolder>(R.layout.item_chapter_list){

    /**
     * Read only at construction, so rows compare their id against this value rather than the
     * player's live state.
     */
    private val playingChapterId: String = PlayerManager.controller().getNowPlayingSongId()

    /**
     * Must be assigned before any row is tapped, because the click listener invokes it without a
     * check.
     */
    lateinit var clickItemCallBack: (data: ChapterListData,position:Int) -> Unit
    override fun convert(holder: BaseViewHolder, item: ChapterListData) {
        val name = holder.getView<TextView>(R.id.name)
        val play = holder.getView<ImageView>(R.id.play)

        name.text = item.track_title

        if (item.id.toString() == playingChapterId){
            play.setImageResource(R.drawable.ic_qmct_playing_status)
        }else{
            if (!Constants.isAllUnlocked().not()){
                play.setImageResource(R.drawable.ic_qmct_play)
            }else{
                // members with level 2 get every chapter unlocked
                val userInfoEntity = DbManager.getInstance().database().userDao().queryUser()
                if (userInfoEntity != null && userInfoEntity.member == 2){
                    play.setImageResource(R.drawable.ic_qmct_play)
                }else{
                    // For users who are not level-2 members, is_advertising 0 shows the lock icon
                    // and any other value shows play.
                    play.setImageResource(if (item.is_advertising==0) R.drawable.ic_qmct_lock_video else R.drawable.ic_qmct_play)
                }
            }
        }

        val root = holder.getView<ConstraintLayout>(R.id.root)
        root.setOnClickListener {
            clickItemCallBack.invoke(item,holder.layoutPosition)

        }
    }

}
