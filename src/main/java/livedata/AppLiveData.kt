package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.ApiConstants
import com.zm.common.Kue
import configs.code
import configs.http
import configs.parse
import data.SexAndInterestEntity

/** True under the HW state (switch status). */
object IsHwLiveData : MutableLiveData<Boolean>()

/** Whether gender and interests are to be collected. */
object SexAndInterestLiveData : MutableLiveData<SexAndInterestEntity>()

/** Result of binding WeChat: errorCode 0 on success, with the new avatar. */
data class WxBindState(val errorCode: Int, val errorMessage: String? = null, val head_img: String? = null)

object WxBindStateLiveData : MutableLiveData<WxBindState>()

/** The same bind results, for the pages that refresh on them. */
object UserInfoLiveData : MutableLiveData<WxBindState>()

/** Asks open web pages to reload. */
object RefreshLiveData : MutableLiveData<Boolean>() {
    /**
     * Observers get values only while [owner] is at least started, and are removed when it is
     * destroyed.
     */
    fun subscribe(owner: LifecycleOwner, observer: Observer<Boolean>) = observe(owner, observer)
}

/** The user's coins and their value. */
data class CoinInfo(val coin: Long = 0, val coin_rmb: Double = 0.0)

object CoinInfoLiveData : MutableLiveData<CoinInfo>() {
    /** Fetches the coins from the server and posts them; a failed answer posts nothing. */
    fun refresh() {
        Kue.http.get {
            url = ApiConstants.COIN_INFO
            // Only code 0 with a parsed body is posted; any other answer keeps the last value, and
            // observers hear nothing.
            onSuccess { if (it.code() == 0) it.parse(CoinInfo::class.java)?.let { info -> postValue(info) } }
        }
    }
}
