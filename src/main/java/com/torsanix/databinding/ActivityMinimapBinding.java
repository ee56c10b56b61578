/*
 * Collects typed references to the five views of the activity_minimap layout, whose root is a
 * LinearLayout. inflate creates the tree from the layout resource and hands its root to bind. bind
 * looks up each child by id in a fixed order and constructs the binding only when all five are
 * present. Otherwise it throws, naming the first missing id. The fields are final and set once, so
 * a binding always refers to the same views.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class ActivityMinimapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnZoomIn;

  @NonNull
  public final ImageButton btnZoomOut;

  @NonNull
  public final TextView coordinatesText;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView regionNameText;

  private ActivityMinimapBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnZoomIn,
      @NonNull ImageButton btnZoomOut, @NonNull TextView coordinatesText,
      @NonNull FrameLayout mapContainer, @NonNull TextView regionNameText) {
    this.rootView = rootView;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.coordinatesText = coordinatesText;
    this.mapContainer = mapContainer;
    this.regionNameText = regionNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinimapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinimapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be generated; attaching is
    // left to the addView below. That call throws NullPointerException when attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.activity_minimap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinimapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order btnZoomIn, btnZoomOut, coordinatesText, mapContainer,
    // regionNameText. If coordinatesText is missing, the first two succeed, the third breaks out,
    // and mapContainer and regionNameText are never searched.
    missingId: {
      id = R.id.btnZoomIn;
      ImageButton btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btnZoomOut;
      ImageButton btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.coordinatesText;
      TextView coordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesText == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.regionNameText;
      TextView regionNameText = ViewBindings.findChildViewById(rootView, id);
      if (regionNameText == null) {
        break missingId;
      }

      // Reached only when all five views were found. A root that is not a LinearLayout still fails
      // here with ClassCastException.
      return new ActivityMinimapBinding((LinearLayout) rootView, btnZoomIn, btnZoomOut,
          coordinatesText, mapContainer, regionNameText);
    }
    // id still holds the value from the lookup that broke out, so the message names exactly that
    // view and no others.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
