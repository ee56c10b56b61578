/*
 * Binds one incoming chat message row, holding the sender name, message text and timestamp views
 * under a LinearLayout root. Each inflate call creates a fresh view tree and a new holder through
 * bind, so every holder owns its own set of views. bind checks the three ids in order and throws
 * naming the first one that is absent.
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
 * Incoming (received) chat message item layout.
 */
public final class ItemChatIncomingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Message text content.
   */
  @NonNull
  public final TextView messageText;

  /**
   * Sender name label.
   */
  @NonNull
  public final TextView senderName;

  /**
   * Message timestamp.
   */
  @NonNull
  public final TextView timestamp;

  private ItemChatIncomingBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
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
  public static ItemChatIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attach false gives the root layout params from that parent without
    // adding it. attachToParent true calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatIncomingBinding bind(@NonNull View rootView) {
    int id;
    // If message_text resolves but sender_name does not, the break skips the timestamp lookup and
    // the exception names sender_name.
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

      // The fields are final, so a holder always refers to the views found in this one bind call.
      return new ItemChatIncomingBinding((LinearLayout) rootView, messageText, senderName,
          timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
