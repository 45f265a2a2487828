/*
 * Returns true from check only when the fragment has an attached activity, both fragment and
 * activity are at least RESUMED, and the fragment and its parent fragment are visible, logging
 * each condition as it is tested.
 */
package app.operate.check

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import app.modules.base.util.ShowCondition

import com.zm.common.util.status

class FragmentOperateChecker(
        private val fragment: Fragment
) : OperateCheck, ShowCondition {

    override fun check(): Boolean {
        // && stops at the first false condition, so later ones are neither tested nor logged; a
        // fragment with no parent always fails the last test.
        val result = logCondition(fragment.activity != null, "activity")
                && logCondition(fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED), "currentState")
                && logCondition(
                        fragment.activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false,
                        "activity currentState"
                )
                && logCondition(fragment.isVisible, "isVisible")
                && logCondition(fragment.parentFragment?.isVisible ?: false, "parentFragment isVisible")
        "OperateChecker".status().d("--------------------log over ---------------")
        return result
    }


    // Logs the condition under its name and passes its value through
    private fun logCondition(check: Boolean, desc: String): Boolean {
        "OperateChecker".status().d(desc + " = " + check)
        return check
    }


}
