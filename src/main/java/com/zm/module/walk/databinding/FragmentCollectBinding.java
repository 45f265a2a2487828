/*
 * Exposes the collect screen's five views as public final fields and offers static ways to create
 * the binding for R.layout.fragment_collect. Each overload without a component supplies
 * DataBindingUtil's default component and forwards to the overload that takes one. Those overloads
 * call inflateInternal for a new tree or bind for an existing one, then cast the result to this
 * type.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zm.module.walk.R;

public abstract class FragmentCollectBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final RecyclerView rvCollect;

    @NonNull
    public final Toolbar tbCollect;

    @NonNull
    public final AppCompatTextView tvBack;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Subclasses must pass the views in this parameter order. tvBack and tvTitle share a type, so
     * swapping them would compile but assign the wrong text view to each field.
     */
    public FragmentCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clMain, RecyclerView rvCollect, Toolbar tbCollect,
        AppCompatTextView tvBack, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clMain = clMain;
        this.rvCollect = rvCollect;
        this.tbCollect = tbCollect;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        // The tree is attached to parent only when attachToParent is true.
        return (FragmentCollectBinding)inflateInternal(inflater, R.layout.fragment_collect, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with false means the new root is returned detached, for the caller to
        // attach.
        return (FragmentCollectBinding)inflateInternal(inflater, R.layout.fragment_collect, null, false, component);
    }

    public static FragmentCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCollectBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from fragment_collect instead of inflating a new tree; the
        // view must be that layout's root.
        return (FragmentCollectBinding)bind(component, view, R.layout.fragment_collect);
    }
}
