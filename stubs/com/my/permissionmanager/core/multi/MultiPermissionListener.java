/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager.core.multi;

import com.my.permissionmanager.PermissionResult;
import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.core.PermissionRequest;

import java.util.List;

public interface MultiPermissionListener {

	void onPermissionRationale(List<PermissionRequest> requests, PermissionToken token);

	void onPermissionsChecked(PermissionResult result);
}
