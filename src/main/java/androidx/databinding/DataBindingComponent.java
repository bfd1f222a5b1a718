package androidx.databinding;

/**
 * What the Android Gradle plugin generates for an app with data binding: the component that holds
 * the app's binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
