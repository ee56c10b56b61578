/*
 * Holds typed references to the views of the activity_map layout so callers don't repeat id
 * lookups. Instances are created only through inflate or bind. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and either returns a binding
 * whose nine view fields are all non-null or throws. Besides the root, the binding keeps only
 * these references, all fixed when it is constructed.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class ActivityMapBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and returned by getRoot, and the cast in bind
   * makes sure it is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView coordinatesText;

  @NonNull
  public final ImageButton currentLocationButton;

  @NonNull
  public final SurfaceView mapSurface;

  @NonNull
  public final TextView regionNameText;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Button teleportButton;

  @NonNull
  public final ImageButton zoomInButton;

  @NonNull
  public final ImageButton zoomOutButton;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has succeeded.
   */
  private ActivityMapBinding(@NonNull FrameLayout rootView, @NonNull TextView coordinatesText,
      @NonNull ImageButton currentLocationButton, @NonNull SurfaceView mapSurface,
      @NonNull TextView regionNameText, @NonNull ImageButton searchButton,
      @NonNull EditText searchInput, @NonNull Button teleportButton,
      @NonNull ImageButton zoomInButton, @NonNull ImageButton zoomOutButton) {
    this.rootView = rootView;
    this.coordinatesText = coordinatesText;
    this.currentLocationButton = currentLocationButton;
    this.mapSurface = mapSurface;
    this.regionNameText = regionNameText;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.teleportButton = teleportButton;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use container methods
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the root element are not resolved against
    // any container and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the layout root itself rather
    // than parent, which is what bind needs. Attaching is done by the explicit addView instead. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and going straight to
    // the throw below. For example, if mapSurface is absent, coordinatesText and
    // currentLocationButton are found, the third lookup breaks out with id holding
    // R.id.mapSurface, and the other six views are never searched.
    missingId: {
      id = R.id.coordinatesText;
      TextView coordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesText == null) {
        break missingId;
      }

      id = R.id.currentLocationButton;
      ImageButton currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.mapSurface;
      SurfaceView mapSurface = ViewBindings.findChildViewById(rootView, id);
      if (mapSurface == null) {
        break missingId;
      }

      id = R.id.regionNameText;
      TextView regionNameText = ViewBindings.findChildViewById(rootView, id);
      if (regionNameText == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.teleportButton;
      Button teleportButton = ViewBindings.findChildViewById(rootView, id);
      if (teleportButton == null) {
        break missingId;
      }

      id = R.id.zoomInButton;
      ImageButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoomOutButton;
      ImageButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout. Any other root type fails here with
      // ClassCastException, even though every child was found.
      return new ActivityMapBinding((FrameLayout) rootView, coordinatesText, currentLocationButton,
          mapSurface, regionNameText, searchButton, searchInput, teleportButton, zoomInButton,
          zoomOutButton);
    }
    // Reached only after a break, so id is the first id that could not be found. getResourceName
    // turns it into a package:type/entry name, ending in something like id/mapSurface, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
