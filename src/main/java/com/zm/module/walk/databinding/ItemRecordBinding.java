/*
 * Exposes the cover image, the text views and the root container of the item_record layout as
 * typed fields, along with the static entry points that inflate the layout or attach to an already
 * inflated root. Every overload reaches a ViewDataBinding helper with R.layout.item_record, and
 * the result is cast to this type. The concrete class reads each view from a numbered slot and
 * passes them in the order the parameters are declared, so the fields are fixed once construction
 * ends. The binding itself never writes to these views.
 */
package com.zm.module.walk.databinding;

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

import com.zm.module.walk.R;

/**
 * Base binding for item_record; the concrete subclass maps views by slot index.
 */
public abstract class ItemRecordBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivCover;

    /**
     * The concrete class fills this from slot 0, which makes it the layout's root view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView tvIcon;

    @NonNull
    public final AppCompatTextView tvPlayCount;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Parameters are in field order; the concrete class must pick the matching slot index for each
     * one, or a cast fails.
     */
    public ItemRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivCover,
        ConstraintLayout rootLayout,
        AppCompatTextView tvIcon,
        AppCompatTextView tvPlayCount,
        AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.rootLayout = rootLayout;
        this.tvIcon = tvIcon;
        this.tvPlayCount = tvPlayCount;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root's layout_ sizes are not resolved against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the row's parent gives correct layout params; keep attachToParent false when a
        // RecyclerView adapter attaches the row.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        return (ItemRecordBinding)inflateInternal(inflater, R.layout.item_record, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attach false yields a detached root.
        return (ItemRecordBinding)inflateInternal(inflater, R.layout.item_record, null, false, component);
    }

    public static ItemRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecordBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be an item_record root; the binding found for it is cast to this type
        // unchecked.
        return (ItemRecordBinding)bind(component, view, R.layout.item_record);
    }
}
