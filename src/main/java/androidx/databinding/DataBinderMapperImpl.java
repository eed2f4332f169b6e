package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding compiler would write this class). It
 * merges the app's mapper, com.selravik.tradfri.lighting.DataBinderMapperImpl, which maps each
 * layout to its binding class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selravik.tradfri.lighting.DataBinderMapperImpl());
    }
}
