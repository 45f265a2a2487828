/*
 * Maps layout resource ids and root-view tags to binding implementation classes for seventeen
 * layouts of this module. A static SparseIntArray turns a layout resource id into a local id from
 * 1 to 17. getDataBinder switches on that local id, checks the root view's tag against the
 * expected "layout/<name>_0" string and constructs the matching binding. LayoutIdLookup holds the
 * reverse map, from those tag strings back to resource ids, for getLayoutId, and BrNameLookup
 * backs convertBrIdToString. Layouts unknown here make these methods return null or 0, and
 * collectDependencies adds the base adapters mapper to the lookup chain.
 */
package com.zm.module.walk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.databinding.ActivityPlayBindingImpl;
import com.zm.module.walk.databinding.FragmentClassifyBindingImpl;
import com.zm.module.walk.databinding.FragmentCollectBindingImpl;
import com.zm.module.walk.databinding.FragmentSearchBindingImpl;
import com.zm.module.walk.databinding.FragmentStackroomBindingImpl;
import com.zm.module.walk.databinding.ItemChoseRecommendBindingImpl;
import com.zm.module.walk.databinding.ItemClassifyBindingImpl;
import com.zm.module.walk.databinding.ItemClassifyTagBindingImpl;
import com.zm.module.walk.databinding.ItemCollectBindingImpl;
import com.zm.module.walk.databinding.ItemHomeMainHorizontalBindingImpl;
import com.zm.module.walk.databinding.ItemHomeMainVerticalBindingImpl;
import com.zm.module.walk.databinding.ItemItemHomeMainHorizontalBindingImpl;
import com.zm.module.walk.databinding.ItemRandomlistenerBindingImpl;
import com.zm.module.walk.databinding.ItemRecordBindingImpl;
import com.zm.module.walk.databinding.RandomListenerBindingImpl;
import com.zm.module.walk.databinding.ItemRecordHomeBindingImpl;
import com.zm.module.walk.databinding.ItemSearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is static and filled in static initializers, so all instances share the same
 * read-only data, and the maps are complete before any method runs.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean "layout not handled by this mapper". Each constant must stay unique and must match
     * exactly one switch case in getDataBinder.
     */
    private static final int activityPlayId = 1;
    private static final int fragmentClassifyId = 2;
    private static final int fragmentCollectId = 3;
    private static final int fragmentSearchId = 4;
    private static final int fragmentStackroomId = 5;
    private static final int itemChoseRecommendId = 6;
    private static final int itemClassifyId = 7;
    private static final int itemClassifyTagId = 8;
    private static final int itemCollectId = 9;
    private static final int itemHomeMainHorizontalId = 10;
    private static final int itemHomeMainVerticalId = 11;
    private static final int itemItemHomeMainHorizontalId = 12;
    private static final int itemRandomlistenerId = 13;
    private static final int itemRecordHomeId = 14;
    private static final int itemSearchId = 15;
    private static final int itemRecordId = 16;
    private static final int fragmentRandomlistenerId = 17;
    /**
     * The capacity of 17 matches the seventeen layouts put in the static block. Adding a layout
     * means adding a constant here, a put below, a tag entry in LayoutIdLookup and a switch case.
     */
    private static final SparseIntArray idByResource = new SparseIntArray(17);

    static {
        // Keys are the layout resource ids and values are the local ids above. The order of the
        // puts does not matter, but a layout left out here is treated as unknown even if it has a
        // case in the switch.
        idByResource.put(R.layout.activity_play, activityPlayId);
        idByResource.put(R.layout.fragment_classify, fragmentClassifyId);
        idByResource.put(R.layout.fragment_collect, fragmentCollectId);
        idByResource.put(R.layout.fragment_search, fragmentSearchId);
        idByResource.put(R.layout.fragment_stackroom, fragmentStackroomId);
        idByResource.put(R.layout.item_chose_recommend, itemChoseRecommendId);
        idByResource.put(R.layout.item_classify, itemClassifyId);
        idByResource.put(R.layout.item_classify_tag, itemClassifyTagId);
        idByResource.put(R.layout.item_collect, itemCollectId);
        idByResource.put(R.layout.item_home_main_horizontal, itemHomeMainHorizontalId);
        idByResource.put(R.layout.item_home_main_vertical, itemHomeMainVerticalId);
        idByResource.put(R.layout.item_item_home_main_horizontal, itemItemHomeMainHorizontalId);
        idByResource.put(R.layout.item_randomlistener, itemRandomlistenerId);
        idByResource.put(R.layout.item_record_home, itemRecordHomeId);
        idByResource.put(R.layout.item_search, itemSearchId);
        idByResource.put(R.layout.item_record, itemRecordId);
        idByResource.put(R.layout.fragment_randomlistener, fragmentRandomlistenerId);
    }

    /**
     * Holds the names for binding-variable ids passed to convertBrIdToString.
     */
    public static class BrNameLookup {
        public static final SparseArray<String> brIdToName = new SparseArray<>(1);

        static {
            // Only id 0 is named. Any other id gets null from SparseArray.get, so
            // convertBrIdToString returns null for it.
            brIdToName.put(0, "_all");
        }

        private BrNameLookup() {
        }
    }

    /**
     * Reverse of idByResource, keyed by the exact tag string expected on a layout's root view. It
     * must list the same seventeen layouts with the same "_0" suffix that getDataBinder compares
     * against.
     */
    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutTagToId = new HashMap<>(17);

        static {
            // For example, the tag "layout/activity_play_0" maps to R.layout.activity_play, and
            // idByResource maps that resource id to local id 1.
            layoutTagToId.put("layout/activity_play_0", Integer.valueOf(R.layout.activity_play));
            layoutTagToId.put("layout/fragment_classify_0", Integer.valueOf(R.layout.fragment_classify));
            layoutTagToId.put("layout/fragment_collect_0", Integer.valueOf(R.layout.fragment_collect));
            layoutTagToId.put("layout/fragment_search_0", Integer.valueOf(R.layout.fragment_search));
            layoutTagToId.put("layout/fragment_stackroom_0", Integer.valueOf(R.layout.fragment_stackroom));
            layoutTagToId.put("layout/item_chose_recommend_0", Integer.valueOf(R.layout.item_chose_recommend));
            layoutTagToId.put("layout/item_classify_0", Integer.valueOf(R.layout.item_classify));
            layoutTagToId.put("layout/item_classify_tag_0", Integer.valueOf(R.layout.item_classify_tag));
            layoutTagToId.put("layout/item_collect_0", Integer.valueOf(R.layout.item_collect));
            layoutTagToId.put("layout/item_home_main_horizontal_0", Integer.valueOf(R.layout.item_home_main_horizontal));
            layoutTagToId.put("layout/item_home_main_vertical_0", Integer.valueOf(R.layout.item_home_main_vertical));
            layoutTagToId.put("layout/item_item_home_main_horizontal_0", Integer.valueOf(R.layout.item_item_home_main_horizontal));
            layoutTagToId.put("layout/item_randomlistener_0", Integer.valueOf(R.layout.item_randomlistener));
            layoutTagToId.put("layout/item_record_home_0", Integer.valueOf(R.layout.item_record_home));
            layoutTagToId.put("layout/item_search_0", Integer.valueOf(R.layout.item_search));
            layoutTagToId.put("layout/item_record_0", Integer.valueOf(R.layout.item_record));
            layoutTagToId.put("layout/fragment_randomlistener_0", Integer.valueOf(R.layout.fragment_randomlistener));
        }

        private LayoutIdLookup() {
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Returns null for any localId other than 0.
        return BrNameLookup.brIdToName.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // These mappers from other modules and libraries are returned so their layouts can be
        // resolved too. This class answers only for its own seventeen.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        // The list is handed back to the caller, which is expected to query these mappers for
        // layouts this class does not know.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layoutId gives 0 here, skips the whole block and ends in the null return
        // below.
        int localizedLayoutId = idByResource.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag on the root view tells which layout variant was inflated. A known layout
            // whose root view has no tag fails at once, before the switch runs.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case checks the tag with String.equals called on the literal, so a tag that is
            // not a String, or a different string, fails the check and falls through to the throw.
            // The message includes the tag's string form.
            switch (localizedLayoutId) {
                case activityPlayId /* 1 */:
                    // Example: layoutId R.layout.activity_play gives local id 1, and a root tag of
                    // "layout/activity_play_0" builds an ActivityPlayBindingImpl. A tag of
                    // "layout/activity_play_1" instead throws IllegalArgumentException.
                    if ("layout/activity_play_0".equals(tag)) {
                        return new ActivityPlayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
                case fragmentClassifyId /* 2 */:
                    if ("layout/fragment_classify_0".equals(tag)) {
                        return new FragmentClassifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_classify is invalid. Received: " + tag);
                case fragmentCollectId /* 3 */:
                    if ("layout/fragment_collect_0".equals(tag)) {
                        return new FragmentCollectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_collect is invalid. Received: " + tag);
                case fragmentSearchId /* 4 */:
                    if ("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                case fragmentStackroomId /* 5 */:
                    if ("layout/fragment_stackroom_0".equals(tag)) {
                        return new FragmentStackroomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_stackroom is invalid. Received: " + tag);
                case itemChoseRecommendId /* 6 */:
                    if ("layout/item_chose_recommend_0".equals(tag)) {
                        return new ItemChoseRecommendBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chose_recommend is invalid. Received: " + tag);
                case itemClassifyId /* 7 */:
                    if ("layout/item_classify_0".equals(tag)) {
                        return new ItemClassifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_classify is invalid. Received: " + tag);
                case itemClassifyTagId /* 8 */:
                    if ("layout/item_classify_tag_0".equals(tag)) {
                        return new ItemClassifyTagBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_classify_tag is invalid. Received: " + tag);
                case itemCollectId /* 9 */:
                    if ("layout/item_collect_0".equals(tag)) {
                        return new ItemCollectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_collect is invalid. Received: " + tag);
                case itemHomeMainHorizontalId /* 10 */:
                    if ("layout/item_home_main_horizontal_0".equals(tag)) {
                        return new ItemHomeMainHorizontalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_main_horizontal is invalid. Received: " + tag);
                case itemHomeMainVerticalId /* 11 */:
                    if ("layout/item_home_main_vertical_0".equals(tag)) {
                        return new ItemHomeMainVerticalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home_main_vertical is invalid. Received: " + tag);
                case itemItemHomeMainHorizontalId /* 12 */:
                    if ("layout/item_item_home_main_horizontal_0".equals(tag)) {
                        return new ItemItemHomeMainHorizontalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_item_home_main_horizontal is invalid. Received: " + tag);
                case itemRandomlistenerId /* 13 */:
                    if ("layout/item_randomlistener_0".equals(tag)) {
                        return new ItemRandomlistenerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_randomlistener is invalid. Received: " + tag);
                case itemRecordHomeId /* 14 */:
                    if ("layout/item_record_home_0".equals(tag)) {
                        return new ItemRecordHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_record_home is invalid. Received: " + tag);
                case itemSearchId /* 15 */:
                    if ("layout/item_search_0".equals(tag)) {
                        return new ItemSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
                case itemRecordId /* 16 */:
                    if ("layout/item_record_0".equals(tag)) {
                        return new ItemRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_record is invalid. Received: " + tag);
                // The fragment_randomlistener layout binds to RandomListenerBindingImpl, whose
                // name does not follow the layout name the way the other cases do.
                case fragmentRandomlistenerId /* 17 */:
                    if ("layout/fragment_randomlistener_0".equals(tag)) {
                        return new RandomListenerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_randomlistener is invalid. Received: " + tag);
                // Never reached for ids put into idByResource, since every local id from 1 to 17
                // has a case.
                default:
                    return null;
            }
        }
        // Reached only when layoutId is absent from idByResource, so callers can try another
        // mapper.
        return null;
    }

    /**
     * Multi-root variant. For these layouts it never builds a binding; it only validates the first
     * view's tag and then returns null.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The negated condition throws only when all four hold: views is non-null, views is
        // non-empty, layoutId is known here, and views[0] has no tag. For example, a known layout
        // with an empty array returns null without any check.
        if (!(views == null || views.length == 0 || idByResource.get(layoutId) <= 0 || views[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        // Returned for unknown layouts, for null or empty arrays, and for known layouts whose
        // first view is tagged.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer layoutId;
        // The assignment runs only when tag is non-null, because the null test short-circuits.
        // Both a null tag and a string missing from layoutTagToId return 0, which is never a valid
        // resource id.
        if (tag == null || (layoutId = LayoutIdLookup.layoutTagToId.get(tag)) == null) {
            return 0;
        }
        // For example, "layout/item_search_0" returns the int value of R.layout.item_search.
        return layoutId.intValue();
    }
}
