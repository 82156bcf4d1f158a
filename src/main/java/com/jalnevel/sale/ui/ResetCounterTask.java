/*
 * Timer task that sets MainActivity.exitPressCount back to 0 when it fires, so presses counted
 * before then no longer add up.
 */
package com.jalnevel.sale.ui;

import java.util.TimerTask;

class ResetCounterTask extends TimerTask {

  final MainActivity activity;

  ResetCounterTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.exitPressCount = 0;
  }
}
