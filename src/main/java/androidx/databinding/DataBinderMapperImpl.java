package androidx.databinding;

/** The mapper DataBindingUtil loads by name; the annotation processor would write it. */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brilavex.provincialgovernment.android.DataBinderMapperImpl());
    }
}
