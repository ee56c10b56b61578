/*
 * Holds typed references to the panel_profile_firstlife layout: a ScrollView root containing an
 * image and a text view. Both inflate overloads end in bind. bind looks up each required child by
 * id in field order, then either builds the holder through the private constructor or throws,
 * naming the first id it did not find. Callers read the public final fields and getRoot, and all
 * of these are fixed at construction.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class PanelProfileFirstlifeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView firstLifeImage;

  @NonNull
  public final TextView firstLifeText;

  private PanelProfileFirstlifeBinding(@NonNull ScrollView rootView,
      @NonNull ImageView firstLifeImage, @NonNull TextView firstLifeText) {
    this.rootView = rootView;
    this.firstLifeImage = firstLifeImage;
    this.firstLifeText = firstLifeText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelProfileFirstlifeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container, and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelProfileFirstlifeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_profile_firstlife, parent, false);
    // Inflation always passes false and attaches here instead, so bind receives the inflated root
    // rather than the parent. attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelProfileFirstlifeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.firstLifeImage;
      ImageView firstLifeImage = ViewBindings.findChildViewById(rootView, id);
      if (firstLifeImage == null) {
        break missingId;
      }

      id = R.id.firstLifeText;
      TextView firstLifeText = ViewBindings.findChildViewById(rootView, id);
      if (firstLifeText == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned views. The cast assumes the layout's root
      // is a ScrollView.
      return new PanelProfileFirstlifeBinding((ScrollView) rootView, firstLifeImage, firstLifeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
