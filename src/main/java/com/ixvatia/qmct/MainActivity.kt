package com.ixvatia.qmct

import android.os.Bundle
import app.core.RoutePaths
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity

/** The launcher: hosts the routed pages and starts with the splash. */
@Route(path = RoutePaths.MAIN_ACTIVITY)
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the restored pages stay and the splash
        // is not shown again.
        if (savedInstanceState == null) mRouter.navigate(RoutePaths.APP_SPLASH)
    }
}
