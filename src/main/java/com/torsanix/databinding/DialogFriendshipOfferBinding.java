/*
 * Binds the friendship-offer dialog layout to typed fields for the sender and message text views.
 * inflate builds the view tree from the layout and hands it to bind, which resolves each child id
 * in turn. The resulting object only keeps references to the views and does not change them.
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
 * Dialog for receiving friendship offers.
 */
public final class DialogFriendshipOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shows who sent the offer.
   */
  @NonNull
  public final TextView offerFrom;

  /**
   * Shows the offer message.
   */
  @NonNull
  public final TextView offerMessage;

  private DialogFriendshipOfferBinding(@NonNull LinearLayout rootView,
      @NonNull TextView offerFrom, @NonNull TextView offerMessage) {
    this.rootView = rootView;
    this.offerFrom = offerFrom;
    this.offerMessage = offerMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFriendshipOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFriendshipOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_friendship_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFriendshipOfferBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for failures. Each failed lookup breaks out with id
    // still holding the id being searched, so if offer_from is found but offer_message is not, the
    // thrown message names offer_message.
    missingId: {
      id = R.id.offer_from;
      TextView offerFrom = ViewBindings.findChildViewById(rootView, id);
      if (offerFrom == null) {
        break missingId;
      }

      id = R.id.offer_message;
      TextView offerMessage = ViewBindings.findChildViewById(rootView, id);
      if (offerMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new DialogFriendshipOfferBinding((LinearLayout) rootView, offerFrom, offerMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
