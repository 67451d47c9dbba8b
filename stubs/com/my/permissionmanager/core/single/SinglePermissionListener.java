/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager.core.single;

import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.core.Permission;

public interface SinglePermissionListener {

	void onDenied(Permission permission);

	void onPermissionRationale(PermissionToken token);

	void onGranted();
}
