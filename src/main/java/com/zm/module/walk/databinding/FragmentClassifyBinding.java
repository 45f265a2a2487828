/*
 * Declares the classify screen's views as public final fields and supplies factory methods that
 * inflate or bind R.layout.fragment_classify. The constructor only stores the views handed in by a
 * concrete subclass, after passing the component, root and observed-field count to
 * ViewDataBinding. Each inflate or bind overload without a component fills in DataBindingUtil's
 * default component and delegates to the overload that takes one. Those overloads call
 * inflateInternal or bind with this layout id and cast the result back to this type.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zm.module.walk.R;

public abstract class FragmentClassifyBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView ivExpand;

    @NonNull
    public final RecyclerView rvClassify;

    @NonNull
    public final SmartRefreshLayout sflClassifyDetail;

    @NonNull
    public final Toolbar tbClassify;

    @NonNull
    public final AppCompatTextView tvBack;

    @NonNull
    public final AppCompatTextView tvChoseType;

    @NonNull
    public final AppCompatTextView tvClassifyChose;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * The argument order fixes which view lands in which field, so a subclass must pass them in
     * exactly this order. Swapping two views of the same type, such as two of the four
     * AppCompatTextViews, would compile but bind the wrong view.
     */
    public FragmentClassifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, AppCompatImageView ivExpand, RecyclerView rvClassify,
        SmartRefreshLayout sflClassifyDetail, Toolbar tbClassify, AppCompatTextView tvBack,
        AppCompatTextView tvChoseType, AppCompatTextView tvClassifyChose,
        AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivExpand = ivExpand;
        this.rvClassify = rvClassify;
        this.sflClassifyDetail = sflClassifyDetail;
        this.tbClassify = tbClassify;
        this.tvBack = tvBack;
        this.tvChoseType = tvChoseType;
        this.tvClassifyChose = tvClassifyChose;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragmentClassifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        // The inflated tree is attached to parent only when attachToParent is true; otherwise a
        // non-null parent only supplies layout params.
        return (FragmentClassifyBinding)inflateInternal(inflater, R.layout.fragment_classify, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static FragmentClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Equivalent to a null parent and false, so the returned root is detached and the caller
        // must add it to a hierarchy itself.
        return (FragmentClassifyBinding)inflateInternal(inflater, R.layout.fragment_classify, null, false, component);
    }

    public static FragmentClassifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentClassifyBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on a view tree that is already inflated instead of inflating again. The view must
        // be the root of fragment_classify.
        return (FragmentClassifyBinding)bind(component, view, R.layout.fragment_classify);
    }
}
