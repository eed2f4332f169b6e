package androidx.databinding;

/**
 * The data-binding component interface that the data-binding compiler generates for an app. No
 * binding adapter of this app needs an instance, so it declares nothing; bindings receive null.
 */
public interface DataBindingComponent {
}
