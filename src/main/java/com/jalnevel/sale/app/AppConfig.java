/*
 * Holds shared paths and settings as public static fields that any class reads and changes at run
 * time. The paths are built once from external storage when the class loads. A later change to
 * rootPath therefore does not move dirPath or the paths built from it.
 */
package com.jalnevel.sale.app;

import android.os.Environment;

import com.jalnevel.sale.bean.FileBean;

/**
 * The app's fixed paths and run-time settings.
 */
public class AppConfig {

    /** The external storage root, without a trailing "/". */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The app folder; the local database lives here. */
    public static String dirPath = rootPath + "/skwms";
    /**
     * An absolute path, which DatabaseContext opens exactly as given.
     */
    public static String dbName = dirPath + "/skwms2.db";
    /** Import .xls files, the downloaded APK and the downloaded interface files. */
    public static String downloadDir = dirPath + "/download";
    /**
     * Built from dirPath, like downloadDir, so it sits next to the downloads.
     */
    public static String exportDir = dirPath + "/export";
    /** The local path of the last downloaded interface file. */
    public static String downloadPath = "";
    /** The interface file last picked in DownloadSqlActivity. */
    public static FileBean selectedFile;
    /** Base address of the web server (update list, APK, interface files). */
    public static String serverUrl = "http://203.0.113.10:8080/invoice/";
    /** This app's code in the update list appks.txt. */
    public static String appCode = "kdjl";
    /**
     * null until something assigns it, unlike the empty-string fields below it.
     */
    public static String deviceId;
    public static String machineNo = "";
    public static String shopType = "";
    /** The printer's Bluetooth address, saved as pref "sp_bt_address". */
    public static String btAddress = "";
    public static String lastPdBillNo = "";
    /** The message code a scanned code arrives with. */
    public static int scanMode = 11;
    public static boolean pdaMode = false;
    public static boolean scanDisabled = false;
    public static boolean hideDates = false;
    public static boolean enterKeyEnabled = true;
    public static boolean batchNoOnly = false;
    public static boolean upgradeDisabled = false;
    public static boolean upgradeNeedsPassword = true;
}
