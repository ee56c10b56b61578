/*
 * Binds the group-options dialog layout, giving typed access to its title text and to four action
 * buttons for cancel, group chat, leave and set active. The inflate overloads create the view tree
 * and delegate to bind. bind checks the ids in declaration order and builds the holder only when
 * all five views exist.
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
 * Dialog for group options.
 */
public final class DialogGroupOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button to cancel and close the dialog.
   */
  @NonNull
  public final Button btnCancel;

  /**
   * Button to open group chat.
   */
  @NonNull
  public final Button btnGroupChat;

  /**
   * Button to leave the group.
   */
  @NonNull
  public final Button btnLeave;

  /**
   * Button to set this group as active.
   */
  @NonNull
  public final Button btnSetActive;

  /**
   * Dialog title.
   */
  @NonNull
  public final TextView dialogTitle;

  private DialogGroupOptionsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnGroupChat, @NonNull Button btnLeave, @NonNull Button btnSetActive,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGroupChat = btnGroupChat;
    this.btnLeave = btnLeave;
    this.btnSetActive = btnSetActive;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without being attached, and parent is passed only so the root's layout
    // params come from it. The flag then decides whether addView attaches the root, which fails if
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_group_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so on a break id names the view that was not found.
    // Reaching the return proves that btn_cancel, btn_group_chat, btn_leave, btn_set_active and
    // dialog_title all exist.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_group_chat;
      Button btnGroupChat = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupChat == null) {
        break missingId;
      }

      id = R.id.btn_leave;
      Button btnLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btn_set_active;
      Button btnSetActive = ViewBindings.findChildViewById(rootView, id);
      if (btnSetActive == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogGroupOptionsBinding((LinearLayout) rootView, btnCancel, btnGroupChat,
          btnLeave, btnSetActive, dialogTitle);
    }
    // The thrown NullPointerException carries the resource name of the first absent id rather than
    // the raw integer, so a missing dialog_title shows up by name instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
