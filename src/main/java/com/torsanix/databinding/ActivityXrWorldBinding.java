/*
 * Gives the XR screen typed access to an exit button and two frames, a container and an overlay,
 * under a FrameLayout root. Inflate builds the tree and passes its root to bind, which looks up
 * the three children by id and builds the binding only if all are found, otherwise throwing with
 * the first missing id.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class ActivityXrWorldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnExitXR;

  /**
   * xrContainer and xrOverlay share the FrameLayout type and differ only by id, so the layout ids
   * alone decide which frame each field receives.
   */
  @NonNull
  public final FrameLayout xrContainer;

  @NonNull
  public final FrameLayout xrOverlay;

  private ActivityXrWorldBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnExitXR,
      @NonNull FrameLayout xrContainer, @NonNull FrameLayout xrOverlay) {
    this.rootView = rootView;
    this.btnExitXR = btnExitXR;
    this.xrContainer = xrContainer;
    this.xrOverlay = xrOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXrWorldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXrWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent but returns the layout's
    // own root for bind; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_xr_world, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXrWorldBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // Lookups run in order; if btnExitXR exists but xrContainer does not, id holds
    // R.id.xrContainer at the break and xrOverlay is never searched.
    missingId: {
      id = R.id.btnExitXR;
      ImageButton btnExitXR = ViewBindings.findChildViewById(rootView, id);
      if (btnExitXR == null) {
        break missingId;
      }

      id = R.id.xrContainer;
      FrameLayout xrContainer = ViewBindings.findChildViewById(rootView, id);
      if (xrContainer == null) {
        break missingId;
      }

      id = R.id.xrOverlay;
      FrameLayout xrOverlay = ViewBindings.findChildViewById(rootView, id);
      if (xrOverlay == null) {
        break missingId;
      }

      return new ActivityXrWorldBinding((FrameLayout) rootView, btnExitXR, xrContainer, xrOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
