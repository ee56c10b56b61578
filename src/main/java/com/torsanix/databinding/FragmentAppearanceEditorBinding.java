/*
 * Binds the appearance-editor fragment layout, whose root is a FrameLayout, to its tab strip,
 * wearable list, progress bar and empty-state text. Inflation delegates to bind, which is the
 * single place that checks all four children exist. A caller can return getRoot as the view to
 * display, with each child reachable through a final field.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.torsanix.R;

/**
 * Appearance editor fragment.
 */
public final class FragmentAppearanceEditorBinding implements ViewBinding {
  /**
   * The root is a FrameLayout here, so getRoot returns that type and bind casts the root to it. A
   * root of another type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Empty state view with message.
   */
  @NonNull
  public final TextView emptyView;

  /**
   * Progress bar for loading wearables.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * RecyclerView for wearables.
   */
  @NonNull
  public final RecyclerView wearableRecyclerview;

  /**
   * Wearable tabs.
   */
  @NonNull
  public final TabLayout wearableTabs;

  private FragmentAppearanceEditorBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView wearableRecyclerview,
      @NonNull TabLayout wearableTabs) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.wearableRecyclerview = wearableRecyclerview;
    this.wearableTabs = wearableTabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppearanceEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppearanceEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false takes the root's layout params from the parent without
    // adding the root to it. addView then runs only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_appearance_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppearanceEditorBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early on the first null lookup, and id still holds that lookup's id, for
    // example wearable_tabs if the first three views were found. The code after the block turns
    // that id into the exception message.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wearable_recyclerview;
      RecyclerView wearableRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (wearableRecyclerview == null) {
        break missingId;
      }

      id = R.id.wearable_tabs;
      TabLayout wearableTabs = ViewBindings.findChildViewById(rootView, id);
      if (wearableTabs == null) {
        break missingId;
      }

      return new FragmentAppearanceEditorBinding((FrameLayout) rootView, emptyView, progressBar,
          wearableRecyclerview, wearableTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
