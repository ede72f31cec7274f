// Stand-in for androidx.databinding:viewbinding, which no registry here serves: the two types the
// generated bindings in com.zenletra.run.databinding use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; its root is the inflated layout. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
