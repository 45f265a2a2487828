/*
 * Concrete binding for a ConstraintLayout-rooted item holding two AppCompat text views and a
 * RecyclerView; it declares no variables and evaluates no expressions. The public constructor lets
 * mapBindings walk the inflated tree into a four-slot array. The private constructor casts those
 * slots for the base class, tags the root with this binding and marks it dirty. The only mutable
 * state is mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings each touch
 * only inside synchronized (this).
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class ItemHomeMainHorizontalBindingImpl extends ItemHomeMainHorizontalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The numbers are slots in the array mapBindings returns; slot 0 is kept for the root, so
        // the array size passed below is one more than the highest id slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvItemHomeHorTitle, 1);
        sViewsWithIds.put(R.id.tvHorIcon, 2);
        sViewsWithIds.put(R.id.rvItemHomeHor, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ItemHomeMainHorizontalBindingImpl(
        @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull final View root) {
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private ItemHomeMainHorizontalBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                              final Object[] bindings) {
        // A local field count of zero means no observable is ever registered, which matches
        // onFieldChange ignoring every change.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
