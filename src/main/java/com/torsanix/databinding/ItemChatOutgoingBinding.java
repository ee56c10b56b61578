/*
 * Binds one outgoing chat message row, exposing the message text, sender name and timestamp views
 * under a LinearLayout root. Its fields and lookup ids match the incoming row's, so both holders
 * can be filled the same way, but it inflates its own layout resource. bind resolves each id in
 * turn and throws with the first one that is absent.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

/**
 * Outgoing (sent) chat message item layout.
 */
public final class ItemChatOutgoingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Message text content.
   */
  @NonNull
  public final TextView messageText;

  /**
   * Sender name label for outgoing messages.
   */
  @NonNull
  public final TextView senderName;

  /**
   * Message timestamp.
   */
  @NonNull
  public final TextView timestamp;

  private ItemChatOutgoingBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull TextView senderName, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.senderName = senderName;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and the parent only provides layout params. addView attaches
    // the root afterwards only when requested and fails on a null parent.
    View root = inflater.inflate(R.layout.item_chat_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOutgoingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that after a break it names the view not found. With
    // only timestamp absent, the message names timestamp.
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is another view
      // type.
      return new ItemChatOutgoingBinding((LinearLayout) rootView, messageText, senderName,
          timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
