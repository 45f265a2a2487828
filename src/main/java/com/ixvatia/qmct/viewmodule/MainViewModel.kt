package com.ixvatia.qmct.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.ApiConstants
import app.core.RoutePaths
import com.ixvatia.qmct.data.NavTabEntity
import com.zm.common.Kue
import com.zm.common.router.Router
import configs.code
import configs.http
import configs.parse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import selviria.device.Device
import service.IMineService

/**
 * The start flow's state: the user set-up and the main page's tabs from the server.
 */
class MainViewModel : ViewModel() {

    private val userInfoReady = MutableLiveData<Boolean>()
    private val navTabs = MutableLiveData<List<NavTabEntity>>()

    fun userInfoReady(): LiveData<Boolean> = userInfoReady

    fun navTabs(): LiveData<List<NavTabEntity>> = navTabs

    /** Makes sure the device id exists before the device and user are synced. */
    fun prepareSplash() {
        // Called for its effect; the returned id is not used here.
        Device.getUDI()
    }

    /** Refreshes the user on the server; ready is posted either way, the user being known already. */
    fun initUserInfo() {
        // GlobalScope, so the sync is not cancelled when this view model is cleared. postValue
        // because this runs on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            // A missing service or a thrown sync is swallowed, so ready is still posted.
            runCatching { (Router.getService(RoutePaths.MINE_SERVICE) as? IMineService)?.initUserInfo() }
            userInfoReady.postValue(true)
        }
    }

    /** Loads the tab list; a failed answer gives an empty list, so the start flow still moves on. */
    fun loadNavTabs() {
        Kue.http.get {
            url = ApiConstants.NAV_NEW
            onSuccess {
                // A non-zero code and a body that fails to parse both count as no tabs.
                val tabs = if (it.code() == 0) runCatching { it.parse(Array<NavTabEntity>::class.java) }.getOrNull() else null
                navTabs.value = tabs?.toList() ?: emptyList()
            }
            onError { navTabs.value = emptyList() }
        }
    }
}
