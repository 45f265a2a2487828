/*
 * Concrete binding for item_randomlistener with no variables or expressions. mapBindings fills a
 * two-slot array, with the root in slot 0 and the text view in slot 1. The private constructor
 * passes both to the base class before tagging the root and calling invalidateAll. mDirtyFlags,
 * guarded by the instance lock, is the whole state: invalidateAll sets it to 1, hasPendingBindings
 * reports it and executeBindings clears it.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class ItemRandomlistenerBindingImpl extends ItemRandomlistenerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvStackRoomTitle, 1);
    }

    private long mDirtyFlags = -1L;

    public ItemRandomlistenerBindingImpl(
        @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull final View root) {
        // Two slots suffice for the root plus the single id mapped above; a new id in
        // sViewsWithIds needs this size raised.
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds)
        );
    }

    private ItemRandomlistenerBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                          final Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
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
        // Reports every variable id as accepted without storing anything; executeBindings has
        // nothing to apply it to.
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
