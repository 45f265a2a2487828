package com.zm.module.task.component

import android.content.Context
import app.core.RoutePaths
import com.alibaba.android.arouter.facade.annotation.Route
import livedata.RefreshLiveData
import service.ITaskService

/**
 * The tasks ("/task/service"). The task pages are web pages, so refreshing the tasks' state
 * asks the open ones to reload.
 */
@Route(path = RoutePaths.TASK_SERVICE)
class TaskService : ITaskService {

    override fun refresh(force: Boolean) {
        // force is handed on as it is; the open task pages decide how to reload.
        RefreshLiveData.postValue(force)
    }

    /**
     * Nothing to set up.
     */
    override fun init(context: Context?) {}
}
