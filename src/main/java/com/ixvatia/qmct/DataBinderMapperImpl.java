package com.ixvatia.qmct;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvatia.qmct.databinding.FragmentInfoCollectBindingImpl;
import com.ixvatia.qmct.databinding.ItemInfocategoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get gives 0 for an unknown layout, which
     * getDataBinder reads as "not this module's".
     */
    private static final int fragmentInfoCollectId = 1;
    private static final int itemInfocategoryId = 2;

    private static final SparseIntArray idByResource = new SparseIntArray(2);

    static {
        idByResource.put(R.layout.fragment_info_collect, fragmentInfoCollectId);
        idByResource.put(R.layout.item_infocategory, itemInfocategoryId);
    }

    public static class BrNameLookup {
        public static final SparseArray<String> brIdToName = new SparseArray<>(1);

        static {
            // BR id 0 is the "_all" id.
            brIdToName.put(0, "_all");
        }

        private BrNameLookup() {
        }
    }

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutTagToId = new HashMap<>(2);

        static {
            // These strings must equal the root view's tag exactly; a mismatch throws in
            // getDataBinder.
            layoutTagToId.put("layout/fragment_info_collect_0", Integer.valueOf((int) R.layout.fragment_info_collect));
            layoutTagToId.put("layout/item_infocategory_0", Integer.valueOf((int) R.layout.item_infocategory));
        }

        private LayoutIdLookup() {
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrNameLookup.brIdToName.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No other module's mappers are chained from here.
        return new ArrayList<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = idByResource.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A view of a known layout without a tag was not inflated through data binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case fragmentInfoCollectId:
                    if ("layout/fragment_info_collect_0".equals(tag)) {
                        return new FragmentInfoCollectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_info_collect is invalid. Received: " + tag);
                case itemInfocategoryId:
                    if ("layout/item_infocategory_0".equals(tag)) {
                        return new ItemInfocategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_infocategory is invalid. Received: " + tag);
                default:
                    // Every local id is a case above, so this is only hit if the tables disagree.
                    return null;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several roots are not mapped here; the result is always null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            // 0 means no layout for a null or unknown tag.
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutTagToId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}
