/*
 * Shows a three-column grid of device photos behind a storage-permission check, and sends the user
 * on to either the camera or the crop page. When the fragment first becomes visible, it builds the
 * list and click handlers and then checks storage permission. Once storage is granted, loadAlbums
 * fills the adapter with a camera tile in front of the photos. Tapping the camera tile goes
 * through a camera-permission check before navigating, while tapping a photo goes straight to the
 * crop route. Request codes 1 and 2 tie each permission request to its branch in
 * onRequestPermissionsResult.
 */
package com.cybeto.opengl.camera.ui

import ad.AdViewFactory
import ad.AdDisplayHelper
import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.data.PhotoModel
import com.cybeto.opengl.camera.filter.adapter.AlbumAdapter
import com.cybeto.opengl.camera.util.AlbumLoadCallback
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.util.SpaceItemDecoration
import com.cybeto.opengl.camera.util.AdSwitchHelper
import com.cybeto.opengl.camera.util.findAllPhoto
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import com.zm.common.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/openglcamera/select_album")
class PicSelectFragment : BaseFragment() {

    /**
     * Both arrays are built right before use and only serve as the argument to requestPermissions.
     */
    private var storagePermissions: Array<String>? = null
    private var cameraPermissions: Array<String>? = null

    /**
     * Defaults to 0 unless ARouter injection sets it, and is forwarded unchanged to both the crop
     * and camera routes.
     */
    @Autowired
    @JvmField
    var changeMode: Int = 0

    private var albumAdapter: AlbumAdapter? = null

    private var pendingRequestCode = -1

    private fun requestStoragePermissions() {
        storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // Both storage permissions must already be granted to load immediately; otherwise both are
        // requested together.
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 两个权限都已授予
            loadAlbums()
        } else {
            // Request code 1 routes the answer to the storage branch of
            // onRequestPermissionsResult.
            requestPermissions(storagePermissions!!, 1)
        }

    }

    private fun requestCameraPermission() {
        cameraPermissions = arrayOf(Manifest.permission.CAMERA)

        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 未授予相机权限，申请权限
            requestPermissions(cameraPermissions!!, 2)
        } else {
            // 相机权限已经授予
            openCameraPage()
        }

    }

    private fun loadAlbums() {
        // If the fragment has no context, the safe call skips loading and the grid keeps its
        // current data.
        context?.findAllPhoto(callback = object : AlbumLoadCallback {
            override fun onLoaded(photos: MutableList<PhotoModel>) {
                // 回到主线程更新列表
                GlobalScope.launch(Dispatchers.Main) {
                    Logger.log("=======================albums size ===" + photos.size)
                    // The received list is mutated, and a placeholder is inserted at index 0 so
                    // the first grid cell is the camera tile; for example, 5 found photos become 6
                    // items with the camera tile at position 0.
                    photos.add(0, PhotoModel(isCamera = true))
                    albumAdapter?.setNewData(photos)
                }
            }

        })
    }

    private fun initClickListeners() {
        // Behaves the same as onBackPressed, with the same event and router.back.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            EventTracker.onEvent("photo_album_page_back")
            router.back()
        }
        // Delegates to the shared CancelClickListener, which only records and flushes the cancel
        // event.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(CancelClickListener)
    }

    private fun setupAlbumList() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_album)
        rv.layoutManager = GridLayoutManager(rv.context, 3)

        // An existing adapter is reused, but its callBack is reassigned on every call.
        if (null == albumAdapter) {
            albumAdapter = AlbumAdapter()
        }
        // Receives the tapped PhotoModel, and the isCamera flag selects both the tracked event and
        // the action.
        albumAdapter?.callBack = {

            EventTracker.onEvent(
                if (it.isCamera)
                    "photo_album_page_tackpicture"
                else {
                    "photo_album_page_selectpicture"
                }
            )
            if (it.isCamera) {
                requestCameraPermission()
            } else {
                // The photo path and changeMode travel to the crop page as route arguments.
                router.navigate(
                    "/openglcamera/pic_pre_cut",
                    mapOf("picPath" to it.path, "changeMode" to changeMode)
                )
            }

        }
        // Each call adds another decoration; onFragmentFirstVisible is the only caller shown.
        rv.addItemDecoration(SpaceItemDecoration(6f))
        rv.adapter = albumAdapter

    }


    private fun openCameraPage() {
        router.navigate("/openglcamera/filter_take_camera", mapOf(
            "changeMode" to changeMode
        ))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain iv_back, tv_cancel, rv_album and root, which are looked up later
        // by id.
        return inflater.inflate(R.layout.fragmet_pic_sel, container, false)
    }

    override fun onBackPressed(): Boolean {
        EventTracker.onEvent("photo_album_page_back")
        router.back()
        return true
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        Logger.tag("PicSelectFragment").log("========changeMode==" + changeMode)
        // The adapter must exist before requestStoragePermissions, because with permission already
        // granted loadAlbums can deliver data right away.
        setupAlbumList()
        initClickListeners()
        requestStoragePermissions()
        EventTracker.onEvent("photo_album_page_show")

        //广告展示
        showAd()

        //收到相册刷新通知时重新加载
        LiveEventBus
            .get("refresh_pic_folder", Boolean::class.java)
            .observe(this, Observer {
                // Only a true value re-runs the permission check and reload; false is ignored.
                if (it)
                    requestStoragePermissions()
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Empty grantResults, as when the request is interrupted, count as a denial. Only the
        // first result is checked, which for storage is WRITE_EXTERNAL_STORAGE.
        when (requestCode) {
            1 -> {
                // 存储权限请求结果回调
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 存储权限已授予
                    loadAlbums()
                } else {
                    // 存储权限被拒绝
                    ToastUtils.showToast("未授权不能使用本页面功能")
                }
            }

            2 -> {
                // 相机权限请求结果回调
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限已授予
                    openCameraPage()
                } else {
                    // 相机权限被拒绝
                    ToastUtils.showToast("未授权不能使用相机")
                }
            }
        }
    }

    private fun showAd() {
        // Nothing loads unless the switch for this ad key is enabled, and a null LiveData from
        // loadAd shows nothing.
        if (AdSwitchHelper.isEnabled("in_bianling_chaping")) {
            val adLiveData = AdViewFactory.loadAd("in_bianling_chaping")
            adLiveData?.observe(this, Observer { adData ->
                if (adData?.isSuccess() == true) {
                    val root = requireView().findViewById<ConstraintLayout>(R.id.root)

                    // The ad is placed into the root ConstraintLayout, and its no-ad and shown
                    // callbacks only log.
                    val adView = AdDisplayHelper.show(adData, root)
                    adView?.onNoAd {
                        Logger.log("===onNoAD")
                    }
                    adView?.onAdShow {
                        Logger.log("===onAdShow")
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
