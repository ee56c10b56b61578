/*
 * Gives typed access to the three views of the activity_my_avatar layout: two FrameLayout
 * containers and a Material TabLayout under a LinearLayout root. inflate builds the tree and
 * passes its root to bind. bind must find all three children by id before it creates the binding.
 * The first one it cannot find stops the search and raises a NullPointerException naming that id,
 * so a binding never holds a null field.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.torsanix.R;

public final class ActivityMyAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout optionsContainer;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMyAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout optionsContainer, @NonNull FrameLayout previewContainer,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
    this.previewContainer = previewContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must place getRoot() into a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout root, not parent, is returned and handed to
    // bind. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_my_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are checked in the order optionsContainer, previewContainer, tabLayout. If both
    // containers are missing, only optionsContainer is reported, because the search stops at the
    // first failure.
    missingId: {
      id = R.id.optionsContainer;
      FrameLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityMyAvatarBinding((LinearLayout) rootView, optionsContainer,
          previewContainer, tabLayout);
    }
    // Runs only after a break, with id left at the failing lookup. The resource name comes from
    // the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
