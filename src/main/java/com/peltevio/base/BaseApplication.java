/*
 * Holds app-wide session state in static fields read by the screens and the network helper. On
 * start it stores itself in instance and initializes the xUtils library. Toasts and requests
 * depend on onCreate having run: CustomToast uses instance as its context, and Xutils calls
 * x.http().
 */
package com.peltevio.base;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	public static BaseApplication instance;

	public static boolean islogin;
	public static int UserId;
	public static int CooperationType;
	public static int SignPlatformType;
	public static String PhoneNumber = "";
	public static String UserRole = "";
	public static String nvc_contact = "";
	public static String nvc_contact_phone = "";
	/**
	 * Appended to requests only by Xutils' postToken methods, read at send time.
	 */
	public static String token = "";
	/**
	 * Sent as request parameters by YunliDetailsActivity and ZhuanghuodizhiActivity, starting as
	 * "1".
	 */
	public static String nodeType = "1";
	public static String resourcePlatform = "1";
	public static String pageSize = "10";

	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
