/*
 * Wraps the panel_profile_groups layout, whose LinearLayout root holds a single ListView, in a
 * holder with one public field. Either inflate overload inflates the layout and hands the root to
 * bind. bind resolves groupsList by id and constructs the holder, or throws a NullPointerException
 * naming the id when the list is absent.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class PanelProfileGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView groupsList;

  private PanelProfileGroupsBinding(@NonNull LinearLayout rootView, @NonNull ListView groupsList) {
    this.rootView = rootView;
    this.groupsList = groupsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelProfileGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelProfileGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching, so the inflater can build LayoutParams that fit
    // it.
    View root = inflater.inflate(R.layout.panel_profile_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelProfileGroupsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.groupsList;
      ListView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      // Only reached when the lookup succeeded. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new PanelProfileGroupsBinding((LinearLayout) rootView, groupsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
