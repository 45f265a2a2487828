/*
 * Holds a typed reference to the single text view of the item_classify_tag layout, plus the static
 * entry points that inflate that layout or attach to an existing root. Each overload forwards to a
 * ViewDataBinding helper with R.layout.item_classify_tag and casts the result to this type. The
 * concrete class finds the view first and hands it to the constructor, so tvItemTag never changes
 * after that.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding for item_classify_tag; the concrete subclass maps views by slot index.
 */
public abstract class ItemClassifyTagBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvItemTag;

    /**
     * The local field count is forwarded unchanged; the concrete class supplies 0 since nothing in
     * the layout is observed.
     */
    public ItemClassifyTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView tvItemTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvItemTag = tvItemTag;
    }

    @NonNull
    public static ItemClassifyTagBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is used with no parent, so the root's layout_ attributes are not
        // applied against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemClassifyTagBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root get proper layout params; attachToParent should stay
        // false when a RecyclerView adapter adds the view itself.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemClassifyTagBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        return (ItemClassifyTagBinding)inflateInternal(inflater, R.layout.item_classify_tag, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ItemClassifyTagBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemClassifyTagBinding)inflateInternal(inflater, R.layout.item_classify_tag, null, false, component);
    }

    public static ItemClassifyTagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemClassifyTagBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_classify_tag layout; the binding found for it is
        // cast here without a check.
        return (ItemClassifyTagBinding)bind(component, view, R.layout.item_classify_tag);
    }
}
