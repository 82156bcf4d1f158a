/*
 * Media completion listener that seeks the finished player back to position 0, so the same
 * MediaPlayer plays from the start the next time it is started.
 */
package com.jalnevel.sale.ui;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

  final MipcaActivityCapture capture;

  RewindOnCompletionListener(MipcaActivityCapture capture) {
    this.capture = capture;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }
}
