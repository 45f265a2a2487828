/*
 * Base binding for item_record_home, exposing a platform ImageView, the root ConstraintLayout and
 * two TextViews as final public fields. Inflate factories go through
 * ViewDataBinding.inflateInternal with this layout id, and bind factories go through
 * ViewDataBinding.bind. Overloads without a component substitute
 * DataBindingUtil.getDefaultComponent(). The constructor stores the views a subclass has already
 * cast from the mapped tree.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public abstract class ItemRecordHomeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView coverImage;

    /**
     * The root view itself, fed from slot 0 of the mapped array.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.TextView playCountText;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Argument order matters: the subclass passes the image, the root, the play-count text, then
     * the title, and swapping the two TextViews would compile but bind the wrong views.
     */
    public ItemRecordHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView coverImage
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView playCountText
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.rootLayout = rootLayout;
        this.playCountText = playCountText;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemRecordHomeBinding inflateView(@NonNull final LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecordHomeBinding inflateViewWithGroupAndComponent(
        @NonNull final LayoutInflater inflater, @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent, @Nullable Object _bindingComponent) {
        // With _attachToParent true the root is added to _viewGroup immediately; list adapters
        // pass false and keep the parent only for layout params.
        return (ItemRecordHomeBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_record_home,
            _viewGroup,
            _attachToParent,
            _bindingComponent
        );
    }

    @NonNull
    public static ItemRecordHomeBinding inflateViewWithGroup(
        @NonNull final LayoutInflater inflater,
        @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent) {
        return inflateViewWithGroupAndComponent(
            inflater, _viewGroup, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecordHomeBinding inflateViewWithComponent(
        @NonNull final LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Inflated with no parent, so the root comes back detached and without layout params from
        // a parent.
        return (ItemRecordHomeBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_record_home,
            null,
            false,
            _bindingComponent
        );
    }

    public static ItemRecordHomeBinding bindView(@NonNull final View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecordHomeBinding bindViewWithComponent(@NonNull final View view,
                                                              @Nullable Object _bindingComponent) {
        // Works only on a view inflated from item_record_home, which the cast assumes.
        return (ItemRecordHomeBinding) androidx.databinding.ViewDataBinding
            .bind(_bindingComponent, view, R.layout.item_record_home);
    }

}
