/*
 * Gives typed access to the stackroom screen's nine views and creates the binding for
 * R.layout.fragment_stackroom. The constructor hands the component, root and observed-field count
 * to ViewDataBinding and stores each view that a concrete subclass supplies. Each inflate or bind
 * overload without a component uses DataBindingUtil's default component. It forwards to the
 * overload that calls inflateInternal or bind with this layout id and casts the result.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zm.module.walk.R;

public abstract class FragmentStackroomBinding extends ViewDataBinding {

    @NonNull
    public final BGABanner bannerHome;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final LinearLayoutCompat llContainer;

    @NonNull
    public final RecyclerView rvFirst;

    @NonNull
    public final RecyclerView rvSecond;

    @NonNull
    public final SmartRefreshLayout sflStackroom;

    @NonNull
    public final AppCompatTextView tvBannerCount;

    @NonNull
    public final AppCompatTextView tvFirst;

    @NonNull
    public final AppCompatTextView tvSecond;

    /**
     * Views arrive in this fixed order. rvFirst and rvSecond share a type, as do the three text
     * views, so a swapped argument would compile yet bind the wrong view.
     */
    public FragmentStackroomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BGABanner bannerHome, AppCompatImageView ivIcon, LinearLayoutCompat llContainer,
        RecyclerView rvFirst, RecyclerView rvSecond, SmartRefreshLayout sflStackroom,
        AppCompatTextView tvBannerCount, AppCompatTextView tvFirst, AppCompatTextView tvSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerHome = bannerHome;
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.rvFirst = rvFirst;
        this.rvSecond = rvSecond;
        this.sflStackroom = sflStackroom;
        this.tvBannerCount = tvBannerCount;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
    }

    @NonNull
    public static FragmentStackroomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStackroomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentStackroomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The tree is attached to parent only when attachToParent is true; otherwise parent, if
        // given, only supplies layout params.
        return (FragmentStackroomBinding)inflateInternal(inflater, R.layout.fragment_stackroom, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static FragmentStackroomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and false, so the root is returned unattached for the caller to place.
        return (FragmentStackroomBinding)inflateInternal(inflater, R.layout.fragment_stackroom, null, false, component);
    }

    public static FragmentStackroomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStackroomBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree inflated from fragment_stackroom rather than inflating a new
        // one.
        return (FragmentStackroomBinding)bind(component, view, R.layout.fragment_stackroom);
    }
}
