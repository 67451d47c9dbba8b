/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager;

import com.my.permissionmanager.core.Permission;

import java.util.List;

public final class PermissionResult {

	private final List<Permission> denied;

	PermissionResult(List<Permission> denied) {
		this.denied = denied;
	}

	public boolean areAllGranted() {
		return denied.isEmpty();
	}

	public boolean isAnyDenied() {
		return !denied.isEmpty();
	}

	public List<Permission> getDeniedPermissions() {
		return denied;
	}
}
