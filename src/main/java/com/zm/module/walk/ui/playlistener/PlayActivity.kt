/*
 * Player screen for one SongInfo handed in through ARouter. It drives the shared PlayerManager
 * controller and mirrors its progress and playback stage into the bound views. Chapter picks, the
 * unlock button and the player's unlock error all set chapterIndex and then go through
 * loadChaptersOrPlay and playMusic. For non-VIP users, playMusic puts locked chapters behind
 * reward ads or a VIP dialog, and a successful ad frees four chapters at once. Observers are
 * registered in onFragmentFirstVisible before the first data request. The progress listener and
 * the last timer are released in onDestroyView.
 */
package com.zm.module.walk.ui.playlistener

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzx.starrysky.SongInfo
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.base.ext.loadImage
import com.zm.base.ext.hide
import com.zm.common.util.gone
import com.zm.common.util.ImageTransform
import com.zm.base.ext.show
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.databinding.ActivityPlayBinding
import com.zm.module.walk.dialog.ChapterListDialog
import com.zm.module.walk.dialog.VipDialog

import configs.Constants
import configs.sharedPreferences
import configs.sp

import data.ChapterListData
import data.CollectPlayRecord
import data.ItemBackAlbum
import db.DbManager

import helpers.QmctDbWorkHelper

import lib.music.player.PlayerManager
import lib.music.player.OnPlayProgressListener
import lib.music.player.format.TimeFormatter
import com.zm.common.util.Logger as AdLogger

import app.core.WebUrls

import viewmodel.BackAlbumUtils

/**
 * A BaseFragment reached by route path. Every view access goes through mDatabinding, so callbacks
 * must not run after onDestroyView.
 */
@Route(path = "/module_walk/play")
class PlayActivity : BaseFragment() {

    companion object {
        const val STATE_A = 0
        const val STATE_B = 1
    }

    /**
     * Injected by ARouter and must be set before onFragmentFirstVisible. Its progress is in
     * seconds, and artistId serves as the album key for chapters and collect records.
     */
    @Autowired
    lateinit var songInfo: SongInfo

    private lateinit var mDatabinding: ActivityPlayBinding

    /**
     * 1 means collected and 0 means not. View-model events 1 and 5 set it before
     * updateCollectRecord writes it.
     */
    private var collectStatus: Int = 0

    /**
     * Zero-based index into both the player's play list and chapterList. Song currentIndex values
     * are shifted by one before landing here.
     */
    private var chapterIndex = 0

    /**
     * Holds the last dialog shown, so that onHidden and onVisible can hide and re-show its window.
     */
    var vipDialog: VipDialog? = null

    /**
     * startAdCountdownOnShow overwrites the delay timer, so only the latest one is reachable for
     * cancelling.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Used both as the delay before requesting the in-page ad and as the length of its close
     * countdown.
     */
    var countDownMillis: Long = 4000 // 4秒倒计时

    private val viewModel: PlayViewModel by lazy {
        return@lazy ViewModelProvider(this).get(PlayViewModel::class.java)
    }

    /**
     * Snapshot of the controller's song id at first visibility. The PLAYING handler compares
     * against it to decide whether to restore saved progress.
     */
    private var nowPlayingSongId = ""

    /**
     * Appended on every chapter delivery and never cleared here. unlockAndPlay indexes it with the
     * same index as the play list, so the two must line up.
     */
    private var chapterList: MutableList<ChapterListData> = mutableListOf()

    /**
     * Makes the saved-progress seek happen at most once.
     */
    private var isFirstPlay = true


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDatabinding = DataBindingUtil.inflate(
            inflater,
            R.layout.activity_play,
            container,
            false
        )
        return mDatabinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels whichever timer was created last; the timer callbacks touch mDatabinding and
        // must not run after the view is gone. The shared player's progress listener goes too.
        countDownTimer?.cancel()
        PlayerManager.controller().setOnPlayProgressListener(null)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        BigDataReportV2Help.reportListenerEvent("pl_s")
        Kue.getContext().sharedPreferences().edit { putBoolean("album_first_play", true) }
        mDatabinding.tvPlayTitle.isSelected = true
        mDatabinding.tvPlayChapter.isSelected = true

        observeViewModel()
        // loadChaptersOrPlay passes 1 as the last argument. The play-type observer only runs
        // playMusic for type 1 and only refreshes the skip buttons for type 0.
        viewModel.getListenerData(songInfo.artistId, songInfo.xmlyArtistId, 0)
        BackAlbumUtils.addRecentPlayed(
            ItemBackAlbum().apply {
                album_id = songInfo.xmlyArtistId
                track_id = songInfo.xmlySongId
                browsed_at = System.currentTimeMillis()
            }
        )
        updateCollectState()
        bindPlayerListeners()
        updateAdIconVisibility()
        // If another song is active, this song is started. If this song is already loaded, it is
        // only resumed when stopped, so reopening the screen does not restart it.
        nowPlayingSongId = PlayerManager.controller().getNowPlayingSongId()
        if (songInfo.songId != nowPlayingSongId) { //初始进来时，若不是当前的song
            PlayerManager.controller().playMusicByInfo(songInfo)
        }else{
            if (!PlayerManager.controller().isPlaying()) {
                PlayerManager.controller().resume()
            }
        }


        // Non-VIP only: after countDownMillis (4 s), the in_hear_dialog ad is requested if its
        // config exists and has valid scripts. On success the container and close label are shown.
        // Failure, no-fill or close hides both.
        if (!Constants.isVip()) {
            countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
                // Left empty because this timer only serves as a delay.
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    if (AdConfigManager.hasConfig("in_hear_dialog") && AdConfigManager.hasValidScripts("in_hear_dialog")) {
                        AdViewFactory.requestAd("in_hear_dialog").observe(this@PlayActivity, Observer { adInfo ->
                            if (adInfo != null && adInfo.success) {
                                mDatabinding.adPlayListener.show()
                                mDatabinding.tvAdClose.show()
                                val ad = AdPoolFactory
                                    .loadAd(
                                        adInfo,
                                        mDatabinding.adPlayListener
                                    )
                                // Showing the ad replaces countDownTimer with the close countdown.
                                ad?.onAdShow {
                                    startAdCountdownOnShow()
                                }
                                ad?.onAdClose {
                                    mDatabinding.adPlayListener.hide()
                                    mDatabinding.tvAdClose.hide()
                                }
                                ad?.onNoAD {
                                    mDatabinding.adPlayListener.hide()
                                    mDatabinding.tvAdClose.hide()
                                }
                            } else {
                                mDatabinding.adPlayListener.hide()
                                mDatabinding.tvAdClose.hide()
                            }
                        })
                    }


                }
            }.start()
        }


    }


    private fun observeViewModel() {
        // A play type of 0 only refreshes the skip buttons, while 1 plays chapterIndex. That is
        // the path loadChaptersOrPlay relies on after fetching more chapters.
        viewModel.getPlayType().observe(this, Observer { current ->
            when (current) {
                0 -> {
                    updatePrevNextEnabled()
                }

                1 -> {
                    playMusic()
                }
            }
        })

        viewModel.getListenerChapterlist().observe(this, Observer {
            it?.let {
                chapterList.addAll(it)
            }

        })

        // Event codes: 1 collected, 2 VIP purchase prompt, 3 VIP renewal prompt, 4 collect limit
        // reached, 5 uncollected. The trailing post fires for every code, so for 1 and 5 it comes
        // twice, once from updateCollectRecord.
        viewModel.doEvent().observe(this, Observer {
            it?.let { event ->
                when (event) {
                    1 -> {
                        collectStatus = 1
                        BigDataReportV2Help.reportBigDataTag("co", songInfo.artistId.toString())
                        updateCollectRecord()
                    }

                    2 -> {
                        // The dialog is only shown while fragmentManager is non-null. The comefrom
                        // value passed on navigation matches setVipFrom.
                        fragmentManager?.let {
                            vipDialog = VipDialog.newInstance().apply {
                                setVipFrom(4)
                                setTitle(R.string.vip_open)
                                setMsg(R.string.vip_msg)
                                openRightBtnText(R.string.open_rightnow)
                                setRightCallBack {
                                    this@PlayActivity.navigator.navigate(
                                        "/module_walk/vip",
                                        mapOf(
                                            "__url__" to WebUrls.getVipUrl(),
                                            "comefrom" to 4
                                        )
                                    )
                                }
                            }
                            vipDialog?.show(it, "VipDialog")
                        }
                    }

                    3 -> {
                        fragmentManager?.let {
                            vipDialog = VipDialog.newInstance().apply {
                                setVipFrom(5)
                                setTitle(R.string.vip_end)
                                setMsg(R.string.vip_renew_msg)
                                openRightBtnText(R.string.renew_rightnow)
                                setRightCallBack {
                                    this@PlayActivity.navigator.navigate(
                                        "/module_walk/vip",
                                        mapOf(
                                            "__url__" to WebUrls.getVipUrl(),
                                            "comefrom" to 5
                                        )
                                    )
                                }
                            }
                            vipDialog?.show(it, "VipDialog")
                        }
                    }

                    4 -> {
                        showToast(R.string.collect_full)
                    }

                    5 -> {
                        collectStatus = 0
                        updateCollectRecord()
                    }

                }
                LiveEventBus.get(
                    "update_collect",
                    Boolean::class.java
                )
                    .post(true)
            }
        })

    }


    /**
     * If chapterIndex is inside the loaded play list, the chapter is played now. Otherwise more
     * chapters are fetched, and the play-type observer later calls playMusic with the unchanged
     * index. For example, with 20 songs loaded, index 19 plays at once and index 20 triggers a
     * fetch.
     */
    private fun loadChaptersOrPlay() {
        //没加载过章节
        if (chapterIndex < PlayerManager.controller().getPlayList().size) {
            playMusic()
        } else {
            viewModel.getListenerData(
                songInfo.artistId,
                songInfo.xmlyArtistId,
                1
            )
        }
    }


    /**
     * 快进或快退15秒
     */
    private fun seekRelative(isFastForward: Boolean) {

        // Forward jumps 15 000 ms, or skips to the next song when that would reach the duration.
        // For example, position 50 000 with duration 60 000 gives 65 000, so the player skips
        // ahead.
        if (isFastForward) {
            val newPosition = PlayerManager.controller().getPlayingPosition() + 15 * 1000
            if (newPosition >= PlayerManager.controller().getDuration()) {
                playNextSong()
            } else {
                BackAlbumUtils.updateRecord()
                seekTo(newPosition)
            }
        } else {
            // Backward is clamped at zero, so 10 000 - 15 000 becomes 0 rather than -5 000.
            val newPosition = PlayerManager.controller().getPlayingPosition() - 15 * 1000
            val target = newPosition.coerceAtLeast(0)
            BackAlbumUtils.updateRecord()
            seekTo(target)
        }

    }


    private fun bindPlayerListeners() {
        // Replaces any progress listener on the shared controller. onDestroyView clears it again.
        PlayerManager.controller().setOnPlayProgressListener(object : OnPlayProgressListener {
            override fun onPlayProgress(currPos: Long, duration: Long) {
                // The seek bar works in milliseconds as Int, and max is only reset when the
                // duration changes. Durations beyond Int range (about 24.8 days) would truncate.
                if (mDatabinding.seekbarMusic.max.toLong() != duration) {
                    mDatabinding.seekbarMusic.max = duration.toInt()
                }
                mDatabinding.seekbarMusic.progress = currPos.toInt()
                mDatabinding.tvMusicCurrentTime.text = TimeFormatter.formatTime(currPos)
                mDatabinding.tvMusicTotalTime.text = TimeFormatter.formatTime(duration)
            }
        })

        // The stage arrives as a string. An unknown stage falls through with no change.
        PlayerManager.controller().playbackState().observe(this, Observer { info ->
            run {
                AdLogger.d("MusicTag", "=${info.getStage()}，nowPlaySongId=$nowPlayingSongId,songInfoid=${songInfo.songId},cur=${info.getSongInfo()?.songId},isfirst=$isFirstPlay,progress=${songInfo.progress}")
                when (info.getStage()) {
                    "PLAYING" -> {
                        updatePrevNextEnabled()
                        mDatabinding.ivPlayOrPause.setImageResource(
                            R.drawable.svg_pause
                        )
                        updateSongTexts(info.getSongInfo())
                        BackAlbumUtils.updateRecord()
                        // Restores the saved position once, and only when the playing song differs
                        // from the snapshot id and progress is non-zero. For example, progress 90
                        // seeks to 90 000 ms.
                        if (info.getSongInfo()?.songId != nowPlayingSongId && isFirstPlay && songInfo.progress != 0) {
                            isFirstPlay = false
                            PlayerManager.controller()
                                .seekTo(songInfo.progress * 1000L)
                        }
                    }
                    "IDEA", "PAUSE" -> {
                        BackAlbumUtils.updateRecord()
                        mDatabinding.ivPlayOrPause.setImageResource(
                            R.drawable.svg_play
                        )
                    }
                    "SWITCH" -> {
                        updateSongTexts(info.getSongInfo())
                    }

                    "ERROR" -> {
                        AdLogger.d("GlobalMusicListenerTag", "errorMsg=${info.getErrorMsg()},error songInfo=${info.getSongInfo()}")
                        // The unlock error maps the failing song's currentIndex - 1 to
                        // chapterIndex and goes through the unlock path. Any other error shows the
                        // message and skips ahead.
                        if (info.getErrorMsg() == "播放广告解锁章节") {
                            info.getSongInfo()?.let {
                                chapterIndex = it.currentIndex - 1
                                loadChaptersOrPlay()
                            }
                        } else {
                            AdLogger.d("GlobalMusicListenerTag", "播放error errorMsg=${info.getErrorMsg()},error songInfo=${info.getSongInfo()}")
                            mDatabinding.ivPlayOrPause.setImageResource(
                                R.drawable.svg_play
                            )
                            //播放异常显示错误并进入下一首歌
                            showToast(info.getErrorMsg())
                            updatePrevNextEnabled()
                            playNextSong()
                        }

                    }
                }
            }
        })

        //seek
        mDatabinding.seekbarMusic.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Kept empty so that dragging does not seek repeatedly. The seek happens once, in
            // onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                AdLogger.d(
                    "BackPlayTag", "Start进度="+seekBar.progress
                )
                BackAlbumUtils.updateRecord()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AdLogger.d(
                    "BackPlayTag", "end进度="+seekBar.progress
                )
                // Progress is in milliseconds, because max comes from the player's duration.
                seekTo(seekBar.progress.toLong())
            }
        })

        // Stateless shared listener objects; nothing ties them to this fragment.
        mDatabinding.ivPlayOrPause.setOnClickListener(PlayPauseClickListener)

        mDatabinding.ivPlayPrevious.setOnClickListener(PreviousClickListener)



        mDatabinding.ivPlayNext.setOnClickListener {
            playNextSong()
        }

        mDatabinding.tvBack.setOnClickListener {
            navigator.goBack()
        }

        // Does nothing when no song is playing. The dialog gets the current zero-based index, and
        // a selection goes through the same load-or-play path.
        mDatabinding.ivChapter.setOnClickListener {
            BigDataReportV2Help.reportListenerEvent("js_c")
            PlayerManager.controller()
                .getNowPlayingSongInfo()?.let {
                ChapterListDialog().setOnChapterSelect { index ->
                    chapterIndex = index
                    loadChaptersOrPlay()
                }.setCurrentIndex(it.currentIndex - 1).setArtistId(it.artistId)
                    .show(
                        childFragmentManager, "play_chapterselect"
                    )
            }
        }

        mDatabinding.ivCollect.setOnClickListener {
            // The position is sent in whole seconds, so 125 400 ms becomes 125. The result comes
            // back through doEvent.
            viewModel.getCollect(
                songInfo.artistId,
                songInfo.songId.toLong(),
                (PlayerManager.controller().getPlayingPosition() / 1000).toInt()
            )
        }

        // 前进15s / 后退15s
        mDatabinding.root.findViewById<View>(R.id.ivForward).setOnClickListener { seekRelative(true) }
        mDatabinding.root.findViewById<View>(R.id.ivBackward).setOnClickListener { seekRelative(false) }

        // 解锁按钮: the next chapter, through the same unlock rules as a chosen one
        mDatabinding.root.findViewById<View>(R.id.ivUnlock).setOnClickListener {
            // Runs only when skipping to next is enabled. indexOf returning -1 for a song missing
            // from the list would give chapterIndex 0; otherwise, a song at index 3 gives 4.
            PlayerManager.controller().getNowPlayingSongInfo()?.takeIf { PlayerManager.controller().isSkipToNextEnabled() }?.let {
                chapterIndex = PlayerManager.controller().getPlayList().indexOf(it) + 1
                loadChaptersOrPlay()
            }
        }

    }

    private fun playNextSong() {
        PlayerManager.controller().skipToNext()
    }

    /**
     * Plays the chapter at chapterIndex, which must be inside the play list. VIPs, users whose
     * member is 2, and chapters with isFree other than 0 play directly. Locked chapters need a
     * reward ad, or pass through the VIP dialog first. A null config or unlock_free leaves nothing
     * playing.
     */
    private fun playMusic() {
        val song = PlayerManager.controller().getPlayList()[chapterIndex]

        // 解锁从当前章节起的4个章节并播放
        fun unlockAndPlay() {
            // Frees up to four chapters from chapterIndex, in both the player list and
            // chapterList, persisting each through updateChapter. For example, index 18 in a
            // 20-song list frees 18 and 19.
            var index = chapterIndex
            val end = chapterIndex + 4
            while (index < end && index < PlayerManager.controller().getPlayList().size) {
                PlayerManager.controller().getPlayList()[index].isFree = 1
                val chapter = chapterList[index]
                chapter.is_advertising = 1
                viewModel.updateChapter(chapter)
                index++
            }
            AdLogger.d("GlobalMusicListenerTag", "广告回调 播放song：$song")
            PlayerManager.controller().playMusicById(song.songId)
        }

        if (Constants.isVip()) {
            PlayerManager.controller().playMusicById(song.songId)
            return
        }
        // A null user also counts as not member 2, so gating applies.
        if (DbManager.getInstance().database().userDao().queryUser()?.member != 2
        ) {
            if (song.isFree == 0) {
                val showAdCount =
                    sp(Kue.getKue())
                        .getInt("ad_show_count", 0)
                QmctDbWorkHelper.getConfig()?.unlock_free?.let {
                    // While the stored ad count stays below the server threshold, an ad is shown
                    // straight away. For example, server 3 with count 2 shows an ad.
                    if (it.server > showAdCount) {
                        showRewardAd {
                            unlockAndPlay()
                        }
                    } else {
                        // The dialog appears only inside unlock_time minutes of boll_time and
                        // while boll_count is below unlock_ball. A missing boll_time defaults to
                        // now, so elapsed is 0. For example, 30 minutes is 1 800 000 ms.
                        if (System.currentTimeMillis() - sp(Kue.getKue()).getLong("boll_time", System.currentTimeMillis()) < it.unlock_time * 60 * 1000L && it.unlock_ball > sp(
                                Kue.getKue()
                            )
                                .getInt("boll_count", 0)) {
                            childFragmentManager?.let {
                                vipDialog = VipDialog.newInstance().apply {
                                    setVipFrom(6)
                                    setTitle(R.string.no_ad)
                                    setMsg(R.string.no_ad_hint)
                                    openRightBtnText(R.string.renew_rightnow)
                                    closeLeftBtnText(R.string.see_continue)
                                    setRightCallBack {
                                        this@PlayActivity.navigator.navigate(
                                            "/module_walk/vip",
                                            mapOf(
                                                "__url__" to WebUrls.getVipUrl(),
                                                "comefrom" to 6
                                            )
                                        )
                                    }
                                    setLeftCallback {
                                        showRewardAd {
                                            unlockAndPlay()
                                        }
                                    }

                                }
                                // After showing the dialog, boll_time is reset to now and
                                // boll_count gains one, so the window restarts from each dialog.
                                vipDialog!!.show(it, "VipDialog")
                                val boallTime =
                                    sp(Kue.getKue())
                                boallTime.edit {
                                    putLong(
                                        "boll_time",
                                        System.currentTimeMillis()
                                    )
                                }
                                val boallCount =
                                    sp(Kue.getKue())
                                boallCount.edit {
                                    putInt(
                                        "boll_count", boallCount.getInt(
                                            "boll_count", 0
                                        ) + 1
                                    )
                                }
                            }
                            // Nothing plays here: the left button leads to an ad, and the right
                            // one navigates to the VIP page.
                            return
                        } else {
                            showRewardAd {
                                unlockAndPlay()
                            }
                        }
                    }

                }

            } else {
                AdLogger.d("GlobalMusicListenerTag", "免费直接播放 播放song：$song")
                PlayerManager.controller().playMusicById(song.songId)
            }
        } else {
            PlayerManager.controller().playMusicById(song.songId)
        }
    }

    /**
     * A paused player is resumed before seeking. The position is saved back in seconds, so 65 000
     * ms becomes 65.
     */
    private fun seekTo(newPosition: Long) {
        if (PlayerManager.controller().isPaused()) {
            PlayerManager.controller().resume()
        }
        PlayerManager.controller().seekTo(newPosition)
        PlayerManager.controller().getNowPlayingSongInfo()?.progress = (newPosition / 1000).toInt()
        AdLogger.d("BackPlayTag", "移动当前进度到："+(newPosition / 1000).toInt())
    }

    /**
     * Loads the cover into the icon and the transformed background. tvIcon shows for VIPs or when
     * is_reveal is 1, and is hidden otherwise, including for a null config.
     */
    private fun updateAdIconVisibility() {
        mDatabinding.ivMusicIcon.loadImage(songInfo.songCover)
        Glide.with(this).load(songInfo.songCover)
            .apply(RequestOptions.bitmapTransform(ImageTransform(context)).placeholder(R.drawable.default_listener_play_bg).error(R.drawable.default_listener_play_bg))
            .into(mDatabinding.root.findViewById<ImageView>(R.id.ivCover))

        if (!Constants.isVip()) {
            val myAdvConfig = QmctDbWorkHelper.getConfig()
            if (myAdvConfig == null || myAdvConfig.is_reveal != 1) {
                mDatabinding.tvIcon.gone()
            } else {
                mDatabinding.tvIcon.show()
            }
        } else {
            mDatabinding.tvIcon.show()
        }
    }

    /**
     * 显示激励广告
     */
    private fun showRewardAd(action: () -> Unit = {}) {
        // Each ad show runs AdShowCountIncrementer, which pauses playback and adds one to the ad
        // count. action runs only when the ad is closed. A failed request does nothing, and a null
        // ad is only reported.
        AdViewFactory.requestAd("in_unlock_video").observe(this, Observer { adInfo ->
            if (adInfo != null && adInfo.success) {
                val ad = AdPoolFactory
                    .loadAd(
                        adInfo,
                        mDatabinding.rootLayout
                    )
                ad?.onAdShow(AdShowCountIncrementer)
                if (ad != null) {
                    ad.onAdClose {
                        BigDataReportV2Help.reportAlbumDetailPage("js_c", "0")
                        action()
                    }
                } else {
                    BigDataReportV2Help.reportAlbumDetailPage("js_c", "1", "2")
                }
            }
        })
    }

    /**
     * 更新收藏记录
     */
    private fun updateCollectRecord() {
        // Updates the existing record's collect flag and time, or inserts a new record. It then
        // refreshes the icon and posts update_collect.
        val artistId: Long = songInfo.artistId
        if (QmctDbWorkHelper.hasCollectRecord(artistId)) {
            val entity = QmctDbWorkHelper.getCollectRecord(artistId)
            entity?.let {
                it.isCollect = collectStatus
                it.createtime = System.currentTimeMillis()
                QmctDbWorkHelper.saveCollectRecord(it)
            }
        } else {
            val musicRecordDBEntity = CollectPlayRecord(
                album_id = artistId,
                uid = Constants.userId(),
                createtime = System.currentTimeMillis(),
                track_title = songInfo.songName,
                cover_url = songInfo.songCover,
                isCollect = collectStatus,
               )
            QmctDbWorkHelper.insertCollectRecord(musicRecordDBEntity)
        }
        setCollectIcon(collectStatus == 1)

        LiveEventBus.get(
            "update_collect",
            Boolean::class.java
        )
            .post(true)
    }

    /**
     * 更新收藏状态
     */
    private fun updateCollectState() {
        // Sets the initial icon from the stored collect state.
        setCollectIcon(QmctDbWorkHelper.isCollected(songInfo.artistId))
    }

    /**
     * 开始倒计时当显示成功
     */
    private fun startAdCountdownOnShow() {
        // Shows the whole seconds left on tvAdClose; 3 999 ms shows 3. Under one second it
        // switches to the close image, and the tap-to-hide is only wired in onFinish.
        countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                if (seconds != 0) {
                    mDatabinding.tvAdClose.text = seconds.toString()
                } else {
                    mDatabinding.tvAdClose.text = ""
                    mDatabinding.tvAdClose.setBackgroundResource(R.drawable.ic_close_ad2)
                    AdLogger.tag("GlobalMusicListenerTag").d("倒计时$seconds")
                }
            }

            override fun onFinish() {
                AdLogger.tag("GlobalMusicListenerTag").d("倒计时 onFinish")
                mDatabinding.tvAdClose.setOnClickListener {
                    mDatabinding.adPlayListener.hide()
                    mDatabinding.tvAdClose.hide()
                }

            }
        }.start()
    }

    private fun setCollectIcon(isCollect: Boolean) {
        mDatabinding.ivCollect.isSelected = isCollect
        mDatabinding.root.findViewById<TextView>(R.id.tvCollect).setText(if (isCollect) R.string.player_collected else R.string.player_collect)
    }


    /**
     * 更新上一首和下一首的可用状态
     */
    private fun updatePrevNextEnabled() {
        mDatabinding.ivPlayPrevious.isEnabled = PlayerManager.controller().isSkipToPreviousEnabled()
        mDatabinding.ivPlayNext.isEnabled = PlayerManager.controller().isSkipToNextEnabled()
    }

    /**
     * 更新歌曲名和歌手名
     */
    private fun updateSongTexts(currSong: SongInfo?) {
        currSong?.let {
            mDatabinding.tvPlayTitle.text = currSong.artist
            mDatabinding.tvPlayChapter.text = currSong.songName
        }
    }


     /**
      * Hides only the dialog window without dismissing it, so onVisible can show the same dialog
      * again.
      */
     override fun onHidden() {
         super.onHidden()
         AdLogger.tag("Tag270").log("onHidden")
         vipDialog?.takeIf { it.isAdded }?.dialog?.hide() // 隐藏 DialogFragment
     }

     override fun onVisible() {
         super.onVisible()
         AdLogger.tag("Tag270").log("onVisible")
         vipDialog?.takeIf { it.isAdded }?.dialog?.show() // 显示 DialogFragment
     }


}
