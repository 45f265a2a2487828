/*
 * Base binding for the item_home_main_vertical layout: it exposes the item's image view,
 * RecyclerView and title text view as final public fields and offers static factories. Every
 * inflate factory ends in ViewDataBinding.inflateInternal with this layout id, and every bind
 * factory ends in ViewDataBinding.bind. The overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(). The views reach the fields only through the constructor,
 * which a subclass calls after locating them in the tree.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public abstract class ItemHomeMainVerticalBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageChange;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerList;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Each view argument is stored as given; the local field count goes to ViewDataBinding, which
     * uses it for the observables it tracks.
     */
    public ItemHomeMainVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.AppCompatImageView imageChange
        , androidx.recyclerview.widget.RecyclerView recyclerList
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageChange = imageChange;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemHomeMainVerticalBinding inflateView(@NonNull final LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHomeMainVerticalBinding inflateViewWithGroupAndComponent(
        @NonNull final LayoutInflater inflater, @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent, @Nullable Object _bindingComponent) {
        // With _attachToParent true the new root is added to _viewGroup immediately; a
        // RecyclerView adapter should pass false and let the list attach it, while still passing
        // the parent so the root's layout params are built for it.
        return (ItemHomeMainVerticalBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_home_main_vertical,
            _viewGroup,
            _attachToParent,
            _bindingComponent
        );
    }

    @NonNull
    public static ItemHomeMainVerticalBinding inflateViewWithGroup(
        @NonNull final LayoutInflater inflater,
        @Nullable android.view.ViewGroup _viewGroup,
        boolean _attachToParent) {
        return inflateViewWithGroupAndComponent(
            inflater, _viewGroup, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHomeMainVerticalBinding inflateViewWithComponent(
        @NonNull final LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // No parent means the root's XML layout params are not applied, and the returned view is
        // not attached anywhere.
        return (ItemHomeMainVerticalBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_home_main_vertical,
            null,
            false,
            _bindingComponent
        );
    }

    public static ItemHomeMainVerticalBinding bindView(@NonNull final View view) {
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHomeMainVerticalBinding bindViewWithComponent(@NonNull final View view,
                                                                    @Nullable Object _bindingComponent) {
        // The cast assumes view is the root of an item_home_main_vertical inflation.
        return (ItemHomeMainVerticalBinding) androidx.databinding.ViewDataBinding
            .bind(_bindingComponent, view, R.layout.item_home_main_vertical);
    }

}
