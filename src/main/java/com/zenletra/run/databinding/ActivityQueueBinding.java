/*
 * Keeps typed references to the views of the queue layout: count and log texts, a progress bar and
 * a sync button. Both inflate overloads end in bind, which finds each required child by id and
 * builds the holder only when all of them are present; otherwise it throws naming the first one
 * missing. The top view must be a LinearLayout, shared by getRoot and the root field.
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
import com.zenletra.run.R;

public final class ActivityQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counts;

  @NonNull
  public final TextView log;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView serverCounts;

  @NonNull
  public final MaterialButton syncBtn;

  private ActivityQueueBinding(@NonNull LinearLayout rootView, @NonNull TextView counts,
      @NonNull TextView log, @NonNull ProgressBar progress, @NonNull LinearLayout root,
      @NonNull TextView serverCounts, @NonNull MaterialButton syncBtn) {
    this.rootView = rootView;
    this.counts = counts;
    this.log = log;
    this.progress = progress;
    this.root = root;
    this.serverCounts = serverCounts;
    this.syncBtn = syncBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the layout root itself. Attaching is
    // done afterwards, and with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQueueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if counts and log exist but progress does not, id equals R.id.progress at the
    // break and the earlier references are dropped.
    missingId: {
      id = R.id.counts;
      TextView counts = ViewBindings.findChildViewById(rootView, id);
      if (counts == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A cast rather than a lookup, since findChildViewById does not match rootView itself; any
      // other top-view type throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.serverCounts;
      TextView serverCounts = ViewBindings.findChildViewById(rootView, id);
      if (serverCounts == null) {
        break missingId;
      }

      id = R.id.syncBtn;
      MaterialButton syncBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncBtn == null) {
        break missingId;
      }

      return new ActivityQueueBinding((LinearLayout) rootView, counts, log, progress, root,
          serverCounts, syncBtn);
    }
    // Reached only via a break; converts the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
