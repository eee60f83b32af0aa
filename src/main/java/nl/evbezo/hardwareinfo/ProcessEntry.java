package nl.evbezo.hardwareinfo;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * Holds one running process, with the app info, icon and label that ProcessRefreshTask fills in
 * after construction.
 */
public class ProcessEntry {
	ApplicationInfo appInfo;
	public ActivityManager.RunningAppProcessInfo processInfo = null;
	Drawable icon = null;
	String label = null;
	/**
	 * 1 for a user app, 2 for a system app.
	 */
	int kind;

	public ProcessEntry(ActivityManager.RunningAppProcessInfo pi, int kind) {
		processInfo = pi;
		this.kind = kind;
	}
}
