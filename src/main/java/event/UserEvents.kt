package event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Posted when the stored user info changes. */
object UserInfoEvent : MutableLiveData<Boolean>() {
    /**
     * This is a plain observe, so a new observer gets the last posted value at once.
     */
    fun observeChange(owner: LifecycleOwner, observer: Observer<Boolean>) = observe(owner, observer)
}

/** Posted when the user is logged out. */
object LogoutHelper : MutableLiveData<Boolean>() {
    fun observeLogout(owner: LifecycleOwner, observer: Observer<Boolean>) = observe(owner, observer)
}
