/*
 * Shows a description string passed in through the fragment's arguments; the view is inflated
 * empty, and the text is put into it only when the fragment first becomes visible.
 */
package com.zm.module.walk.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf

import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import com.zm.module.walk.R

/**
 * Shows the fixed description text passed in its arguments when the fragment is built.
 */
class ArticlesDescriptionsFragment : BaseFragment() {

    companion object {
        /**
         * The text goes into the arguments bundle, so a fragment the system recreates still has
         * it.
         */
        fun newInstance(content: String) = ArticlesDescriptionsFragment().apply { arguments = bundleOf("content" to content) }
    }

    /**
     * Read once, on first access. A missing key yields an empty string.
     */
    private val content by lazy { requireArguments().getString("content", "") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_article_description_layout, container, false)
    }

    override fun onFragmentFirstVisible() {
        Logger.d("==============onFragmentFirstVisible")
        requireView().findViewById<TextView>(R.id.tv_content).apply {
            text = content
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("==============onResume")
    }

}
