/*
 * Binds the groups-list fragment layout to its recycler list, progress bar and empty-state text
 * under a LinearLayout root. inflate creates the tree and passes it to bind, which looks up the
 * three ids in order. It constructs the holder only when each view is present and otherwise throws
 * with the absent id's resource name.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

/**
 * Groups list fragment.
 */
public final class FragmentGroupsListBinding implements ViewBinding {
  /**
   * Held only to return from getRoot; the three child fields are looked up beneath this view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Empty state view shown when no groups are found.
   */
  @NonNull
  public final TextView emptyView;

  /**
   * RecyclerView for displaying groups list.
   */
  @NonNull
  public final RecyclerView groupsRecyclerview;

  /**
   * Progress bar shown while loading groups.
   */
  @NonNull
  public final ProgressBar progressBar;

  private FragmentGroupsListBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyView,
      @NonNull RecyclerView groupsRecyclerview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.groupsRecyclerview = groupsRecyclerview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument lets inflation compute layout params while attach stays false. With
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_groups_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupsListBinding bind(@NonNull View rootView) {
    int id;
    // If empty_view is present but groups_recyclerview is absent, the break leaves id at
    // groups_recyclerview and progress_bar is never looked up.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.groups_recyclerview;
      RecyclerView groupsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type and throws if the root is another kind
      // of view.
      return new FragmentGroupsListBinding((LinearLayout) rootView, emptyView, groupsRecyclerview,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
