package androidx.databinding;

/**
 * The binding-component type the runtime names but does not ship; the Android build generates it
 * for each app. No layout here uses binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
