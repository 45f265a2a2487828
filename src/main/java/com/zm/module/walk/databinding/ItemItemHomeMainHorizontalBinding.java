/*
 * Base binding for item_item_home_main_horizontal, giving direct access to an image view, the root
 * ConstraintLayout and two text views. Its static factories reach the data binding library in two
 * ways: inflate variants call ViewDataBinding.inflateInternal with this layout id, and bind
 * variants call ViewDataBinding.bind on an existing view. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(), so they share one path with the explicit-component
 * versions.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public abstract class ItemItemHomeMainHorizontalBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView coverImage;

    /**
     * This is the layout root itself: the subclass passes array slot 0, the view mapBindings
     * records for the root, so it is the view the binding is rooted at.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView playCountText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public ItemItemHomeMainHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.AppCompatImageView coverImage
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.AppCompatTextView playCountText
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        // The fields are final and set once here, so every access returns the views found at
        // construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.rootLayout = rootLayout;
        this.playCountText = playCountText;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemItemHomeMainHorizontalBinding inflateView(@NonNull final LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemItemHomeMainHorizontalBinding inflateViewWithGroupAndComponent(
        @NonNull final LayoutInflater inflater, @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent, @Nullable Object _bindingComponent) {
        // Passing a parent with _attachToParent false builds the root's layout params for that
        // parent without adding it, which is what list adapters need.
        return (ItemItemHomeMainHorizontalBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_item_home_main_horizontal,
            _viewGroup,
            _attachToParent,
            _bindingComponent
        );
    }

    @NonNull
    public static ItemItemHomeMainHorizontalBinding inflateViewWithGroup(
        @NonNull final LayoutInflater inflater,
        @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent) {
        return inflateViewWithGroupAndComponent(
            inflater, _viewGroup, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemItemHomeMainHorizontalBinding inflateViewWithComponent(
        @NonNull final LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Inflates detached and with no parent; use inflateViewWithGroup when the root's layout_
        // sizes must be honoured.
        return (ItemItemHomeMainHorizontalBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_item_home_main_horizontal,
            null,
            false,
            _bindingComponent
        );
    }

    public static ItemItemHomeMainHorizontalBinding bindView(@NonNull final View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemItemHomeMainHorizontalBinding bindViewWithComponent(@NonNull final View view,
                                                                          @Nullable Object _bindingComponent) {
        // The cast holds only when view was inflated from item_item_home_main_horizontal.
        return (ItemItemHomeMainHorizontalBinding) androidx.databinding.ViewDataBinding
            .bind(_bindingComponent, view, R.layout.item_item_home_main_horizontal);
    }

}
