/*
 * Lists the player queue's entries for one artist id and reports the tapped row's index to a
 * callback. The chaining setters only store values. initViews reads the artist id and start index
 * once, when the view is built, while the select callback is read at tap time.
 */
package com.zm.module.walk.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zm.common.BaseDialogFragment
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ChapterAdapter
import data.ChapterListData
import lib.music.player.PlayerManager

/**
 * The chapters of the album in the player's queue; a tap gives the chapter's index in the queue.
 */
class ChapterListDialog : BaseDialogFragment() {

    private var onChapterSelect: ((Int) -> Unit)? = null
    private var currentIndex = 0
    private var artistId = 0L

    /**
     * Each setter returns this dialog, so calls can be chained before it is shown.
     */
    fun setOnChapterSelect(listener: (Int) -> Unit) = apply { onChapterSelect = listener }
    fun setCurrentIndex(index: Int) = apply { currentIndex = index }
    fun setArtistId(id: Long) = apply { artistId = id }

    override fun getLayoutId() = R.layout.dialog_chapter_list

    override fun initViews(view: View) {
        // If setArtistId was never called, the filter uses the default 0, so only queue entries
        // whose artistId is 0 appear.
        val chapters = PlayerManager.controller().getPlayList().filter { it.artistId == artistId }.map {
            ChapterListData(it.songId.toLong(), it.currentIndex, it.songName, it.isFree)
        }
        val adapter = ChapterAdapter()
        // The position passed on is the row's index in the filtered list. The dialog is dismissed,
        // even if its state is already saved, before the callback runs.
        adapter.clickItemCallBack = { _, position ->
            dismissAllowingStateLoss()
            onChapterSelect?.invoke(position)
        }
        adapter.setList(chapters)
        val list = view.findViewById<RecyclerView>(R.id.rvChapterList)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // The clamp keeps the index in range: 12 with 5 chapters scrolls to 4, and -2 scrolls to
        // 0. An empty list gives the range 0..0 rather than 0..-1, which coerceIn would reject.
        list.scrollToPosition(currentIndex.coerceIn(0, maxOf(chapters.size - 1, 0)))
        view.findViewById<TextView>(R.id.tvChapterCancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
