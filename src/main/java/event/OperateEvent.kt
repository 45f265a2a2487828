package event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Posted when the operating activities should be fetched again. Pages observe it with one shared
 * observer object, so a new page takes the observer over from the one before it.
 */
object OperateEvent : MutableLiveData<Boolean>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        // Removing first drops the earlier page's registration, because LiveData refuses one
        // observer object under two different owners.
        removeObserver(observer)
        super.observe(owner, observer)
    }
}
