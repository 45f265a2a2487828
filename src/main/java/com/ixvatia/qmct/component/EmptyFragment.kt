/*
 * Fragment that adds nothing to BaseFragment; its view teardown only defers upward.
 */
package com.ixvatia.qmct.component

import com.zm.common.BaseFragment

class EmptyFragment : BaseFragment() {
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
