/*
 * Builds the item_collect binding from a seven-slot scan of the inflated tree. The root goes to
 * slot 0, and the six id-bearing views take slots 1 to 6 in the order of the static table. The
 * base fields are filled in parameter order, and the root becomes rootLayout, so there is no
 * separate private root field. The layout has no variables or observed fields, so the only state
 * is a dirty mark: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

/**
 * Binding for item_collect with no binding variables, so the dirty flag is the only state it keeps.
 */
public class ItemCollectBindingImpl extends ItemCollectBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCover, 1);
        sViewsWithIds.put(R.id.tvIcon, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.flTags, 4);
        sViewsWithIds.put(R.id.tvPlayCount, 5);
        // Each slot here is cast to a fixed class in the private constructor; slot 4 must be a
        // FlexboxLayout and slot 6 an image view.
        sViewsWithIds.put(R.id.ivCancel, 6);
    }

    public ItemCollectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: the root plus the six ids above, and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCollectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order. flTags comes first from slot 4, then ivCancel
        // from slot 6, ivCover from slot 1, the root from slot 0, tvIcon from slot 2, tvPlayCount
        // from slot 5 and tvTitle from slot 3.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // rootLayout is the root, so this clears the root's tag before setRootTag stores the
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The new binding starts dirty and stays pending until executeBindings runs.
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
            if (mDirtyFlags != 0) {
                // The dirty mark is read under the same lock that guards every write to it.
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is kept, because there are no layout variables, and true is returned for any id and
     * value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0, no observable is registered, so there is never a change to
        // report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The rebind only clears the pending mark; no view is updated from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
