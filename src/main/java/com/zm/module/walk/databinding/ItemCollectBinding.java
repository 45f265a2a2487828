/*
 * Exposes the seven views of the item_collect layout as typed fields, together with static
 * factories that inflate that layout or attach to an already inflated root. All overloads reach a
 * ViewDataBinding helper with R.layout.item_collect and cast the result to this type. The concrete
 * class resolves each view from a numbered slot and passes them to the constructor in the order
 * the parameters are declared. The fields are final and non-null, so a view missing from the
 * layout or of the wrong class fails during construction rather than on later use.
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
import com.google.android.flexbox.FlexboxLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for item_collect; the concrete subclass maps views by slot index.
 */
public abstract class ItemCollectBinding extends ViewDataBinding {

    /**
     * This is a flexbox container, so any tag views added to it wrap onto new lines instead of
     * overflowing horizontally.
     */
    @NonNull
    public final FlexboxLayout flTags;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final AppCompatImageView ivCover;

    /**
     * The concrete class fills this from slot 0, so it is the layout's root view and the same
     * object the binding reports as its root.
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
     * The parameters follow field order, not slot order, so the concrete class has to pick the
     * matching slot index for each one.
     */
    public ItemCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FlexboxLayout flTags,
        AppCompatImageView ivCancel,
        AppCompatImageView ivCover,
        ConstraintLayout rootLayout,
        AppCompatTextView tvIcon,
        AppCompatTextView tvPlayCount,
        AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flTags = flTags;
        this.ivCancel = ivCancel;
        this.ivCover = ivCover;
        this.rootLayout = rootLayout;
        this.tvIcon = tvIcon;
        this.tvPlayCount = tvPlayCount;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemCollectBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's layout_width and layout_height are
        // not resolved against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent gives the root real layout params; keep attachToParent false for list rows,
        // because the adapter attaches them.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        return (ItemCollectBinding)inflateInternal(inflater, R.layout.item_collect, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and false attach return a detached root.
        return (ItemCollectBinding)inflateInternal(inflater, R.layout.item_collect, null, false, component);
    }

    public static ItemCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCollectBinding bind(@NonNull View view, @Nullable Object component) {
        // The view has to be the root of an inflated item_collect layout, and the cast assumes the
        // binding found for it has this type.
        return (ItemCollectBinding)bind(component, view, R.layout.item_collect);
    }
}
