/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager.core;

public final class Permission {

	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
