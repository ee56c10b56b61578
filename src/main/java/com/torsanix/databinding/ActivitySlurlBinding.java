/*
 * Gives typed access to a layout with a title, a location text and teleport and cancel buttons.
 * Inflate builds the tree and hands its root to bind, which finds the four children by id in a
 * fixed order and builds the binding only if all are present. If any is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class ActivitySlurlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final Button teleportButton;

  @NonNull
  public final TextView titleText;

  private ActivitySlurlBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView locationText, @NonNull Button teleportButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.locationText = locationText;
    this.teleportButton = teleportButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlurlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlurlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout params from parent but still
    // returns the layout's own root for bind; attaching happens below, and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_slurl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlurlBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // The order of lookups only decides which id is reported: if cancelButton and locationText
    // exist but teleportButton does not, id holds R.id.teleportButton at the break and titleText
    // is never searched.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.teleportButton;
      Button teleportButton = ViewBindings.findChildViewById(rootView, id);
      if (teleportButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivitySlurlBinding((LinearLayout) rootView, cancelButton, locationText,
          teleportButton, titleText);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
