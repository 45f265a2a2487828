/*
 * Abstract BaseFragment subclass that adds nothing; its onDestroyView only calls the parent's.
 */
package com.zm.module.walk.component

import com.zm.common.BaseFragment

/**
 * 描述：可实现懒加载的基类fragment
 */
abstract class BaseLazyFragment : BaseFragment (){

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
