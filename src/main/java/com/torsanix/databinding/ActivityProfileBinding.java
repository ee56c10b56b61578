/*
 * Binds the twelve named views of the activity_profile layout to final public fields under a
 * LinearLayout root. The views are text fields, four buttons, an image, a content frame, a button
 * row and a Material TabLayout. inflate turns the layout into a view tree and passes its root to
 * bind. bind checks each id in the order of the fields and builds the binding only when every one
 * is found, so no field is ever null. Otherwise it throws a NullPointerException naming the first
 * missing id, and no binding is created.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.torsanix.R;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its LinearLayout type relies on the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final TextView bornDate;

  @NonNull
  public final Button btnFriend;

  @NonNull
  public final Button btnIM;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnTeleport;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView partnerName;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView userName;

  /**
   * Private. The thirteen arguments are positional and many share a type, so bind must pass them
   * in declared order. For example, swapping btnIM and btnPay would still compile but bind each
   * field to the other button.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull TextView bornDate, @NonNull Button btnFriend,
      @NonNull Button btnIM, @NonNull Button btnPay, @NonNull Button btnTeleport,
      @NonNull FrameLayout contentFrame, @NonNull TextView displayName,
      @NonNull TextView partnerName, @NonNull ImageView profileImage, @NonNull TabLayout tabLayout,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.bornDate = bornDate;
    this.btnFriend = btnFriend;
    this.btnIM = btnIM;
    this.btnPay = btnPay;
    this.btnTeleport = btnTeleport;
    this.contentFrame = contentFrame;
    this.displayName = displayName;
    this.partnerName = partnerName;
    this.profileImage = profileImage;
    this.tabLayout = tabLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add the returned root
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than
    // parent, which is what bind expects. The attach happens through the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // When lookup k of the twelve fails, the k-1 views found before it are discarded. For example,
    // if partnerName (the ninth) is absent, the eight before it are found, id becomes
    // R.id.partnerName, and profileImage, tabLayout and userName are never searched.
    missingId: {
      id = R.id.actionButtons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.bornDate;
      TextView bornDate = ViewBindings.findChildViewById(rootView, id);
      if (bornDate == null) {
        break missingId;
      }

      id = R.id.btnFriend;
      Button btnFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnFriend == null) {
        break missingId;
      }

      id = R.id.btnIM;
      Button btnIM = ViewBindings.findChildViewById(rootView, id);
      if (btnIM == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnTeleport;
      Button btnTeleport = ViewBindings.findChildViewById(rootView, id);
      if (btnTeleport == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.partnerName;
      TextView partnerName = ViewBindings.findChildViewById(rootView, id);
      if (partnerName == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The LinearLayout cast still throws
      // ClassCastException for any other root type.
      return new ActivityProfileBinding((LinearLayout) rootView, actionButtons, bornDate, btnFriend,
          btnIM, btnPay, btnTeleport, contentFrame, displayName, partnerName, profileImage, tabLayout,
          userName);
    }
    // The name is resolved through the root view's own resources. The thrown message ends with the
    // missing entry, such as id/userName, so the absent view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
