// Stand-in for the selviria ad SDK's view factory (not served): the application and activity
// AdPreloader asks it for. No ad source exists, so nothing is ever preloaded or shown.
package selviria.ad

import android.app.Activity
import android.app.Application
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication

object AdViewFactory {
    val app: Application get() = BaseApplication.instance()

    val activity: Activity get() = BaseActivity.activity
}
