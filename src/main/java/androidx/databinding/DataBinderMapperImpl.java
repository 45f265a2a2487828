package androidx.databinding;

/**
 * The app's mapper from layouts to binding classes, merging the modules' mappers, as the data
 * binding compiler writes it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixvatia.qmct.DataBinderMapperImpl());
        // The walk module's mapper is given by package name and looked up when needed.
        addMapper("com.zm.module.walk");
    }
}
