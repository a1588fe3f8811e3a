package androidx.databinding;

/** The mapper that DataBindingUtil loads by name, as the Android Gradle plugin would generate it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvidor.akiyama.DataBinderMapperImpl());
  }
}
