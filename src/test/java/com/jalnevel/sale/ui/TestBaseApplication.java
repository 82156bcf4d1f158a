/*
 * Points AppConfig's root, folder, database, download and export paths at Robolectric's external
 * storage, each path built on the one before it. It then registers an empty media info for every
 * media source and only after that runs the normal start-up.
 */
package com.jalnevel.sale.ui;

import android.os.Environment;

import com.jalnevel.sale.app.AppConfig;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric starts this in place of BaseApplication: each test gets its own external storage
 * folder, so the static paths are pointed at it before the real start-up runs.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        AppConfig.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        AppConfig.dirPath = AppConfig.rootPath + "/skwms";
        AppConfig.dbName = AppConfig.dirPath + "/skwms2.db";
        AppConfig.downloadDir = AppConfig.dirPath + "/download";
        AppConfig.exportDir = AppConfig.dirPath + "/export";
        // sounds (the scan ringtone, the camera beep) play on Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Called last so that the base start-up already sees the paths set above.
        super.onCreate();
    }
}
