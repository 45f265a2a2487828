/*
 * Fills the search binding from an inflated tree and tracks only whether a rebind is pending,
 * since the layout declares no variables. mapBindings builds a 15-slot array from the id table,
 * and the private constructor casts each slot into the parent's field order. invalidateAll,
 * hasPendingBindings and executeBindings then set, read and clear one dirty-flag word under the
 * object's lock.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids take slots 1 to 14 and slot 0 is the root, so mapBindings gets a size of 15.
        // groupSearched in slot 14 is the highest index and must stay below that size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbSearch, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.tvShow1, 3);
        sViewsWithIds.put(R.id.tvShow2, 4);
        sViewsWithIds.put(R.id.clSearch, 5);
        sViewsWithIds.put(R.id.etSearch, 6);
        sViewsWithIds.put(R.id.ivDelete, 7);
        sViewsWithIds.put(R.id.tvSearchRecord, 8);
        sViewsWithIds.put(R.id.ivRecordDelete, 9);
        sViewsWithIds.put(R.id.flSearchRecord, 10);
        sViewsWithIds.put(R.id.tvSearchResult, 11);
        sViewsWithIds.put(R.id.sflSearch, 12);
        sViewsWithIds.put(R.id.rvSearch, 13);
        sViewsWithIds.put(R.id.groupSearched, 14);
    }

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is clSearch from slot 5 and the second is the root from slot 0,
        // matching the parent's parameters. tvShow1 and tvShow2 come last, from slots 3 and 4.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (com.google.android.flexbox.FlexboxLayout) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // The root's tag, which mapBindings read to identify the layout, is cleared. setRootTag
        // then attaches this binding to the root.
        this.clSearchMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the -1 the field starts with. A fresh binding
            // therefore reports pending work even before invalidateAll sets the flag to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
