/*
 * Base activity that shows routed fragments in its content view through a lazily created Router.
 * It keeps the activity most recently created or resumed in a companion field. Back and key events
 * go first to the router's top page when that page is a BaseFragment. Activity results are posted
 * to OnActivityResultLiveData for any observer.
 */
package com.zm.common

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.zm.base.livedata.ActivityResult
import com.zm.base.livedata.OnActivityResultLiveData
import com.zm.common.router.Router

/**
 * Hosts routed fragments in its content view through [mRouter] and keeps track of the activity
 * in front, which framework code reaches as [context], [activity] or [currentActivity].
 */
open class BaseActivity : AppCompatActivity() {

    val mRouter: Router by lazy { Router(this, android.R.id.content) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = this
    }

    override fun onResume() {
        super.onResume()
        // Set again on resume so that, when another activity closes, the one coming back to the
        // front becomes current again.
        current = this
    }

    override fun onDestroy() {
        // Cleared only while this is still current, so a newer activity that its own onCreate
        // stored is not lost.
        if (current === this) current = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        OnActivityResultLiveData.value = ActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val top = mRouter.topFragment() as? BaseFragment
        if (top != null && top.onKeyDown(keyCode, event)) return true
        return super.onKeyDown(keyCode, event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val top = mRouter.topFragment() as? BaseFragment
        if (top != null && top.onBackPressed()) return
        // When no page handles the press, the router closes its top page; the activity's default
        // back runs only at the last page.
        if (!mRouter.back()) super.onBackPressed()
    }

    companion object {
        private var current: BaseActivity? = null

        val context: BaseActivity? get() = current

        /**
         * Throws when no activity is current, such as before the first onCreate or after the
         * current one is destroyed.
         */
        val activity: BaseActivity get() = current ?: throw IllegalStateException("no activity")

        fun currentActivity(): BaseActivity? = current
    }
}
