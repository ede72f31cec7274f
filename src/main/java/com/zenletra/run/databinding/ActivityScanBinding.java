/*
 * Holds typed references to the scan screen's views: the camera preview, the reticle overlay, the
 * result card with its texts, and the confirm and torch buttons. Both inflate overloads inflate
 * the layout and pass it to bind. bind finds each required child by id and constructs the holder
 * only when every lookup succeeds; otherwise it throws with the name of the first absent view.
 * Unlike the other screens, the top view here must be a ConstraintLayout, returned both by getRoot
 * and through root.
 */
package com.zenletra.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenletra.run.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final PreviewView preview;

  /**
   * Typed as a plain View, so any kind of view carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View reticle;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView scanMeta;

  @NonNull
  public final TextView scanName;

  @NonNull
  public final TextView scanResult;

  @NonNull
  public final TextView scanWarn;

  @NonNull
  public final MaterialButton torchBtn;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout card,
      @NonNull MaterialButton confirmBtn, @NonNull TextView modeLabel, @NonNull PreviewView preview,
      @NonNull View reticle, @NonNull ConstraintLayout root, @NonNull TextView scanMeta,
      @NonNull TextView scanName, @NonNull TextView scanResult, @NonNull TextView scanWarn,
      @NonNull MaterialButton torchBtn) {
    this.rootView = rootView;
    this.card = card;
    this.confirmBtn = confirmBtn;
    this.modeLabel = modeLabel;
    this.preview = preview;
    this.reticle = reticle;
    this.root = root;
    this.scanMeta = scanMeta;
    this.scanName = scanName;
    this.scanResult = scanResult;
    this.scanWarn = scanWarn;
    this.torchBtn = torchBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the top view's layout parameters are not resolved against a container and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the ConstraintLayout itself rather than the parent. Attaching
    // happens by hand below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. For example, if only scanResult is absent, the lookups of card
    // through scanName succeed along with the root cast, and the break leaves id as
    // R.id.scanResult.
    missingId: {
      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.reticle;
      View reticle = ViewBindings.findChildViewById(rootView, id);
      if (reticle == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only below rootView. A
      // top view that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scanMeta;
      TextView scanMeta = ViewBindings.findChildViewById(rootView, id);
      if (scanMeta == null) {
        break missingId;
      }

      id = R.id.scanName;
      TextView scanName = ViewBindings.findChildViewById(rootView, id);
      if (scanName == null) {
        break missingId;
      }

      id = R.id.scanResult;
      TextView scanResult = ViewBindings.findChildViewById(rootView, id);
      if (scanResult == null) {
        break missingId;
      }

      id = R.id.scanWarn;
      TextView scanWarn = ViewBindings.findChildViewById(rootView, id);
      if (scanWarn == null) {
        break missingId;
      }

      id = R.id.torchBtn;
      MaterialButton torchBtn = ViewBindings.findChildViewById(rootView, id);
      if (torchBtn == null) {
        break missingId;
      }

      return new ActivityScanBinding((ConstraintLayout) rootView, card, confirmBtn, modeLabel,
          preview, reticle, root, scanMeta, scanName, scanResult, scanWarn, torchBtn);
    }
    // Only reached by a break; the resource name gives the exception a readable view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
