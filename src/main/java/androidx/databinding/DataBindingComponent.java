package androidx.databinding;

/** The app's binding component (no binding adapters need instances), as the data binding compiler writes it. */
public interface DataBindingComponent {
}
