package com.zm.module.walk.operate

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import app.operate.check.OperateCheck
import com.zm.module.walk.data.ActivityEntity
import com.zm.module.walk.data.NewActivityAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The home page's operating activities: loads them from the server and keeps the pages' checks of
 * when an activity may show (a page's check goes with the page).
 */
object OperateManager {

    val activities = MutableLiveData<List<ActivityEntity>>()
    private val checkers = LinkedHashMap<Fragment, OperateCheck>()

    fun getNewActivities() {
        GlobalScope.launch(Dispatchers.IO) {
            activities.postValue(NewActivityAll.loadActivities().list)
        }
    }

    fun addFragmentChecker(fragment: Fragment, checker: OperateCheck) {
        checkers[fragment] = checker
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) checkers.remove(fragment)
        })
    }

    /** True when some page allows an activity to show now. */
    fun canShow(): Boolean = checkers.values.any { it.check() }
}
