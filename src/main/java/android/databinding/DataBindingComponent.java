package android.databinding;

/**
 * The component the data-binding compiler generates for instance binding adapters. The app's
 * adapters are all static, so it declares nothing.
 */
public interface DataBindingComponent {
}
