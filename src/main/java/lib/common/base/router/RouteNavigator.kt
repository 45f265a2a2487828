package lib.common.base.router

import android.content.Context
import com.zm.common.BaseActivity
import com.zm.common.router.Router

/**
 * Static access to routing: pages opened in a given host, services by path, and the time of the
 * last ad request shared between pages.
 */
object RouteNavigator {

    /** Services (IProvider) by path. */
    object Services {
        /** Makes sure the service at [path] is created and initialised. */
        fun open(path: String) {
            // The returned service is dropped; only the getService call itself matters here.
            Router.getService(path)
        }

        fun get(path: String): Any? = Router.getService(path)
    }

    /**
     * The same object as Services, for callers that read it as a property.
     */
    val service = Services

    val instance: RouteNavigator get() = this

    /**
     * Kept in memory only, so it is 0 after every process start.
     */
    private var lastAdRequestTime = 0L

    fun getLastAdRequestTime() = lastAdRequestTime

    fun setLastAdRequestTime(time: Long) {
        lastAdRequestTime = time
    }

    fun getService(path: String): Any? = Router.getService(path)

    fun findService(path: String): Any? = Router.getService(path)

    /** Opens the page at [path] in [context]'s router (the activity in front if [context] has none). */
    fun navigate(context: Context, path: String, args: Map<String, Any?> = emptyMap()) {
        // A context that is not a BaseActivity, such as the application, falls back to
        // Router.global.
        val router = (context as? BaseActivity)?.mRouter ?: Router.global
        router.navigate(path, args)
    }
}
