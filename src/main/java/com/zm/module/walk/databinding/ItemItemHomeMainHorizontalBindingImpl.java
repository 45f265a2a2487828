/*
 * Concrete binding for item_item_home_main_horizontal, holding no variables or expressions. Its
 * public constructor has mapBindings fill a four-slot array from the inflated tree. The private
 * constructor hands slot 0 to the base class as rootLayout, so no separate root field is kept,
 * then tags the root and marks the binding dirty. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the instance lock.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class ItemItemHomeMainHorizontalBindingImpl extends ItemItemHomeMainHorizontalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // ivCover goes to slot 1, tvTitle to slot 2 and tvPlayCount to slot 3; the super call
        // reads slot 3 for the play-count text and slot 2 for the title, so both sides must change
        // together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCover, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvPlayCount, 3);
    }

    private long mDirtyFlags = -1L;

    public ItemItemHomeMainHorizontalBindingImpl(
        @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull final View root) {
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private ItemItemHomeMainHorizontalBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                                  final Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        // The root's tag is cleared only after mapBindings has read the tree, and setRootTag then
        // links the root to this binding so DataBindingUtil.getBinding can find it.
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
