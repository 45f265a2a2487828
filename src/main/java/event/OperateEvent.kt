package event

import androidx.lifecycle.MutableLiveData

/** Posted when the operating activities should be fetched again. */
object OperateEvent : MutableLiveData<Boolean>()
