package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/** The mapper that DataBindingUtil loads by name, as the Android Gradle plugin would generate it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvidor.akiyama.DataBinderMapperImpl());
  }

  /** The app's mapper builds its bindings outside this package; these reach ViewDataBinding's protected members. */
  public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
      ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
  }

  public static void setRootTag(ViewDataBinding binding, View root) {
    binding.setRootTag(root);
  }

  public static void setContainedBinding(ViewDataBinding binding, ViewDataBinding included) {
    binding.setContainedBinding(included);
  }
}
