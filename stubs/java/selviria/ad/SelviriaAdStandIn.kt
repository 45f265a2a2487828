// Stand-in for the selviria ad SDK (not served): its factory, slot content and config manager as
// AdPreloader calls them. No ad source exists, so nothing is ever preloaded or shown; the
// preload reports are kept in memory.
package selviria.ad

import android.app.Activity
import android.app.Application
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication

object AdViewFactory {
    val app: Application get() = BaseApplication.instance()

    val activity: Activity get() = BaseActivity.activity
}
