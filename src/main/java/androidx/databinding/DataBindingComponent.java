package androidx.databinding;

/**
 * The data-binding compiler generates this interface for each app, with a getter for each binding
 * adapter that is an instance method. The app's bindings declare none, so it has no members.
 */
public interface DataBindingComponent {
}
