/*
 * Wraps the add-friend dialog layout, whose root is a LinearLayout holding one text input, so
 * callers reach that input through a field instead of searching the view tree. Both inflate
 * overloads funnel into bind, which looks up the input by id and either builds the wrapper or
 * throws an exception naming the id it could not find.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.torsanix.R;

/**
 * Dialog for adding a new friend by name.
 */
public final class DialogAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Input for the friend's name.
   */
  @NonNull
  public final TextInputEditText friendName;

  private DialogAddFriendBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText friendName) {
    this.rootView = rootView;
    this.friendName = friendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater take the root's layout params from
    // the parent and leaves attaching to the next step. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.friend_name;
      TextInputEditText friendName = ViewBindings.findChildViewById(rootView, id);
      if (friendName == null) {
        break missingId;
      }

      return new DialogAddFriendBinding((LinearLayout) rootView, friendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
