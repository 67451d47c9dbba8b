/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager.core;

/** A permission that the request still has to ask for. */
public final class PermissionRequest {

	final String name;

	public PermissionRequest(String name) {
		this.name = name;
	}
}
