/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.my.permissionmanager.core.Permission;
import com.my.permissionmanager.core.PermissionRequest;
import com.my.permissionmanager.core.multi.MultiPermissionListener;
import com.my.permissionmanager.core.single.SinglePermissionListener;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {

	private static Context context;
	private static boolean requesting;

	public static void init(Context context) {
		PermissionManager.context = context;
	}

	/** True only while a request waits for its listener to proceed. */
	public static boolean isRequesting() {
		return requesting;
	}

	/** Asks the listener for a rationale when any permission is denied; the result follows proceed(). */
	public static void requestPermissions(final MultiPermissionListener listener, String... names) {
		requesting = true;
		final List<Permission> denied = new ArrayList<Permission>();
		List<PermissionRequest> requests = new ArrayList<PermissionRequest>();
		for (String name : names) {
			if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
				denied.add(new Permission(name));
				requests.add(new PermissionRequest(name));
			}
		}
		PermissionToken token = new PermissionToken() {
			@Override
			public void proceed() {
				requesting = false;
				listener.onPermissionsChecked(new PermissionResult(denied));
			}
		};
		if (requests.isEmpty()) {
			token.proceed();
		} else {
			listener.onPermissionRationale(requests, token);
		}
	}

	public static void requestPermission(final SinglePermissionListener listener, String name) {
		requestPermissions(new MultiPermissionListener() {
			@Override
			public void onPermissionRationale(List<PermissionRequest> requests, PermissionToken token) {
				listener.onPermissionRationale(token);
			}

			@Override
			public void onPermissionsChecked(PermissionResult result) {
				if (result.areAllGranted()) {
					listener.onGranted();
				} else {
					listener.onDenied(result.getDeniedPermissions().get(0));
				}
			}
		}, name);
	}
}
