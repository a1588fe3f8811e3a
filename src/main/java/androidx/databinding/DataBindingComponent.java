package androidx.databinding;

/** The component that the Android Gradle plugin would generate; the app declares no binding adapters. */
public interface DataBindingComponent {
}
