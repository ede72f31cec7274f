// Stand-in for androidx.databinding:viewbinding, which no registry here serves: the two types the
// generated bindings in com.zenletra.run.databinding use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** Looks up a bound view among the children of a layout's root. */
public final class ViewBindings {
  private ViewBindings() {}

  /** The first descendant of {@code rootView} (not the root itself) with {@code id}, or null. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return (T) found;
      }
    }
    return null;
  }
}
