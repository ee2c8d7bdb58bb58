/*
 * Shows short toasts from any thread by posting to the main looper, reusing one Toast so a new
 * message replaces the current text instead of stacking.
 */
package com.talvavia.jumpball.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvavia.jumpball.config.JBApplication;

public class ToastUtil {

	static Toast toast = null;

	private static Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * show toast text
	 * 
	 * @param msg
	 */
	public static void show(final String msg) {
		// Null or empty messages are skipped before anything is posted.
		if("".equals(msg) || msg == null){
			return;
		}
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(JBApplication.getInstance(), msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}
		});
	}

	public static void show(String msg, Object... args) {
		// args are applied with String.format, so msg must be a valid format string.
		show(String.format(msg, args));
	}

	public static void cancel() {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
			}
		});
	}

}
