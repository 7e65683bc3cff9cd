/*
 * A lazily created singleton that reads the app's own version name and version code from
 * PackageManager. Both getters go through getPackageInfo, which turns a failed lookup into null,
 * and the getters then return "". getInstance is synchronized so that concurrent first calls share
 * one instance.
 */
package com.pelralia.operator.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用的版本信息
 */
public class AppInfo {

    private static AppInfo instance;

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * 版本名，如 "1.2.0"；读不到时返回 ""
     */
    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    /**
     * 版本号，以字符串返回；读不到时返回 ""
     */
    public String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int version code becomes text, so a code of 12 is returned as "12".
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
