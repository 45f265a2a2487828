/*
 * Fragment screen reached through its route, whose injected chapter, album id, title and cover URL
 * drive everything it shows. On first visibility it sets a preference flag, reads the album's
 * collected state from QmctDbWorkHelper, wires the view listeners and player callbacks, loads the
 * cover images, and passes a SongInfo built from the injected fields to S on f.v0(). After that, a
 * progress callback and an observed state stream repaint the seek bar, labels, title and play
 * icon. Locked chapters go through a rewarded ad that marks up to four queue entries free. Every
 * helper reads mDatabinding, so onCreateView must run first.
 */
package com.zm.module.walk.component

import ad.AdDisplayHelper
import ad.AdViewFactory
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.d
import com.lzx.starrysky.f
import com.lzx.starrysky.utils.a_2
import com.zhanmeng.listener.ext.loadImage
import com.zm.common.Kue
import com.zm.common.util.ImageTransform
import com.zm.common.util.Logger
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.PlayPauseClickListener
import com.zm.module.walk.component.SkipNextClickListener
import com.zm.module.walk.databinding.ActivityPlayBinding
import com.zm.module.walk.dialog.ChapterListDialog
import configs.Constants
import configs.sharedPreferences
import data.ChapterListData
import data.QmctWorksEntity
import helpers.QmctDbWorkHelper
import kotlin.jvm.JvmField

@Route(path = "/module_walk/play")
class PlayActivity : BaseLazyFragment() {


    /**
     * Read as lateinit in playFirstSong, so reading it before injection has filled it throws
     * UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var chapterDate: ChapterListData

    @Autowired
    @JvmField
    var albumId: Long = 0

    @Autowired
    @JvmField
    var albumTitle: String = ""

    @Autowired
    @JvmField
    var coverUrl: String = ""

    private lateinit var mDatabinding: ActivityPlayBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mDatabinding = DataBindingUtil.inflate(
            inflater,
            R.layout.activity_play,
            container,
            false
        )
        return mDatabinding.root
    }


    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The inner apply() is the Editor's own commit method, not Kotlin's scope function,
        // because a member wins over an extension. It writes asynchronously.
        Kue.getContext().sharedPreferences().edit().apply {
            putBoolean("album_first_play", true)
            apply()
        }
        // playFirstSong runs last, so the progress and state listeners are already registered when
        // S is called.
        syncCollectState()
        bindListeners()
        loadCover()
        playFirstSong()
    }

    override fun onVisible() {
        super.onVisible()
        Logger.d(TAG, "onVisible")
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // 打开就直接播放
    private fun playFirstSong() {
        // chapterDate.position becomes currentIndex, which the unlock and chapter-list code later
        // use as an index into y(). is_advertising becomes isFree, where 0 is treated as locked.
        val songInfo = SongInfo().apply {
            songId = chapterDate.id.toString()
            songName = chapterDate.track_title
            artist = albumTitle
            artistId = albumId.toString()
            songCover = coverUrl
            currentIndex = chapterDate.position
            isFree = chapterDate.is_advertising
        }

        f.v0().S(songInfo)

    }

    private fun bindListeners() {
        // 进度条
        f.v0().l0(object : d {

            // The bar's max is reassigned only when it differs from duration, so a usual tick
            // writes just the progress and the two labels. This keeps progress in the units that
            // seekTo later receives.
            @SuppressLint("SetTextI18n")
            override fun a(currPos: Long, duration: Long) {
                // currPos 当前播放时间戳
                // duration 歌曲时长
                if (mDatabinding.seekbarMusic.max.toLong() != duration) {
                    mDatabinding.seekbarMusic.max = duration.toInt()
                }
                mDatabinding.seekbarMusic.progress = currPos.toInt()
                // 使用StarrySkySDK自带方法格式化时间
                mDatabinding.tvMusicCurrentTime.text = a_2.b(currPos)
                mDatabinding.tvMusicTotalTime.text = a_2.b(duration)
            }
        })

        // 播放状态
        f.v0().V().observe(this, Observer { state ->
            val song = state.c()
            Logger.d("GlobalMusicListenerTag", "playbackState .song=${song?.songName}")
            when (state.d()) {
                "SWITCH" -> {
                    // 歌曲切换
                    state.c()?.let { updateTitle(it) }
                }

                "IDEA" -> {
                    // 空闲
                    mDatabinding.ivPlayPause.setImageResource(R.drawable.svg_play)
                }

                "PLAYING" -> {
                    // 正在播放
                    updateTitle(state.c())
                    mDatabinding.ivPlayPause.setImageResource(R.drawable.svg_pause)
                }

                "PAUSE" -> {
                    // 暂停播放
                    mDatabinding.ivPlayPause.setImageResource(R.drawable.svg_play)
                }

                "ERROR" -> {
                    // 播放出错
                    mDatabinding.ivPlayPause.setImageResource(R.drawable.svg_play) // 错误时显示播放图标
                    toast("播放失败：${state.a()}")
                }

                else -> {
                }
            }
        })

        mDatabinding.seekbarMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Seeking happens only when the drag ends, so each gesture issues one seek instead of
            // one per progress change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekTo(seekBar.progress.toLong())
            }
        })

        // 播放或暂停
        mDatabinding.ivPlayPause.setOnClickListener(PlayPauseClickListener)

        // 前进15s
        mDatabinding.ivForward.setOnClickListener {
            seek(true)
        }
        // 后退15s
        mDatabinding.ivBackward.setOnClickListener {
            seek(false)
        }
        //下一首
        mDatabinding.ivNext.setOnClickListener(SkipNextClickListener)


        //解锁按钮
        mDatabinding.ivUnlock.setOnClickListener {
            // Example with five queue entries and currentIndex 3: 4 < 5, so entry 4 is checked. If
            // its isFree is 0, the reward marks entries 3 through min(6, 4), that is 3 and 4,
            // before q0() runs. With currentIndex 4 the click does nothing.
            val currSong = f.v0().w()
            // On the last chapter of the queue there is no next one to unlock.
            if (currSong != null && currSong.currentIndex + 1 < f.v0().y().size) {
                val song = f.v0().y()[currSong.currentIndex + 1] as SongInfo
                if (song.isFree == 0) {
                    showUnlockAd(onUnlocked = {
                        // 激励看完，播放下一首
                        for (i in currSong.currentIndex..minOf(currSong.currentIndex + 3, f.v0().y().size - 1)) {
                            (f.v0().y()[i] as SongInfo).isFree = 1
                        }
                        f.v0().q0()
                    })
                } else {
                    f.v0().q0()
                }
            }
        }

        // 返回
        mDatabinding.ivBack.setOnClickListener {
            router.back()
        }

        // 章节列表
        mDatabinding.ivChapterList.setOnClickListener {
            // The dialog opens only when w() returns a song, and the chosen position comes back to
            // playChapter.
            val currSong = f.v0().w()
            if (currSong != null) {
                ChapterListDialog().setOnChapterSelectListener {
                    // 播放
                    playChapter(it)
                }.setCurrentIndex(currSong.currentIndex).setAlbumId(albumId)
                    .show(childFragmentManager, "play_chapterselect")
            }
        }

        // 收藏按钮
        mDatabinding.ivCollect.setOnClickListener {
            // An existing row has its flag flipped from the current isCollected value. A missing
            // row is inserted already collected, using the current time as both its id and
            // createdAt.
            if (QmctDbWorkHelper.isWorkExist(albumId)) {
                val isCollect = !QmctDbWorkHelper.isCollected(albumId)
                QmctDbWorkHelper.getWork(albumId)?.let {
                    it.isCollect = if (isCollect) 1 else 0
                    QmctDbWorkHelper.updateWork(it)
                }
                updateCollectView(isCollect)
            } else {
                // 保存到数据库
                QmctDbWorkHelper.insertWork(
                    QmctWorksEntity(
                        id = System.currentTimeMillis(),
                        workId = albumId,
                        userId = Constants.getUserId(),
                        isCollect = 1,
                        title = albumTitle,
                        coverUrl = coverUrl,
                        createdAt = System.currentTimeMillis()
                    )
                )
                updateCollectView(true)
            }

        }


    }

    /**
     * Example with ten entries: a locked choice at 8 marks entries 8 through min(11, 9), that is 8
     * and 9, after the reward and then calls R with its songId. A free chapter goes to R at once.
     */
    private fun playChapter(position: Int) {
        val song = f.v0().y()[position] as SongInfo
        // As with the unlock button, a locked chapter (isFree 0) calls for the ad.
        if (song.isFree == 0) {
            showUnlockAd(onUnlocked = {
                // 激励看完，播放所选章节
                for (i in position..minOf(position + 3, f.v0().y().size - 1)) {
                    (f.v0().y()[i] as SongInfo).isFree = 1
                }
                f.v0().R(song.songId)
            })
        } else {
            f.v0().R(song.songId)
        }
    }


    // 跳转到指定播放位置
    private fun seekTo(posit: Long) {
        // h0() runs first only when K() is true. Both the drag and the 15-second buttons reach k0
        // through here.
        if (f.v0().K()) {
            f.v0().h0()
        }
        f.v0().k0(posit)
    }


    private fun loadCover() {
        mDatabinding.ivMusicIcon.loadImage(coverUrl)
        // Glide tied to this fragment shows default_listener_play_bg both while the image loads
        // and when it fails.
        Glide.with(this)
            .load(coverUrl)
            .apply(
                RequestOptions.bitmapTransform(ImageTransform(context)).placeholder(
                    R.drawable.default_listener_play_bg
                ).error(R.drawable.default_listener_play_bg)
            )
            .into(mDatabinding.ivCover)
    }

    // 快进或快退15秒
    private fun seek(isFastForward: Boolean) {
        val currentPosition: Long
        val newPosition: Long
        val skipTime: Long = 15 * 1000  // 15 秒

        currentPosition = f.v0().A()  // 当前播放位置
        // Example: at 10000 going back gives -5000, which fails the > 0 test and becomes 0. Going
        // forward with t() at 20000 gives 25000, which is not below it, so the result is 20000.
        newPosition = if (isFastForward) {
            val tentativePosition = currentPosition + skipTime
            if (tentativePosition < f.v0().t()) {
                tentativePosition
            } else {
                f.v0().t()  // 如果快进超过总时长，则设置为总时长
            }
        } else {
            val tentativePosition = currentPosition - skipTime
            if (tentativePosition > 0) {
                tentativePosition
            } else {
                0  // 如果快退超过 0 时间，则设置为 0
            }
        }
        seekTo(newPosition)  // 调用播放器的 seekTo 方法拖动播放
    }


    // 激励视频广告，看完后回调 onUnlocked
    private fun showUnlockAd(onUnlocked: () -> Unit = {}) {
        // Nothing happens when the result is null or not successful. onUnlocked runs only from
        // onReward, after the js_c report with 0. If showAd returns no container, js_c is reported
        // with 1 and 2 and nothing is unlocked.
        val adLiveData =
            AdViewFactory.loadAd("in_unlock_video")
        adLiveData.observe(this, Observer { result ->
            result?.let {
                if (it.isSuccess()) {
                    val adSlotContainer = AdDisplayHelper.showAd(it, mDatabinding.clRootAd)?.apply {
                        onShow { }
                        onReward {
                            // -------------固定上报------------
                            BigDataReportV2Help.reportAlbumDetailPage("js_c", "0")
                            onUnlocked()
                        }
                    }
                    if (adSlotContainer == null) {
                        // -------------固定上报------------
                        BigDataReportV2Help.reportAlbumDetailPage("js_c", "1", "2")
                    }
                }
            }
        })
    }


    private fun syncCollectState() {
        // Only paints the button from the stored flag. The click handler keeps it in sync
        // afterwards.
        val isCollect = QmctDbWorkHelper.isCollected(albumId)
        updateCollectView(isCollect)
    }

    private fun updateCollectView(isCollect: Boolean) {
        mDatabinding.ivCollect.isSelected = isCollect
        mDatabinding.tvCollect.text = if (isCollect) "已收藏" else "收藏"
    }


    private fun updateTitle(currSong: SongInfo?) {
        // A null song sets the text to null, which shows an empty title.
        mDatabinding.tvPlayTitle.text = currSong?.songName
    }


    companion object {
        private val TAG = "RequestSongCoverInterceptor"
    }

}
