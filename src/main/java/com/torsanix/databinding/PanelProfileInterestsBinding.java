/*
 * Binds the panel_profile_interests layout: a ScrollView root with three TextViews kept in public
 * final fields. The inflate overloads inflate the layout and delegate to bind. bind checks
 * languagesText, skillsText and wantToText in that order and stops at the first one missing, so
 * the returned holder always has all three views set.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class PanelProfileInterestsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView languagesText;

  @NonNull
  public final TextView skillsText;

  @NonNull
  public final TextView wantToText;

  private PanelProfileInterestsBinding(@NonNull ScrollView rootView,
      @NonNull TextView languagesText, @NonNull TextView skillsText, @NonNull TextView wantToText) {
    this.rootView = rootView;
    this.languagesText = languagesText;
    this.skillsText = skillsText;
    this.wantToText = wantToText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelProfileInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelProfileInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned View is the layout root, which is the view bind
    // expects to cast.
    View root = inflater.inflate(R.layout.panel_profile_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelProfileInterestsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // For example, if languagesText is found but skillsText is not, the block breaks with id set
    // to R.id.skillsText. wantToText is then never looked up, and the message ends with
    // skillsText's full package:type/entry resource name.
    missingId: {
      id = R.id.languagesText;
      TextView languagesText = ViewBindings.findChildViewById(rootView, id);
      if (languagesText == null) {
        break missingId;
      }

      id = R.id.skillsText;
      TextView skillsText = ViewBindings.findChildViewById(rootView, id);
      if (skillsText == null) {
        break missingId;
      }

      id = R.id.wantToText;
      TextView wantToText = ViewBindings.findChildViewById(rootView, id);
      if (wantToText == null) {
        break missingId;
      }

      return new PanelProfileInterestsBinding((ScrollView) rootView, languagesText, skillsText,
          wantToText);
    }
    // getResourceName turns the numeric id into a readable name and is called only on this failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
