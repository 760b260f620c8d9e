// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime): the component that
// a data-binding build generates for binding adapters. The app has no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
