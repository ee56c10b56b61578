/*
 * Binds the start-location picker dialog layout: a search input, a recycler list of options, an
 * empty-state text and a custom SLURL button. bind resolves these four views by id under the
 * LinearLayout root and fails fast with the name of the first one that is absent. inflate only
 * creates the tree and optionally attaches it before binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.torsanix.R;

/**
 * Start Location picker (filtered list + custom SLURL).
 */
public final class DialogStartLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Allows entering a custom SLURL.
   */
  @NonNull
  public final Button customSlurlButton;

  /**
   * Empty state message
   */
  @NonNull
  public final TextView emptyView;

  /**
   * List of location options. This class sets no adapter or layout manager on it, so it shows no
   * rows until the caller supplies them.
   */
  @NonNull
  public final RecyclerView optionsRecyclerView;

  /**
   * Search filter input
   */
  @NonNull
  public final TextInputEditText searchEdit;

  private DialogStartLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button customSlurlButton, @NonNull TextView emptyView,
      @NonNull RecyclerView optionsRecyclerView, @NonNull TextInputEditText searchEdit) {
    this.rootView = rootView;
    this.customSlurlButton = customSlurlButton;
    this.emptyView = emptyView;
    this.optionsRecyclerView = optionsRecyclerView;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_start_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids use camelCase resource names, unlike the snake_case ids in the other bindings,
      // so the R.id constants must match those exact names.
      id = R.id.customSlurlButton;
      Button customSlurlButton = ViewBindings.findChildViewById(rootView, id);
      if (customSlurlButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      TextInputEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The checks run in the order customSlurlButton, emptyView, optionsRecyclerView, searchEdit.
      // If both emptyView and searchEdit are absent, the exception names only emptyView.
      return new DialogStartLocationBinding((LinearLayout) rootView, customSlurlButton, emptyView,
          optionsRecyclerView, searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
