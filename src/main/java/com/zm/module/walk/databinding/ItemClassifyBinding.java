/*
 * Holds typed references to the image and text views of the item_classify layout, and offers the
 * static entry points that create or attach one. Every inflate and bind overload ends in a
 * ViewDataBinding helper called with R.layout.item_classify, and the result is cast to this type,
 * so the binding built for that layout must extend it or the cast fails. The concrete class looks
 * the views up first and then calls the constructor, so each field is fixed once construction
 * ends.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for item_classify; the concrete subclass maps views by slot index.
 */
public abstract class ItemClassifyBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivItemClassify;

    @NonNull
    public final AppCompatTextView tvItemClassify;

    /**
     * _localFieldCount goes straight to the base class; the concrete class passes 0 because this
     * layout observes no fields.
     */
    public ItemClassifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivItemClassify,
        AppCompatTextView tvItemClassify) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivItemClassify = ivItemClassify;
        this.tvItemClassify = tvItemClassify;
    }

    @NonNull
    public static ItemClassifyBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes no parent, so the root's layout_ attributes are not resolved against any
        // container; list items should use the parent overload instead.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent, the root takes its layout params from it; pass attachToParent false when
        // a RecyclerView adapter attaches the view itself.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        return (ItemClassifyBinding)inflateInternal(inflater, R.layout.item_classify, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemClassifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and false attach mean the returned root is detached and has no
        // parent-derived layout params.
        return (ItemClassifyBinding)inflateInternal(inflater, R.layout.item_classify, null, false, component);
    }

    public static ItemClassifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemClassifyBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated item_classify layout, and the lookup result is
        // cast to this type without any check.
        return (ItemClassifyBinding)bind(component, view, R.layout.item_classify);
    }
}
