/*
 * A plain bean that fastjson fills through its setters, one object per entry of the update list.
 */
package com.jalnevel.sale.bean;

/**
 * One entry of the update list appks.txt (JSON read by fastjson): the app's code, its version and
 * the APK file name.
 */
public class AppFileBean {

    private String code;
    /**
     * A whole-number version; versionName holds the same version as text.
     */
    private int versionCode;
    private String versionName;
    private String apk;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getApk() { return apk; }
    public void setApk(String apk) { this.apk = apk; }
}
