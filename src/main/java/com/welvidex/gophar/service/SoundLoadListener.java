/*
 * Starts the service's sound once the SoundPool reports it loaded: only a matching soundId is
 * played, at full volume on both sides, looping without end.
 */
package com.welvidex.gophar.service;

import android.media.SoundPool;

/**
 * 音频载入完成后循环播放
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final ConsultService service;

    SoundLoadListener(ConsultService service) {
        this.service = service;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int id, int state) {
        if (id == service.soundId && pool != null)
            pool.play(service.soundId, 1, 1, 0, -1, 1);
    }
}
