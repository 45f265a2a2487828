package com.ixvatia.qmct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvatia.qmct.R;

/**
 * Base binding for one interest category item; the concrete subclass maps views by slot index.
 */
public abstract class ItemInfocategoryBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clInfoCategory;

    @NonNull
    public final AppCompatImageView ivItemCategory;

    @NonNull
    public final AppCompatTextView tvItemCategory;

    /**
     * _localFieldCount is how many observable fields the binding watches. The three views come in
     * already found.
     */
    public ItemInfocategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clInfoCategory, AppCompatImageView ivItemCategory,
        AppCompatTextView tvItemCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInfoCategory = clInfoCategory;
        this.ivItemCategory = ivItemCategory;
        this.tvItemCategory = tvItemCategory;
    }

    @NonNull
    public static ItemInfocategoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default binding component, which is null when none has been set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInfocategoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal returns a plain ViewDataBinding. The cast holds only while
        // item_infocategory maps to this binding type.
        return (ItemInfocategoryBinding)inflateInternal(inflater, R.layout.item_infocategory, parent, attachToParent, component);
    }

    public static ItemInfocategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInfocategoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_infocategory layout, or the cast fails.
        return (ItemInfocategoryBinding)bind(component, view, R.layout.item_infocategory);
    }
}
