/*
 * Gives the login screen a holder of typed view references: the event name and status texts, the
 * username and PIN fields, the progress bar, and the login and re-enroll buttons. The inflate
 * overloads inflate the layout and hand the view to bind. bind looks up each required child by id,
 * in the order its fields are declared, and only constructs the holder once every lookup succeeds.
 * The top view must be a LinearLayout, exposed both by getRoot and the root field.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton reEnrollBtn;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextInputEditText username;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView eventName,
      @NonNull MaterialButton loginBtn, @NonNull TextInputEditText pin,
      @NonNull ProgressBar progress, @NonNull MaterialButton reEnrollBtn,
      @NonNull LinearLayout root, @NonNull TextView status,
      @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.loginBtn = loginBtn;
    this.pin = pin;
    this.progress = progress;
    this.reEnrollBtn = reEnrollBtn;
    this.root = root;
    this.status = status;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the top view's layout parameters are not resolved against any container,
    // and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout root. When
    // attachToParent is true the code adds it to parent itself, which then must not be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup. For example, a layout lacking only username passes the
    // first five lookups and the root cast, then breaks with id equal to R.id.username.
    missingId: {
      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reEnrollBtn;
      MaterialButton reEnrollBtn = ViewBindings.findChildViewById(rootView, id);
      if (reEnrollBtn == null) {
        break missingId;
      }

      // rootView itself is not among the views findChildViewById searches, so the root is obtained
      // by casting; a top view of another type fails here with ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, eventName, loginBtn, pin, progress,
          reEnrollBtn, root, status, username);
    }
    // Only reached when a lookup breaks out; the resource name makes the exception message
    // readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
