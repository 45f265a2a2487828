package com.zm.base.livedata

import android.content.Intent
import androidx.lifecycle.MutableLiveData

/** An activity result, as the hosting activity received it. */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

/**
 * Keeps only the latest result. A new observer receives the last one set.
 */
object OnActivityResultLiveData : MutableLiveData<ActivityResult>()
