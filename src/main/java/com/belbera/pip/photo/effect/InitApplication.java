/*
 * When used as the app's Application class, it initializes PermissionManager with itself at
 * process start.
 */
package com.belbera.pip.photo.effect;

import android.app.Application;

import com.my.permissionmanager.PermissionManager;

public class InitApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		PermissionManager.init(this);
	}
}
