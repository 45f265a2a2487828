package com.ixvatia.qmct.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvatia.qmct.R;

/**
 * Binding for the interest collection layout with no binding variables; it only exposes its views.
 */
public class FragmentInfoCollectBindingImpl extends FragmentInfoCollectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The numbers are slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnSkip, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.rgInfoCollect, 3);
        sViewsWithIds.put(R.id.rbMan, 4);
        sViewsWithIds.put(R.id.rbWoman, 5);
        sViewsWithIds.put(R.id.rvInfoCategory, 6);
        sViewsWithIds.put(R.id.tvExpress, 7);
    }

    public FragmentInfoCollectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentInfoCollectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array index must match the slot given in sViewsWithIds, e.g. rbMan is 4 and tvTitle
        // is 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // The layout tag is cleared first, then the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit, set so that a first rebind is scheduled.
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
        // There are no variables, so every id is reported as set.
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
            // There is nothing to bind. Clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
    /**
     * Any nonzero value counts as pending; -1 holds until invalidateAll sets 1.
     */
    private  long mDirtyFlags = -1L;
}
