/*
 * Binds the play screen's layout to typed view fields and holds no data variables. The public
 * constructor walks the inflated tree once through mapBindings, which fills an 18-slot array using
 * the id-to-slot table, and the private constructor casts each slot into the parent's fields.
 * After that, the only state is one dirty-flag word guarded by the object's lock: invalidateAll
 * sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * it is nonzero.
 */
package com.zm.module.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.module.walk.R;

public class ActivityPlayBindingImpl extends ActivityPlayBinding   {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so ids take slots 1 to 17 and the array size passed to mapBindings is 18. For example,
        // R.id.seekbarMusic lands in slot 11 and is later cast to SeekBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbPlay, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.ivMusicIcon, 3);
        sViewsWithIds.put(R.id.tvPlayTitle, 4);
        sViewsWithIds.put(R.id.tvPlayChapter, 5);
        sViewsWithIds.put(R.id.tvIcon, 6);
        sViewsWithIds.put(R.id.ivChapter, 7);
        sViewsWithIds.put(R.id.ivCollect, 8);
        sViewsWithIds.put(R.id.llSeekTime, 9);
        sViewsWithIds.put(R.id.tvMusicCurrentTime, 10);
        sViewsWithIds.put(R.id.seekbarMusic, 11);
        sViewsWithIds.put(R.id.tvMusicTotalTime, 12);
        sViewsWithIds.put(R.id.ivPlayOrPause, 13);
        sViewsWithIds.put(R.id.ivPlayPrevious, 14);
        sViewsWithIds.put(R.id.ivPlayNext, 15);
        sViewsWithIds.put(R.id.adPlayListener, 16);
        sViewsWithIds.put(R.id.tvAdClose, 17);
    }

    public ActivityPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, so
        // adPlayListener from slot 16 comes first and the root ConstraintLayout from slot 0 comes
        // second. The 0 is the count of observed local fields, since this layout watches nothing.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.SeekBar) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clears the layout tag that mapBindings read from the root. setRootTag then stores this
        // binding on the root so it can be found from that view later.
        this.rootLayout.setTag(null);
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
