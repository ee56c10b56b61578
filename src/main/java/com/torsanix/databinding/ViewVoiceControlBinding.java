/*
 * Binds the view_voice_control layout, a LinearLayout root holding two ImageButtons and a status
 * TextView, into one holder whose references never change. Both inflate overloads end in bind.
 * bind looks up voice_mute_button, voice_status_text and voice_toggle_button in that order. The
 * field names differ from these snake_case ids, so a text search for one will not find the other.
 * A missing child stops the lookup and raises a NullPointerException naming that id, so a partly
 * built holder is never returned.
 */
package com.torsanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsanix.R;

public final class ViewVoiceControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton voiceMuteButton;

  @NonNull
  public final TextView voiceStatusText;

  @NonNull
  public final ImageButton voiceToggleButton;

  private ViewVoiceControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton voiceMuteButton, @NonNull TextView voiceStatusText,
      @NonNull ImageButton voiceToggleButton) {
    this.rootView = rootView;
    this.voiceMuteButton = voiceMuteButton;
    this.voiceStatusText = voiceStatusText;
    this.voiceToggleButton = voiceToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoiceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoiceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false regardless of attachToParent, so inflate returns the layout root
    // itself rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.view_voice_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoiceControlBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.voice_mute_button;
      ImageButton voiceMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceMuteButton == null) {
        break missingId;
      }

      id = R.id.voice_status_text;
      TextView voiceStatusText = ViewBindings.findChildViewById(rootView, id);
      if (voiceStatusText == null) {
        break missingId;
      }

      id = R.id.voice_toggle_button;
      ImageButton voiceToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceToggleButton == null) {
        break missingId;
      }

      // All three views are non-null here, matching the @NonNull fields. The cast requires the
      // layout root to be a LinearLayout.
      return new ViewVoiceControlBinding((LinearLayout) rootView, voiceMuteButton, voiceStatusText,
          voiceToggleButton);
    }
    // The id assigned last is the one reported. For example, voice_status_text is named when the
    // mute button was found but the status text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
