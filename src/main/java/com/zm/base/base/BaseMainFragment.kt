package com.zm.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zm.common.BaseFragment
import java.lang.reflect.ParameterizedType

/**
 * A page built on a data-binding layout ([layoutId]) and a view model of the type argument [VM]:
 * views, listeners and observers are set up when the view exists; data loads when the page is
 * first shown.
 */
abstract class BaseMainFragment<VM : ViewModel, DB : ViewDataBinding> : BaseFragment() {

    lateinit var mDataBinding: DB

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        // Reads VM from the direct superclass's type arguments. A page must extend
        // BaseMainFragment with concrete types; another generic layer in between breaks this cast.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // Scoped to the fragment, so it outlives a re-created view but not the fragment.
        ViewModelProvider(this).get(type)
    }

    abstract fun layoutId(): Int

    open fun initView() {}

    open fun initListener() {}

    open fun createObserver() {}

    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached: the fragment manager adds the returned root itself.
        mDataBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Layout LiveData follows the view's lifecycle, not the fragment's.
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        createObserver()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Runs after onViewCreated has set up the observers, so they see what loads.
        loadData()
    }
}
