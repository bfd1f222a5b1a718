package androidx.databinding;

/**
 * What the Android Gradle plugin generates for an app with data binding: the mapper that
 * DataBindingUtil loads, merging the app's own mapper (which brings its dependencies along).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.taltania.client.DataBinderMapperImpl());
  }
}
