/*
 * Data-binding class for the interest category item layout. The constructor has the layout's views
 * collected into an array, with the root at slot 0, the image at 1 and the text at 2, and hands
 * them to the base class as typed fields. The layout has no variables to bind, so the dirty flag
 * only records that a pass is pending, and executeBindings just clears it.
 */
package com.ixvatia.qmct.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvatia.qmct.R;

/**
 * Binding for the interest category item with no binding variables; it only exposes its views.
 */
public class ItemInfocategoryBindingImpl extends ItemInfocategoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slots are the array indices the private constructor casts; slot 0 is the root, so
        // mapBindings is given a count of 3.
        sViewsWithIds.put(R.id.ivItemCategory, 1);
        sViewsWithIds.put(R.id.tvItemCategory, 2);
    }

    public ItemInfocategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemInfocategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The root's tag, which mapBindings read, is cleared before setRootTag stores this binding
        // on the root view.
        this.clInfoCategory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    /**
     * Starts at -1, so hasPendingBindings reports pending work even before the constructor calls
     * invalidateAll.
     */
    private  long mDirtyFlags = -1L;
}
