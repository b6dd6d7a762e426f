/*
 * Receives audio focus changes for ConsultService and only logs them under the ConsultService tag;
 * no branch changes playback or service state.
 */
package com.welvidex.gophar.service;

import android.media.AudioManager;
import android.util.Log;

/**
 * 音频焦点监听
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final ConsultService service;

    AudioFocusListener(ConsultService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each gain and loss variant, including the transient and duck kinds, gets its own message
        // so the exact kind of change can be read from the log.
        switch (focusChange) {
          case AudioManager.AUDIOFOCUS_GAIN:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_GAIN");
              break;
          case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
              break;
          case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
              break;
          case AudioManager.AUDIOFOCUS_LOSS:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_LOSS");
              break;
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
              break;
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              Log.i("ConsultService", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
              break;
          // Any value not matched above is logged as its raw integer.
          default:
              Log.i("ConsultService", "AudioFocusChange focus = " + focusChange);
        }
    }
}
