/*
 * Gives the world screen typed access to its controls: a DrawerLayout root with a navigation view,
 * top and bottom bars, action and movement button rows, two joystick views, a legacy controls
 * group, avatar and region name labels, a Compose overlay and the viewport host. Either inflate
 * overload builds the tree and passes its root to bind, which looks up twenty-six children by id
 * and stops at the first one missing. The constructor only stores what bind found, so every public
 * field is non-null and fixed for the life of the binding.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.torsanix.R;
import com.torsanix.ui.world.JoystickView;
import com.torsanix.ui.world.WorldViewportHost;

public final class ActivityWorldViewBinding implements ViewBinding {
  /**
   * Returned by getRoot and always the same object as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton btnCameraMode;

  @NonNull
  public final ImageButton btnChat;

  /**
   * The only FloatingActionButton among the btn fields, so the view with this id in the layout
   * must be of that type for the lookup's cast to succeed.
   */
  @NonNull
  public final FloatingActionButton btnDebugFloater;

  @NonNull
  public final ImageButton btnFly;

  @NonNull
  public final ImageButton btnFriends;

  @NonNull
  public final ImageButton btnGestures;

  @NonNull
  public final ImageButton btnInventory;

  @NonNull
  public final ImageButton btnJump;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageButton btnMinimap;

  @NonNull
  public final ImageButton btnNearby;

  @NonNull
  public final ImageButton btnRun;

  @NonNull
  public final ImageButton btnSit;

  @NonNull
  public final ImageButton btnXR;

  /**
   * bind takes this from the root itself rather than from a child lookup, so it and rootView
   * always refer to one DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Both joysticks share the JoystickView type and differ only by id, so swapping the ids in the
   * layout would swap which field receives which view without any error.
   */
  @NonNull
  public final JoystickView joystickCamera;

  @NonNull
  public final JoystickView joystickMove;

  @NonNull
  public final RelativeLayout legacyControls;

  @NonNull
  public final LinearLayout movementButtons;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView textAvatarName;

  @NonNull
  public final TextView textRegionName;

  @NonNull
  public final LinearLayout topBar;

  /**
   * A ComposeView, so content set on it is drawn by Compose inside this view hierarchy.
   */
  @NonNull
  public final ComposeView worldOverlayCompose;

  @NonNull
  public final WorldViewportHost worldViewportHost;

  /**
   * Parameter order must match the argument list in bind exactly; thirteen ImageButtons, four
   * LinearLayouts, two JoystickViews and two TextViews sit side by side, so a swap would still
   * compile and bind the wrong view.
   */
  private ActivityWorldViewBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull LinearLayout bottomBar,
      @NonNull ImageButton btnCameraMode, @NonNull ImageButton btnChat,
      @NonNull FloatingActionButton btnDebugFloater, @NonNull ImageButton btnFly,
      @NonNull ImageButton btnFriends, @NonNull ImageButton btnGestures,
      @NonNull ImageButton btnInventory, @NonNull ImageButton btnJump, @NonNull ImageButton btnMenu,
      @NonNull ImageButton btnMinimap, @NonNull ImageButton btnNearby, @NonNull ImageButton btnRun,
      @NonNull ImageButton btnSit, @NonNull ImageButton btnXR, @NonNull DrawerLayout drawerLayout,
      @NonNull JoystickView joystickCamera, @NonNull JoystickView joystickMove,
      @NonNull RelativeLayout legacyControls, @NonNull LinearLayout movementButtons,
      @NonNull NavigationView navigationView, @NonNull TextView textAvatarName,
      @NonNull TextView textRegionName, @NonNull LinearLayout topBar,
      @NonNull ComposeView worldOverlayCompose, @NonNull WorldViewportHost worldViewportHost) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.bottomBar = bottomBar;
    this.btnCameraMode = btnCameraMode;
    this.btnChat = btnChat;
    this.btnDebugFloater = btnDebugFloater;
    this.btnFly = btnFly;
    this.btnFriends = btnFriends;
    this.btnGestures = btnGestures;
    this.btnInventory = btnInventory;
    this.btnJump = btnJump;
    this.btnMenu = btnMenu;
    this.btnMinimap = btnMinimap;
    this.btnNearby = btnNearby;
    this.btnRun = btnRun;
    this.btnSit = btnSit;
    this.btnXR = btnXR;
    this.drawerLayout = drawerLayout;
    this.joystickCamera = joystickCamera;
    this.joystickMove = joystickMove;
    this.legacyControls = legacyControls;
    this.movementButtons = movementButtons;
    this.navigationView = navigationView;
    this.textAvatarName = textAvatarName;
    this.textRegionName = textRegionName;
    this.topBar = topBar;
    this.worldOverlayCompose = worldOverlayCompose;
    this.worldViewportHost = worldViewportHost;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorldViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned
    // DrawerLayout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent but still returns the
    // layout's own root for bind; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_world_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorldViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // Lookups run top to bottom and the first null leaves the block; if all sixteen bar and button
    // views resolve but joystickCamera is absent, id holds R.id.joystickCamera and nothing after
    // it is searched.
    missingId: {
      id = R.id.actionButtons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCameraMode;
      ImageButton btnCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraMode == null) {
        break missingId;
      }

      id = R.id.btnChat;
      ImageButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnDebugFloater;
      FloatingActionButton btnDebugFloater = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugFloater == null) {
        break missingId;
      }

      id = R.id.btnFly;
      ImageButton btnFly = ViewBindings.findChildViewById(rootView, id);
      if (btnFly == null) {
        break missingId;
      }

      id = R.id.btnFriends;
      ImageButton btnFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnFriends == null) {
        break missingId;
      }

      id = R.id.btnGestures;
      ImageButton btnGestures = ViewBindings.findChildViewById(rootView, id);
      if (btnGestures == null) {
        break missingId;
      }

      id = R.id.btnInventory;
      ImageButton btnInventory = ViewBindings.findChildViewById(rootView, id);
      if (btnInventory == null) {
        break missingId;
      }

      id = R.id.btnJump;
      ImageButton btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnMinimap;
      ImageButton btnMinimap = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimap == null) {
        break missingId;
      }

      id = R.id.btnNearby;
      ImageButton btnNearby = ViewBindings.findChildViewById(rootView, id);
      if (btnNearby == null) {
        break missingId;
      }

      id = R.id.btnRun;
      ImageButton btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.btnSit;
      ImageButton btnSit = ViewBindings.findChildViewById(rootView, id);
      if (btnSit == null) {
        break missingId;
      }

      id = R.id.btnXR;
      ImageButton btnXR = ViewBindings.findChildViewById(rootView, id);
      if (btnXR == null) {
        break missingId;
      }

      // No id is set for this step because nothing is looked up; a root that isn't a DrawerLayout
      // fails here with ClassCastException rather than the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.joystickCamera;
      JoystickView joystickCamera = ViewBindings.findChildViewById(rootView, id);
      if (joystickCamera == null) {
        break missingId;
      }

      id = R.id.joystickMove;
      JoystickView joystickMove = ViewBindings.findChildViewById(rootView, id);
      if (joystickMove == null) {
        break missingId;
      }

      id = R.id.legacyControls;
      RelativeLayout legacyControls = ViewBindings.findChildViewById(rootView, id);
      if (legacyControls == null) {
        break missingId;
      }

      id = R.id.movementButtons;
      LinearLayout movementButtons = ViewBindings.findChildViewById(rootView, id);
      if (movementButtons == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.textAvatarName;
      TextView textAvatarName = ViewBindings.findChildViewById(rootView, id);
      if (textAvatarName == null) {
        break missingId;
      }

      id = R.id.textRegionName;
      TextView textRegionName = ViewBindings.findChildViewById(rootView, id);
      if (textRegionName == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.worldOverlayCompose;
      ComposeView worldOverlayCompose = ViewBindings.findChildViewById(rootView, id);
      if (worldOverlayCompose == null) {
        break missingId;
      }

      id = R.id.worldViewportHost;
      // The typed lookup assigns the found view to WorldViewportHost, so the view with this id
      // must be of that class or the assignment throws ClassCastException.
      WorldViewportHost worldViewportHost = ViewBindings.findChildViewById(rootView, id);
      if (worldViewportHost == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout, which is why the two
      // fields are the same object.
      return new ActivityWorldViewBinding((DrawerLayout) rootView, actionButtons, bottomBar,
          btnCameraMode, btnChat, btnDebugFloater, btnFly, btnFriends, btnGestures, btnInventory,
          btnJump, btnMenu, btnMinimap, btnNearby, btnRun, btnSit, btnXR, drawerLayout,
          joystickCamera, joystickMove, legacyControls, movementButtons, navigationView,
          textAvatarName, textRegionName, topBar, worldOverlayCompose, worldViewportHost);
    }
    // getResourceName turns the stored int id into a package:type/entry name so the exception
    // shows which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
