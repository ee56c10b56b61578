/*
 * Gives the teleport history screen typed access to its empty-state label, history list, home info
 * text and set-home floating button, all under a CoordinatorLayout root. Inflate builds the tree
 * and passes its root to bind, which looks up the four children by id and fails on the first one
 * missing. The fields are final and set only through bind.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsanix.R;

public final class ActivityTeleportHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView historyRecyclerview;

  @NonNull
  public final TextView homeInfo;

  @NonNull
  public final FloatingActionButton setHomeButton;

  private ActivityTeleportHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView historyRecyclerview,
      @NonNull TextView homeInfo, @NonNull FloatingActionButton setHomeButton) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.historyRecyclerview = historyRecyclerview;
    this.homeInfo = homeInfo;
    this.setHomeButton = setHomeButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeleportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeleportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sets the root's layout params from parent yet returns the layout's
    // own root for bind; when attaching, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_teleport_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeleportHistoryBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // Layout ids in snake_case map to camelCase locals, e.g. R.id.empty_view to emptyView; lookups
    // run in this order and the first missing one leaves its id in id for the error.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.history_recyclerview;
      RecyclerView historyRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerview == null) {
        break missingId;
      }

      id = R.id.home_info;
      TextView homeInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeInfo == null) {
        break missingId;
      }

      id = R.id.set_home_button;
      FloatingActionButton setHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (setHomeButton == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ActivityTeleportHistoryBinding((CoordinatorLayout) rootView, emptyView,
          historyRecyclerview, homeInfo, setHomeButton);
    }
    // getResourceName turns the int id into a package:type/entry name, so the message shows which
    // layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
