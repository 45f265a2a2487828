package app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseApplication

/**
 * The app's application: sets up the router, and runs [init] (the set-up that waits for the
 * user's consent) when the start flow says so.
 */
open class MyApplication : BaseApplication() {

    private var initialized = false

    override fun onCreate() {
        super.onCreate()
        // Runs in every process and before any init(), so routing works before the user consents.
        initRouter(this)
    }

    /** True in the app's own process (not in a service's or a push process). */
    fun isRunInMainProcess(): Boolean {
        // getProcessName exists from API 28; older systems look this pid up among the running
        // processes.
        val name = (if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null)
            ?: (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }?.processName
        // A process whose name cannot be found counts as the main one.
        return name == null || name == packageName
    }

    /** The set-up that waits for the user agreement; runs once. */
    open fun init() {
        // The flag is set before the work, so a second call made during set-up returns at once.
        if (initialized) return
        initialized = true
        // Pages report their own start and end (onPageStart/onPageEnd).
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    companion object {
        /** Modules whose route tables the build generates (arouter-api's own first). */
        private val ROUTE_MODULES = listOf("arouterapi", "app")
        private var routesRegistered = false

        /**
         * Registers the generated route tables (as ARouter's register plugin does on a device, so no
         * dex scan is needed), then starts ARouter. Both happen once per process.
         */
        @Synchronized
        fun initRouter(app: Application) {
            if (!routesRegistered) {
                routesRegistered = true
                // register is not public, so it is called through reflection; if the method is
                // absent, this throws.
                val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
                register.isAccessible = true
                for (module in ROUTE_MODULES) {
                    for (kind in listOf("Root", "Providers", "Interceptors")) {
                        // The escaped $$ are literal, e.g. ARouter$$Root$$app.
                        val name = "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module"
                        // Tables that a module does not have are skipped.
                        val exists = runCatching { Class.forName(name) }.isSuccess
                        if (exists) register.invoke(null, name)
                    }
                }
            }
            // Runs on every call, not only on the first.
            ARouter.init(app)
        }
    }
}
