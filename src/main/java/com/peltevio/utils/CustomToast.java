/*
 * Shows a short toast through the application context, so no activity is needed once
 * BaseApplication.onCreate has set instance.
 */
package com.peltevio.utils;

import android.widget.Toast;

import com.peltevio.base.BaseApplication;

public class CustomToast {

	public static void showToast(String text) {
		Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show();
	}
}
