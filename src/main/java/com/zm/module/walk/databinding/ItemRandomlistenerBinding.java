/*
 * Base binding for item_randomlistener, a layout with a root ConstraintLayout and a TextView, both
 * exposed as final fields. Static inflate factories funnel into ViewDataBinding.inflateInternal
 * with this layout id, and bind factories funnel into ViewDataBinding.bind. Overloads lacking a
 * component use DataBindingUtil.getDefaultComponent(). The constructor only stores views that a
 * subclass has already found.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public abstract class ItemRandomlistenerBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The layout root; the subclass passes mapBindings slot 0, so this is the binding's root view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The views arrive already located; the count is passed straight to ViewDataBinding.
     */
    public ItemRandomlistenerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemRandomlistenerBinding inflateView(@NonNull final LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRandomlistenerBinding inflateViewWithGroupAndComponent(
        @NonNull final LayoutInflater inflater, @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent, @Nullable Object _bindingComponent) {
        // Supplying _viewGroup lets the root's layout params be generated for that parent;
        // _attachToParent then decides whether the root is added to it at once.
        return (ItemRandomlistenerBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_randomlistener,
            _viewGroup,
            _attachToParent,
            _bindingComponent
        );
    }

    @NonNull
    public static ItemRandomlistenerBinding inflateViewWithGroup(
        @NonNull final LayoutInflater inflater,
        @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent) {
        return inflateViewWithGroupAndComponent(
            inflater, _viewGroup, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRandomlistenerBinding inflateViewWithComponent(
        @NonNull final LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // With no parent and no attach, the root is returned detached, with no parent-specific
        // layout params.
        return (ItemRandomlistenerBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_randomlistener,
            null,
            false,
            _bindingComponent
        );
    }

    public static ItemRandomlistenerBinding bindView(@NonNull final View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRandomlistenerBinding bindViewWithComponent(@NonNull final View view,
                                                                  @Nullable Object _bindingComponent) {
        // Returns the binding for a view that is the root of an item_randomlistener inflation; the
        // cast relies on that.
        return (ItemRandomlistenerBinding) androidx.databinding.ViewDataBinding
            .bind(_bindingComponent, view, R.layout.item_randomlistener);
    }

}
