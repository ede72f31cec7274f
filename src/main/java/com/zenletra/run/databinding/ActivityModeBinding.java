/*
 * Wraps the mode-selection layout in a holder that keeps typed references to its header, subtitle
 * and sync texts and its action buttons. Callers either inflate through one of the two overloads
 * or pass an already inflated view to bind. bind checks each required child in the order the
 * fields are declared, stops at the first absent one, and turns its id into an exception message.
 * The layout's top view must be a LinearLayout, which serves as both rootView and root.
 */
package com.zenletra.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenletra.run.R;

public final class ActivityModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton checkinBtn;

  @NonNull
  public final MaterialButton finishBtn;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialButton lookupBtn;

  @NonNull
  public final MaterialButton queueBtn;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton settingsBtn;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView syncLine;

  private ActivityModeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton checkinBtn,
      @NonNull MaterialButton finishBtn, @NonNull TextView header, @NonNull MaterialButton lookupBtn,
      @NonNull MaterialButton queueBtn, @NonNull LinearLayout root,
      @NonNull MaterialButton settingsBtn, @NonNull TextView sub, @NonNull TextView syncLine) {
    this.rootView = rootView;
    this.checkinBtn = checkinBtn;
    this.finishBtn = finishBtn;
    this.header = header;
    this.lookupBtn = lookupBtn;
    this.queueBtn = queueBtn;
    this.root = root;
    this.settingsBtn = settingsBtn;
    this.sub = sub;
    this.syncLine = syncLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the top view's layout parameters are not resolved against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call yields the layout's top view rather than the parent.
    // Any attaching happens below, and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The break leaves id set to the failing lookup. For example, if settingsBtn is absent, the
    // five lookups before it and the root cast succeed, and id ends as R.id.settingsBtn.
    missingId: {
      id = R.id.checkinBtn;
      MaterialButton checkinBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkinBtn == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      MaterialButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lookupBtn;
      MaterialButton lookupBtn = ViewBindings.findChildViewById(rootView, id);
      if (lookupBtn == null) {
        break missingId;
      }

      id = R.id.queueBtn;
      MaterialButton queueBtn = ViewBindings.findChildViewById(rootView, id);
      if (queueBtn == null) {
        break missingId;
      }

      // findChildViewById only searches beneath rootView, never rootView itself, so the root comes
      // from a cast. A top view that is not a LinearLayout throws ClassCastException here instead
      // of reaching the missing-view message.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.settingsBtn;
      MaterialButton settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.syncLine;
      TextView syncLine = ViewBindings.findChildViewById(rootView, id);
      if (syncLine == null) {
        break missingId;
      }

      return new ActivityModeBinding((LinearLayout) rootView, checkinBtn, finishBtn, header,
          lookupBtn, queueBtn, root, settingsBtn, sub, syncLine);
    }
    // Runs only after a break; the id's resource name is what appears in the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
