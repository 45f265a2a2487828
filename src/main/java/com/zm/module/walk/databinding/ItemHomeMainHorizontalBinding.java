/*
 * Gives typed access to the nested list and the two text views of the item_home_main_horizontal
 * layout, and provides the static ways to inflate that layout or attach to an existing root. Each
 * overload funnels into a ViewDataBinding helper with R.layout.item_home_main_horizontal and casts
 * the result to this type, so whatever binding the library builds for that layout must extend this
 * class. The fields are set once by the constructor, which the concrete class calls after finding
 * the views by slot. Because nothing here feeds data into the views, callers fill the titles and
 * set up the list themselves.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for item_home_main_horizontal; the concrete subclass maps views by slot index.
 */
public abstract class ItemHomeMainHorizontalBinding extends ViewDataBinding {

    /**
     * The binding configures nothing on this list, so a caller must give it a layout manager and
     * an adapter before any rows appear.
     */
    @NonNull
    public final RecyclerView rvItemHomeHor;

    @NonNull
    public final AppCompatTextView tvHorIcon;

    @NonNull
    public final AppCompatTextView tvItemHomeHorTitle;

    /**
     * The local field count passes straight to the base class; the view arguments follow field
     * order, not layout order.
     */
    public ItemHomeMainHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView rvItemHomeHor,
        AppCompatTextView tvHorIcon,
        AppCompatTextView tvItemHomeHorTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvItemHomeHor = rvItemHomeHor;
        this.tvHorIcon = tvHorIcon;
        this.tvItemHomeHorTitle = tvItemHomeHorTitle;
    }

    @NonNull
    public static ItemHomeMainHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflation here has no parent, so the root's layout_ attributes are not resolved against
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeMainHorizontalBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying the parent gives the root its layout params; pass attachToParent false when an
        // adapter will attach the view itself.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHomeMainHorizontalBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        // The result of inflateInternal is cast to this type, so a binding of any other class for
        // this layout would throw here.
        return (ItemHomeMainHorizontalBinding)inflateInternal(inflater, R.layout.item_home_main_horizontal, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemHomeMainHorizontalBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Because there is no parent and no attach, the root comes back detached.
        return (ItemHomeMainHorizontalBinding)inflateInternal(inflater, R.layout.item_home_main_horizontal, null, false, component);
    }

    public static ItemHomeMainHorizontalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHomeMainHorizontalBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated item_home_main_horizontal layout.
        return (ItemHomeMainHorizontalBinding)bind(component, view, R.layout.item_home_main_horizontal);
    }
}
