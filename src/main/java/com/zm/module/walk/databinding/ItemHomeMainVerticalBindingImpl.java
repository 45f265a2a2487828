/*
 * Concrete binding for the item_home_main_vertical layout, with no variables and no expressions to
 * evaluate. Construction runs mapBindings over the root and casts the resulting slots into the
 * base class's image, list and title fields. It then tags the root with this binding and schedules
 * a first, empty rebind. mDirtyFlags is the only state: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reports whether it is non-zero.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class ItemHomeMainVerticalBindingImpl extends ItemHomeMainVerticalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The title goes to slot 1, the image to slot 2 and the list to slot 3; the super call
        // below must read the same slots, or a view is cast to the wrong type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvItemHomeTitle, 1);
        sViewsWithIds.put(R.id.ivItemVerChange, 2);
        sViewsWithIds.put(R.id.rvItemHome, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with all bits set; the constructor's invalidateAll then sets it to 1, and it stays
     * non-zero until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ItemHomeMainVerticalBindingImpl(
        @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull final View root) {
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private ItemHomeMainVerticalBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                            final Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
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
