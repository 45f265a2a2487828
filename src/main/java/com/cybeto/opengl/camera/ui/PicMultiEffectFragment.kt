/*
 * Shows a routed picture with a grid of age templates, turns the chosen template into a
 * face-changed bitmap and saves it. On first visibility the fragment requests the age list; its
 * observer prepends the original entry, sets lock and check flags and hands the list to the
 * adapter. A locked template is unlocked only after a rewarded ad pays out. selectTemplate serves
 * a bitmap from bitmapCache or asks the view model, whose faceData observer caches and shows the
 * result. Ad-close work that arrives after state is saved waits in pendingActions until onResume.
 */
package com.cybeto.opengl.camera.ui

import ad.AdDisplayHelper
import ad.AdViewFactory
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.customerview.crop.OnAgeItemClickListener
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.cybeto.opengl.camera.dialog.BackOperationTipDialog
import com.cybeto.opengl.camera.dialog.CommonLoadingDialog
import com.cybeto.opengl.camera.filter.adapter.PicMultiEffectAdapter
import com.cybeto.opengl.camera.util.AdSwitchHelper
import com.cybeto.opengl.camera.util.BitmapSaver
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.util.SpaceItemDecoration
import com.cybeto.opengl.camera.viewmodel.WallpaperViewModel
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Route(path = "/openglcamera/pic_multi_effect_page")
class PicMultiEffectFragment : BaseFragment() {
    /**
     * Built once in initRecyclerView and kept, so the click listener it holds keeps pointing at
     * this fragment.
     */
    private var adapter: PicMultiEffectAdapter? = null

    @JvmField
    @Autowired
    var picPath: String = ""

    @JvmField
    @Autowired
    var originPath: String = ""

    @JvmField
    @Autowired
    var changeMode: Int = 0

    /**
     * Filled only by loadImage's bitmap callback with the encoded original picture.
     */
    private var resultPath: String = ""

    /**
     * Set to "temp_key_" plus the picked age; the faceData observer files each result under
     * whatever key is current when the result arrives.
     */
    private var currentKey: String = ""

    /**
     * The bitmap the save button writes out. The Glide load, a face-change result or a cache hit
     * sets it, and when it is null saving navigates with picPath unchanged.
     */
    var currentBitmap: Bitmap? = null

    private var loadingDialog : CommonLoadingDialog? =null

    /**
     * Kept so the ad-close callback, which runs later, still knows which item to unlock and
     * select.
     */
    private var selectedData: AgeInfoListData? = null

    /**
     * Reset before each template ad, set by onReward and read in onClose, so closing the ad
     * without a reward leaves the item locked.
     */
    private var adUnlocked = false

    // 用于保存Fragment的不可见状态下应该执行的操作
    private var pendingActions = arrayListOf<Runnable>()
    /**
     * Runs queued actions in the order they were added, then empties the list so none runs twice;
     * onResume calls it.
     */
    private fun runPendingActions() {
        for (action in pendingActions) { action.run() }
        pendingActions.clear()
    }

    /**
     * dismissAllowingStateLoss lets this run from onPause and from late async callbacks without
     * throwing after state is saved.
     */
    private fun dismissLoading() {
        loadingDialog?.dismissAllowingStateLoss()
    }

    /**
     * Scoped to this fragment and created on first use, which is the requestAgeInfoList call in
     * onFragmentFirstVisible.
     */
    private val viewModel: WallpaperViewModel by lazy {
        ViewModelProviders.of(this).get(WallpaperViewModel::class.java)
    }

    /**
     * Returning true consumes the back press, so the page is left only through the dialog's
     * confirm callback.
     */
    override fun onBackPressed(): Boolean {
        showBackDialog()
        return true
    }

    /**
     * Setup waits for first visibility instead of onCreateView, so every requireView() call in
     * these methods finds the inflated layout.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel.requestAgeInfoList()
        initObservers()
        initRecyclerView()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pic_multi_effect_layout, container, false)
    }

    override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    /**
     * Re-enables the save button, which the save flow disables while an ad runs, then runs
     * ad-close actions that were queued while state was saved.
     */
    override fun onResume() {
        super.onResume()
        enableSave(true)
        runPendingActions()
    }

    /**
     * Lays the templates out in a 4-column grid; the decoration is added again on every call,
     * while the adapter is created only once.
     */
    private fun initRecyclerView() {
        EventTracker.onEvent("confirm_page_show")
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_filter)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        if (adapter == null) {
            adapter = PicMultiEffectAdapter(object : OnAgeItemClickListener {
                override fun onItemClick(position: Int, data: AgeInfoListData) {
                    selectedData = data
                    Logger.log("position===$position====data====$data")
                    // Position 0 is the original entry that initObservers prepends; it reloads the
                    // original picture and touches neither the cache nor the view model.
                    if (position == 0) {
                        loadImage(0)
                        return
                    }
                    EventTracker.onEvent("confirm_page_template")
                    // A locked item shows loading and plays the "app_bianling_video" ad. Missing
                    // ad data, a failed result or no ad view each end the loading dialog with a
                    // toast.
                    if (data.isLock) {
                        showLoadingDialog()
                        adUnlocked = false
                        val adData = AdViewFactory.loadAd("app_bianling_video")
                        if (adData != null) {
                            // The observer is tied to the fragment's lifecycle, and each
                            // successful emission attaches a fresh set of ad callbacks.
                            adData.observe(this@PicMultiEffectFragment, Observer { result ->
                                if (result != null && result.isSuccess()) {
                                    // 展示广告
                                    val parent = requireView().findViewById<ConstraintLayout>(R.id.adMulTop)
                                    val adView = AdDisplayHelper.showAd(result, parent)
                                    if (adView == null) {
                                        toast(R.string.noad_toast)
                                        dismissLoading()
                                    }
                                    adView?.onError {
                                        dismissLoading()
                                        toast(R.string.noad_toast)
                                    }
                                    adView?.onReward {
                                        adUnlocked = true
                                    }
                                    adView?.onClose {
                                        // isStateSaved is true once onSaveInstanceState has run,
                                        // for example while the ad covers the page. selectTemplate
                                        // shows a DialogFragment, and show() would throw then, so
                                        // the work waits for onResume.
                                        if (childFragmentManager.isStateSaved) {
                                            // 如果当前 Fragment 不是 visible ，向 pendingActions 中添加一个 Runnable 对象，之后在 onResume 中会执行该 Runnable
                                            val runnable = Runnable {
                                                if (adUnlocked) {
                                                    // Clearing the flag on the item object the adapter
                                                    // holds makes the redraw drop its lock.
                                                    selectedData?.isLock = false
                                                    recyclerView.adapter?.notifyDataSetChanged()
                                                    selectTemplate(selectedData!!)
                                                }
                                            }
                                            pendingActions.add(runnable)
                                        } else {
                                            if (adUnlocked) {
                                                selectedData?.isLock = false
                                                recyclerView.adapter?.notifyDataSetChanged()
                                                selectTemplate(selectedData!!)
                                            }
                                        }
                                    }
                                } else {
                                    dismissLoading()
                                    toast(R.string.noad_toast)
                                }
                            })
                        } else {
                            dismissLoading()
                            toast(R.string.noad_toast)
                        }
                    } else {
                        // Unlocked items skip the ad and are selected at once.
                        selectTemplate(selectedData!!)
                    }
                }
            })
        }
        recyclerView.addItemDecoration(SpaceItemDecoration(5f))
        recyclerView.adapter = adapter
        loadImage()
    }

    /**
     * The default of -1 means the routed picture; 0 means the original.
     */
    private fun loadImage(position: Int = -1) {
        try {
            // Position 0 shows and keeps the original image; otherwise both come from picPath.
            Glide.with(this).load(if (position == 0) originPath else picPath).into(requireView().findViewById<ImageView>(R.id.iv_img))
            // A second, bitmap-only request is needed because the first one only fills the
            // ImageView and never exposes the decoded bitmap.
            Glide.with(this).asBitmap().load(if (position == 0) originPath else picPath)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        currentBitmap = resource
                        // The routed picture is cached under the key of the preselected age, 10
                        // for mode 0 and 70 otherwise, so picking that age again hits the cache
                        // instead of the view model; the original is not an age and is not cached.
                        val key = if (changeMode == 0) "temp_key_10" else "temp_key_70"
                        if (position != 0) bitmapCache[key] = currentBitmap!!
                        // A content URI is first resolved to a file path before encoding;
                        // resultPath is the input later sent to requestFaceChange, so selecting a
                        // template before this callback sends an empty string.
                        resultPath = if (originPath.startsWith("content")) {
                            BitmapSaver.encodeImage(BitmapSaver.getPathFromUri(context!!, Uri.parse(originPath)))
                        }else {
                            BitmapSaver.encodeImage(originPath)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener { showBackDialog() }
        // Disabling the button blocks repeated taps while an ad may be loading; saveImage or
        // onResume turns it back on.
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            enableSave(false)
            EventTracker.onEvent("confirm_page_save")
            // 如有广告，先观看广告，观看完后保存；没有则直接保存
            var adUnlocked = false
            // The ad runs only when the switch is on. Every failure path saves at once, but
            // closing the ad without a reward does not save and leaves the button disabled until
            // onResume.
            if (AdSwitchHelper.isEnabled("app_bianling_video1")) {
                val adData = AdViewFactory.loadAd("app_bianling_video1")
                if (adData != null) {
                    adData.observe(this@PicMultiEffectFragment, Observer { result ->
                        if (result != null && result.isSuccess()) {
                            // 展示广告
                            val parent = requireView().findViewById<ConstraintLayout>(R.id.adMulTop)
                            val adView = AdDisplayHelper.showAd(result, parent)
                            if (adView == null) {
                                saveImage()
                            }
                            adView?.onError {
                                saveImage()
                            }
                            adView?.onReward {
                                adUnlocked = true
                            }
                            adView?.onClose {
                                // Deferred to onResume for the same saved-state reason as in the
                                // template flow.
                                if (childFragmentManager.isStateSaved) {
                                    // 如果当前 Fragment 不是 visible ，向 pendingActions 中添加一个 Runnable 对象，之后在 onResume 中会执行该 Runnable
                                    val runnable = Runnable {
                                        if (adUnlocked) {
                                            saveImage()
                                        }
                                    }
                                    pendingActions.add(runnable)
                                } else {
                                    if (adUnlocked) {
                                        saveImage()
                                    }
                                }
                            }
                        } else {
                            saveImage()
                        }
                    })
                } else {
                    saveImage()
                }
            } else {
                saveImage()
            }
        }
    }

    private fun initObservers() {
        viewModel.ageInfoList().observe(this, { filterListRaw ->
            val filterList = arrayListOf<AgeInfoListData>()
            // An empty list leaves the adapter as it was.
            if (filterListRaw.isNotEmpty()) {
                filterList.clear()
                // The prepended age -1 entry built from originPath falls into the else branch
                // below and is never locked.
                filterListRaw.add(0, AgeInfoListData(-1, originPath, false))
                filterListRaw.forEach {
                    // With changeMode 0, age 10 is unlocked and checked and 20 to 70 are locked.
                    // With changeMode 1, age 70 is unlocked and checked and 10 to 60 are locked.
                    // Any other mode locks all seven, and ages outside 10 to 70 stay unlocked.
                    when(it.age) {
                        10, 20, 30 -> { // 模式0默认选中10岁，其余需观看广告解锁
                            if (changeMode == 0 && it.age == 10) {
                                it.isLock = false
                                it.isCheck = true
                            } else {
                                it.isLock = true
                            }
                        }
                        40, 50, 60, 70 -> { // 模式1默认选中70岁，其余需观看广告解锁
                            if (changeMode == 1 && it.age == 70) {
                                it.isLock = false
                                it.isCheck = true
                            } else {
                                it.isLock = true
                            }
                        }
                        else -> {
                            it.isLock = false
                        }
                    }
                }
                filterList.addAll(filterListRaw) // 拷贝原始数据
                // The adapter gets the same list instance the view model emitted, now modified in
                // place.
                adapter?.setNewData(filterListRaw)
            }
        })
        // A null or empty image only closes loading; otherwise the image is decoded, cached under
        // currentKey and shown.
        viewModel.faceData().observe(this, {
            dismissLoading()
            if (it != null && it.image.length > 0) {
                currentBitmap = BitmapSaver.decodeBitmap(it.image)
                bitmapCache[currentKey] = currentBitmap!!
                showBitmap(currentBitmap)
            } else {
                dismissLoading()
            }
        })
    }

    /**
     * With a bitmap, the file is written and picPath points to it before navigating; without one,
     * the save page gets the current picPath.
     */
    private fun saveImage() {
        enableSave(true)
        currentBitmap?.let { saveBitmapToFile(it) }
            ?: router.navigate("/openglcamera/module_pic_save", mapOf("picPath" to picPath))
    }

    private fun saveBitmapToFile(
        bitmap: Bitmap
    ) {
        // The name is the local time down to the second, so two saves in the same second target
        // the same file name.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
        val dateTime = dateFormat.format(Date())
        // Written to the app's own external Downloads directory; context!! throws if the fragment
        // is detached.
        val destFile = File(
            context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "xxbz_$dateTime.jpg"
        )
        BitmapSaver.saveToFile(destFile, bitmap)
        picPath = destFile.toString()
        router.navigate("/openglcamera/module_pic_save", mapOf("picPath" to picPath))
    }

    /**
     * A null bitmap leaves the current image as it is; loading is closed either way.
     */
    private fun showBitmap(bitmap: Bitmap?) {
        dismissLoading()
        if (bitmap != null) {
            requireView().findViewById<ImageView>(R.id.iv_img).setImageBitmap(bitmap)
        }
    }

    private fun showBackDialog(){
        EventTracker.onEvent("confirm_page_back")
        // The event is tracked even when the fragment is not added, but the dialog is shown only
        // when it is.
        if (!this.isAdded) return
        val tipDialog = BackOperationTipDialog().setTitle("离开前请保存您的作品哦！")
        tipDialog.clickCallBack = { router.back() }
        tipDialog.show(childFragmentManager,"tip")
    }

    /**
     * Only the reference is replaced, not the dialog, so callers close any earlier dialog first,
     * as selectTemplate does.
     */
    private fun showLoadingDialog(content:String = "图像处理中...") {
        if (!this.isAdded) return
        loadingDialog=null
        loadingDialog = CommonLoadingDialog().setMessage(content)
        loadingDialog?.show(childFragmentManager,"loadingDialog")
    }

    /**
     * Keyed "temp_key_<age>", filled by loadImage for the preselected age and by the faceData
     * observer, and kept for the life of this fragment instance.
     */
    private var bitmapCache = hashMapOf<String, Bitmap?>()
    private fun selectTemplate(data: AgeInfoListData) {
        dismissLoading()
        showLoadingDialog()
        currentKey = "temp_key_" + data.age
        // A hit shows the cached bitmap and closes loading; a miss, including an empty cache,
        // sends a request. For example, with changeMode 0 and the routed picture loaded, picking
        // age 10 hits "temp_key_10" and sends no request.
        if (bitmapCache.isNotEmpty()) {
            val isExist = bitmapCache.any { it.key == currentKey }
            if (isExist) {
                currentBitmap = bitmapCache.get(currentKey)
                showBitmap(currentBitmap)
                dismissLoading()
            } else {
                viewModel.requestFaceChange(data.age, resultPath)
            }
        } else {
            viewModel.requestFaceChange(data.age, resultPath)
        }
    }

    /**
     * Safe calls make this a no-op when the view is gone, as can happen when it runs after
     * onDestroyView.
     */
    private fun enableSave(enabled: Boolean) {
        view?.findViewById<TextView>(R.id.tv_save)?.isEnabled = enabled
        view?.findViewById<TextView>(R.id.tv_save)?.isClickable = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
