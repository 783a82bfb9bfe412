/*
 * Application subclass that keeps static handles to the app context and the last stored location,
 * plus debug and test flags, and starts the map and push SDKs during onCreate. Its static getters
 * let activities reach the context, the local IP address and the WeChat install check, all without
 * holding an Application reference.
 */
package com.welrerex.chargingpile;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.orhanobut.logger.Logger;
import com.igexin.sdk.PushManager;
import com.welrerex.chargingpile.f.FormatUtil;

import org.litepal.LitePalApplication;

public class TjnyApplication extends LitePalApplication {
	private static Context context;
	/**
	 * Only set through setLocation, so it stays null until some caller stores a location.
	 */
	private static BDLocation location;
	public static boolean debugMode = false;
	public static boolean testMode = false;

	public static BDLocation getLocation() {
		return location;
	}

	public static void setLocation(BDLocation loc) {
		location = loc;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Captured first so getAppContext returns a non-null context once onCreate has run.
		context = getApplicationContext();
		// With every adapter removed, Logger calls produce no output.
		Logger.clearLogAdapters();

		// The name of the process running this code, looked up by its pid; the check below
		// compares it with the package-name string resource.
		String processName = FormatUtil.getProcessName(this, android.os.Process.myPid());

		// Initialize the map and push SDKs only in the main process
		if (processName != null && processName.equals(getString(R.string.packname))) {
			SDKInitializer.initialize(getApplicationContext());
			PushManager.getInstance().initialize(getApplicationContext());
		}

	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * This returns FormatUtil.getLocalIpAddress(), which ChargeActivity passes to the controller
	 * as the client's IP address.
	 */
	public static String getLocalIpAddress() {
		return FormatUtil.getLocalIpAddress();
	}

	public static boolean isWeChatInstalled() {
		return FormatUtil.isWeChatInstalled();
	}

}
