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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.zenletra.run.R;

/**
 * Holds the views of the settings layout.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText baseUrl;

  @NonNull
  public final TextView info;

  @NonNull
  public final MaterialButton resetBtn;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton saveUrlBtn;

  @NonNull
  public final MaterialButton signOutBtn;

  @NonNull
  public final SwitchMaterial torchSwitch;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText baseUrl,
      @NonNull TextView info, @NonNull MaterialButton resetBtn, @NonNull LinearLayout root,
      @NonNull MaterialButton saveUrlBtn, @NonNull MaterialButton signOutBtn,
      @NonNull SwitchMaterial torchSwitch) {
    this.rootView = rootView;
    this.baseUrl = baseUrl;
    this.info = info;
    this.resetBtn = resetBtn;
    this.root = root;
    this.saveUrlBtn = saveUrlBtn;
    this.signOutBtn = signOutBtn;
    this.torchSwitch = torchSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.baseUrl;
      TextInputEditText baseUrl = ViewBindings.findChildViewById(rootView, id);
      if (baseUrl == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      MaterialButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      id = R.id.saveUrlBtn;
      MaterialButton saveUrlBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveUrlBtn == null) {
        break missingId;
      }

      id = R.id.signOutBtn;
      MaterialButton signOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (signOutBtn == null) {
        break missingId;
      }

      id = R.id.torchSwitch;
      SwitchMaterial torchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (torchSwitch == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, baseUrl, info, resetBtn, root,
          saveUrlBtn, signOutBtn, torchSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
