package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. The Android build generates it for each app;
 * this one hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvinor.mapp.moiproject.DataBinderMapperImpl());
  }
}
