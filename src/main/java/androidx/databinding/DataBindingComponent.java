package androidx.databinding;

/** The per-app component the annotation processor would write; no binding adapters are used. */
public interface DataBindingComponent {
}
