/*
 * Reads this app's version name and code from PackageManager through the JBApplication instance;
 * each method falls back to a fixed value if the lookup throws.
 */
package com.talvavia.jumpball.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvavia.jumpball.config.JBApplication;

public class PacketUtil {

	private static String TAG = PacketUtil.class.getSimpleName();

	public static String getVersionName() {
		String versionName = "";
		try {
			Application application = JBApplication.getInstance();
			PackageManager pkm = application.getPackageManager();
			PackageInfo pkInfo = pkm.getPackageInfo(application.getPackageName(), 0);
			versionName = pkInfo.versionName;
		} catch (Exception e) {
			Log.i(TAG, "getVersionName: ");
			// Any exception, including a missing application instance, yields the literal "error".
			versionName = "error";
		}
		return versionName;
	}

    public static int getVersionCode() {
        // Stays -1 if the lookup throws.
        int versionCode = -1;
        try {
            Application application = JBApplication.getInstance();
            PackageManager pkm = application.getPackageManager();
            PackageInfo pkInfo = pkm.getPackageInfo(application.getPackageName(), 0);
            versionCode = pkInfo.versionCode;
        } catch (Exception e) {
            Log.i(TAG, "getVersionName: ");
        }
        return versionCode;
    }
}
