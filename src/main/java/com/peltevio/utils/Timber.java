/*
 * Logs a debug message under the fixed tag "Timber" through android.util.Log.
 */
package com.peltevio.utils;

import android.util.Log;

public class Timber {

	public static void d(String message) {
		Log.d("Timber", message);
	}
}
