/*
 * Provides the static entry points that create or attach a binding for item_chose_recommend; the
 * class declares no view fields. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). The deprecated ones call inflateInternal or bind with
 * R.layout.item_chose_recommend and cast the result to this type.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for item_chose_recommend; the concrete subclass maps views by slot index.
 */
public abstract class ItemChoseRecommendBinding extends ViewDataBinding {

    /**
     * Only forwards to ViewDataBinding, as there are no views with ids to store.
     */
    public ItemChoseRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemChoseRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, the same as passing null and false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChoseRecommendBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemChoseRecommendBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        // The parent, when given, supplies the root's layout params, and attachToParent decides
        // whether the row is added to it.
        return (ItemChoseRecommendBinding)inflateInternal(inflater, R.layout.item_chose_recommend, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemChoseRecommendBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemChoseRecommendBinding)inflateInternal(inflater, R.layout.item_chose_recommend, null, false, component);
    }

    /**
     * Attaches a binding to a view already inflated from this layout instead of inflating one.
     */
    public static ItemChoseRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChoseRecommendBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemChoseRecommendBinding)bind(component, view, R.layout.item_chose_recommend);
    }
}
