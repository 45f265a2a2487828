package com.zm.module_health.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zm.module_health.data.HealthInfoEntity
import com.zm.module_health.repository.BodyDataRepository
import helpers.HelperFacade
import kotlinx.coroutines.launch

/** The user's body data (sex, age, height, weight) as the server keeps it. */
class BodyDataModel : ViewModel() {
    private val bodyData = MutableLiveData<HealthInfoEntity?>()

    fun getBodeDataLiveData(): LiveData<HealthInfoEntity?> = bodyData

    /** Reads the body data; the live data gets it, null when there is none. */
    fun getBodyData() {
        // The value is set on the main thread; null reaches observers when there is no body data.
        viewModelScope.launch { bodyData.value = HelperFacade.dataHelper.bodyData() }
    }

    /**
     * Saving does not update the live data; getBodyData() reads it again.
     */
    fun saveBodyData(sex: Int, age: Int, height: Int, weight: Int) = BodyDataRepository.saveBody(sex, age, height, weight)
}
