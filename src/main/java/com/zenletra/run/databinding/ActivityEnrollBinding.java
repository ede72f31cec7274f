/*
 * Holds typed references to the views of the enrollment layout so callers reach its text fields,
 * button, progress bar and status text without searching the view tree again. Either inflate
 * overload inflates the layout and passes the result to bind. bind resolves each child by id and
 * either builds the holder or throws for the first child it cannot find. The layout's top view has
 * to be a LinearLayout, and that one object is both returned by getRoot and stored in root.
 */
package com.zenletra.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zenletra.run.R;

public final class ActivityEnrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText baseUrl;

  @NonNull
  public final MaterialButton enrollBtn;

  @NonNull
  public final TextInputEditText enrollCode;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView status;

  private ActivityEnrollBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText baseUrl,
      @NonNull MaterialButton enrollBtn, @NonNull TextInputEditText enrollCode,
      @NonNull ProgressBar progress, @NonNull LinearLayout root, @NonNull TextView status) {
    this.rootView = rootView;
    this.baseUrl = baseUrl;
    this.enrollBtn = enrollBtn;
    this.enrollCode = enrollCode;
    this.progress = progress;
    this.root = root;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than the parent.
    // Attaching is then done by hand, so an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnrollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if baseUrl and enrollBtn are found but enrollCode is not, id holds
    // R.id.enrollCode at the break, and the two views already found are discarded.
    missingId: {
      id = R.id.baseUrl;
      TextInputEditText baseUrl = ViewBindings.findChildViewById(rootView, id);
      if (baseUrl == null) {
        break missingId;
      }

      id = R.id.enrollBtn;
      MaterialButton enrollBtn = ViewBindings.findChildViewById(rootView, id);
      if (enrollBtn == null) {
        break missingId;
      }

      id = R.id.enrollCode;
      TextInputEditText enrollCode = ViewBindings.findChildViewById(rootView, id);
      if (enrollCode == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Taken by cast rather than lookup because findChildViewById searches only the children of
      // rootView, not rootView itself. A top view of any other type throws ClassCastException
      // here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ActivityEnrollBinding((LinearLayout) rootView, baseUrl, enrollBtn, enrollCode,
          progress, root, status);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
