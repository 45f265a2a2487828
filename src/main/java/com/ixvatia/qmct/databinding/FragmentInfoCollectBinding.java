package com.ixvatia.qmct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvatia.qmct.R;

/**
 * Base binding for the interest collection layout; the concrete subclass maps views by slot index.
 */
public abstract class FragmentInfoCollectBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView btnSkip;

    @NonNull
    public final AppCompatRadioButton rbMan;

    @NonNull
    public final AppCompatRadioButton rbWoman;

    @NonNull
    public final RadioGroup rgInfoCollect;

    @NonNull
    public final RecyclerView rvInfoCategory;

    @NonNull
    public final AppCompatTextView tvExpress;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * _localFieldCount counts observed fields; the subclass passes 0. The view parameters follow
     * this order, not the slot order.
     */
    public FragmentInfoCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView btnSkip, AppCompatRadioButton rbMan, AppCompatRadioButton rbWoman,
        RadioGroup rgInfoCollect, RecyclerView rvInfoCategory, AppCompatTextView tvExpress,
        AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSkip = btnSkip;
        this.rbMan = rbMan;
        this.rbWoman = rbWoman;
        this.rgInfoCollect = rgInfoCollect;
        this.rvInfoCategory = rvInfoCategory;
        this.tvExpress = tvExpress;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragmentInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // This uses the default component set through DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The layout is fixed, so the cast holds for bindings this module makes.
        return (FragmentInfoCollectBinding)inflateInternal(inflater, R.layout.fragment_info_collect, parent, attachToParent, component);
    }

    public static FragmentInfoCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInfoCollectBinding bind(@NonNull View view, @Nullable Object component) {
        // This goes through the mapper, which throws when the view's tag is not this layout's.
        return (FragmentInfoCollectBinding)bind(component, view, R.layout.fragment_info_collect);
    }
}
