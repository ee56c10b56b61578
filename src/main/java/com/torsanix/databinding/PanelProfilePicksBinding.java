/*
 * Gives typed access to the panel_profile_picks layout, a LinearLayout root with one ListView
 * exposed as picksList. inflate builds the view tree and passes its root to bind. bind finds the
 * list by id and either returns a new holder or throws a NullPointerException carrying the id's
 * resource name.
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

public final class PanelProfilePicksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView picksList;

  private PanelProfilePicksBinding(@NonNull LinearLayout rootView, @NonNull ListView picksList) {
    this.rootView = rootView;
    this.picksList = picksList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelProfilePicksBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelProfilePicksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_profile_picks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelProfilePicksBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.picksList;
      // The lookup searches the views below rootView, so a root that itself carries this id does
      // not count as found.
      ListView picksList = ViewBindings.findChildViewById(rootView, id);
      if (picksList == null) {
        break missingId;
      }

      // Built only after picksList is non-null. The cast requires the layout root to be a
      // LinearLayout.
      return new PanelProfilePicksBinding((LinearLayout) rootView, picksList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
