/*
 * Base binding for item_search, exposing one ImageView and four TextViews as final public fields.
 * Static factories either inflate the layout through ViewDataBinding.inflateInternal or bind to an
 * existing view through ViewDataBinding.bind. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent(). The constructor only stores views that a subclass has
 * already located, so every field refers to the same view for the binding's whole life.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public abstract class ItemSearchBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView detailText;

    @NonNull
    public final android.widget.TextView extraText;

    /**
     * The four TextViews share a type, so a caller that swaps their order compiles but binds the
     * wrong views.
     */
    public ItemSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView iconImage
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView detailText
        , android.widget.TextView extraText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.extraText = extraText;
    }

    @NonNull
    public static ItemSearchBinding inflateView(@NonNull final LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchBinding inflateViewWithGroupAndComponent(@NonNull final LayoutInflater inflater,
                                                                     @Nullable android.view.ViewGroup _viewGroup, boolean _attachToParent, @Nullable Object _bindingComponent) {
        // Passing _viewGroup gives the root layout params for that parent; _attachToParent true
        // also adds the root there immediately, which list adapters avoid.
        return (ItemSearchBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_search,
            _viewGroup,
            _attachToParent,
            _bindingComponent
        );
    }

    @NonNull
    public static ItemSearchBinding inflateViewWithGroup(@NonNull final LayoutInflater inflater,
                                                         @Nullable android.view.ViewGroup _viewGroup, boolean _attachToParent) {
        return inflateViewWithGroupAndComponent(
            inflater, _viewGroup, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchBinding inflateViewWithComponent(@NonNull final LayoutInflater inflater,
                                                             @Nullable Object _bindingComponent) {
        // Inflates with no parent, returning a detached root whose layout params are not resolved
        // against any parent.
        return (ItemSearchBinding) androidx.databinding.ViewDataBinding.inflateInternal(
            inflater,
            R.layout.item_search,
            null,
            false,
            _bindingComponent
        );
    }

    public static ItemSearchBinding bindView(@NonNull final View view) {
        // Uses the default component and expects view to be the root of an item_search inflation,
        // as the cast in the overload assumes.
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSearchBinding bindViewWithComponent(@NonNull final View view,
                                                          @Nullable Object _bindingComponent) {
        return (ItemSearchBinding) androidx.databinding.ViewDataBinding
            .bind(_bindingComponent, view, R.layout.item_search);
    }

}
