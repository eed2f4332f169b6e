package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding compiler would write this class). It
 * merges the app's mapper, com.selravik.tradfri.lighting.DataBinderMapperImpl, which maps each
 * layout to its binding class; the app's mapper is loaded by name the first time a layout is
 * looked up.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.selravik.tradfri.lighting.DataBinderMapperImpl");
    }
}
