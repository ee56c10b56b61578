/*
 * Binds the group-details dialog layout, exposing three text views for the group's name, charter
 * and members and two buttons for chat and close. Callers either inflate the layout or pass an
 * existing root to bind. Both routes end in the same chain of id lookups, which must all succeed
 * before the private constructor runs, so every public field is non-null on any instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

/**
 * Dialog for displaying group information and actions.
 */
public final class DialogGroupDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button to open group chat.
   */
  @NonNull
  public final Button btnChat;

  /**
   * Button to close dialog.
   */
  @NonNull
  public final Button btnClose;

  /**
   * Shows the group charter.
   */
  @NonNull
  public final TextView groupCharter;

  /**
   * Shows group members.
   */
  @NonNull
  public final TextView groupMembers;

  /**
   * Shows the group name.
   */
  @NonNull
  public final TextView groupName;

  private DialogGroupDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnChat,
      @NonNull Button btnClose, @NonNull TextView groupCharter, @NonNull TextView groupMembers,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.btnChat = btnChat;
    this.btnClose = btnClose;
    this.groupCharter = groupCharter;
    this.groupMembers = groupMembers;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Attaching afterwards with addView keeps one code path for
    // both flag values, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_group_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. If btn_chat and btn_close resolve
    // but group_charter does not, id stays at group_charter and the last two ids are never
    // checked, so only the first absent view is reported.
    missingId: {
      id = R.id.btn_chat;
      Button btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.group_charter;
      TextView groupCharter = ViewBindings.findChildViewById(rootView, id);
      if (groupCharter == null) {
        break missingId;
      }

      id = R.id.group_members;
      TextView groupMembers = ViewBindings.findChildViewById(rootView, id);
      if (groupMembers == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      return new DialogGroupDetailsBinding((LinearLayout) rootView, btnChat, btnClose, groupCharter,
          groupMembers, groupName);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/group_charter, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
