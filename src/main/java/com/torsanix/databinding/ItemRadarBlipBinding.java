/*
 * Binds one radar blip row, giving typed access to the name, distance and altitude text views and
 * to a plain View used as a type indicator. inflate creates the tree and passes it to bind, which
 * resolves the four ids in order. The private constructor runs only when every lookup succeeds, so
 * no field is ever null.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

/**
 * Radar blip item layout showing name, distance and altitude.
 */
public final class ItemRadarBlipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Altitude display.
   */
  @NonNull
  public final TextView blipAltitude;

  /**
   * Distance display.
   */
  @NonNull
  public final TextView blipDistance;

  /**
   * Blip name.
   */
  @NonNull
  public final TextView blipName;

  /**
   * Type indicator.
   */
  @NonNull
  public final View typeIndicator;

  private ItemRadarBlipBinding(@NonNull LinearLayout rootView, @NonNull TextView blipAltitude,
      @NonNull TextView blipDistance, @NonNull TextView blipName, @NonNull View typeIndicator) {
    this.rootView = rootView;
    this.blipAltitude = blipAltitude;
    this.blipDistance = blipDistance;
    this.blipName = blipName;
    this.typeIndicator = typeIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadarBlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadarBlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate addView call that runs when
    // attachToParent is true and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_radar_blip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadarBlipBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is altitude, distance, name, indicator. If both blip_name and
    // type_indicator are absent, the message names blip_name.
    missingId: {
      id = R.id.blip_altitude;
      TextView blipAltitude = ViewBindings.findChildViewById(rootView, id);
      if (blipAltitude == null) {
        break missingId;
      }

      id = R.id.blip_distance;
      TextView blipDistance = ViewBindings.findChildViewById(rootView, id);
      if (blipDistance == null) {
        break missingId;
      }

      id = R.id.blip_name;
      TextView blipName = ViewBindings.findChildViewById(rootView, id);
      if (blipName == null) {
        break missingId;
      }

      id = R.id.type_indicator;
      // typeIndicator is looked up as a plain View, so any widget class at that id passes this
      // check, and callers get no text methods from it.
      View typeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicator == null) {
        break missingId;
      }

      return new ItemRadarBlipBinding((LinearLayout) rootView, blipAltitude, blipDistance, blipName,
          typeIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
