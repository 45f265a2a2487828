/*
 * Holds the search screen's fifteen views as public final fields and creates the binding for
 * R.layout.fragment_search, either by inflating the layout or by wrapping an existing view. The
 * overloads without a component pick DataBindingUtil's default and delegate. The component-taking
 * overloads call inflateInternal or bind with this layout id and cast the result to this type. The
 * constructor passes the component, root and observed-field count to ViewDataBinding, then stores
 * each view.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zm.module.walk.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {

    /**
     * An inner container filled from slot 5 in the implementation, separate from the root
     * clSearchMain.
     */
    @NonNull
    public final ConstraintLayout clSearch;

    /**
     * The layout's root view, filled from slot 0; its tag is cleared after mapping.
     */
    @NonNull
    public final ConstraintLayout clSearchMain;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final FlexboxLayout flSearchRecord;

    /**
     * A ConstraintLayout Group, so changing its visibility changes every view it references rather
     * than acting as a container.
     */
    @NonNull
    public final Group groupSearched;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivRecordDelete;

    @NonNull
    public final RecyclerView rvSearch;

    @NonNull
    public final SmartRefreshLayout sflSearch;

    @NonNull
    public final Toolbar tbSearch;

    @NonNull
    public final AppCompatTextView tvBack;

    @NonNull
    public final AppCompatTextView tvSearchRecord;

    @NonNull
    public final AppCompatTextView tvSearchResult;

    @NonNull
    public final AppCompatTextView tvShow1;

    @NonNull
    public final AppCompatTextView tvShow2;

    /**
     * Fifteen views in fixed order; clSearch comes before clSearchMain, unlike the slot order.
     */
    public FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clSearch, ConstraintLayout clSearchMain, AppCompatEditText etSearch,
        FlexboxLayout flSearchRecord, Group groupSearched, AppCompatImageView ivDelete,
        AppCompatImageView ivRecordDelete, RecyclerView rvSearch, SmartRefreshLayout sflSearch,
        Toolbar tbSearch, AppCompatTextView tvBack, AppCompatTextView tvSearchRecord,
        AppCompatTextView tvSearchResult, AppCompatTextView tvShow1, AppCompatTextView tvShow2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clSearch = clSearch;
        this.clSearchMain = clSearchMain;
        this.etSearch = etSearch;
        this.flSearchRecord = flSearchRecord;
        this.groupSearched = groupSearched;
        this.ivDelete = ivDelete;
        this.ivRecordDelete = ivRecordDelete;
        this.rvSearch = rvSearch;
        this.sflSearch = sflSearch;
        this.tbSearch = tbSearch;
        this.tvBack = tvBack;
        this.tvSearchRecord = tvSearchRecord;
        this.tvSearchResult = tvSearchResult;
        this.tvShow1 = tvShow1;
        this.tvShow2 = tvShow2;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object component) {
        // inflateInternal attaches the inflated tree to parent only when attachToParent is true; a
        // non-null parent still supplies layout params when it is false.
        return (FragmentSearchBinding)inflateInternal(inflater, R.layout.fragment_search, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Equivalent to a null parent and false, so the root comes back detached.
        return (FragmentSearchBinding)inflateInternal(inflater, R.layout.fragment_search, null, false, component);
    }

    public static FragmentSearchBinding bind(@NonNull View view) {
        // Behaves like the deprecated overload called with DataBindingUtil.getDefaultComponent().
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from fragment_search instead of inflating again.
        return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
    }
}
