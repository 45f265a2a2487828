/*
 * Gives typed access to the back button, the pull-to-refresh container and the list of the
 * fragment_randomlistener layout, and offers static ways to inflate that layout or attach to an
 * existing root. Every overload ends in a ViewDataBinding helper with
 * R.layout.fragment_randomlistener and a cast to this type. The concrete class resolves the three
 * views by slot and passes them to the constructor, after which the fields never change. Since the
 * binding writes nothing to these views, a screen that uses it wires up the refresh listener, the
 * list's layout manager and adapter, and the back action itself.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for fragment_randomlistener; the concrete subclass maps views by slot index.
 */
public abstract class RandomListenerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivBack;

    /**
     * The refresh container from the SmartRefreshLayout library; the binding only holds the
     * reference and sets no listener on it.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * This list receives no layout manager or adapter from the binding, so it stays empty until a
     * caller provides both.
     */
    @NonNull
    public final RecyclerView rvAllRandomListener;

    /**
     * The local field count passes to the base class unchanged; the views arrive in field order.
     */
    public RandomListenerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivBack,
        SmartRefreshLayout refreshLayout,
        RecyclerView rvAllRandomListener) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.refreshLayout = refreshLayout;
        this.rvAllRandomListener = rvAllRandomListener;
    }

    @NonNull
    public static RandomListenerBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // resolved against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RandomListenerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // A fragment's onCreateView usually passes its container here, with attachToParent false
        // because the fragment manager attaches the view.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RandomListenerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        return (RandomListenerBinding)inflateInternal(inflater, R.layout.fragment_randomlistener, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static RandomListenerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attach false returns a detached root.
        return (RandomListenerBinding)inflateInternal(inflater, R.layout.fragment_randomlistener, null, false, component);
    }

    public static RandomListenerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RandomListenerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_randomlistener layout, and the cast
        // assumes the binding found for it has this type.
        return (RandomListenerBinding)bind(component, view, R.layout.fragment_randomlistener);
    }
}
