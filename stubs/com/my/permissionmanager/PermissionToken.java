/* Replacement for the permission library: answers from the real grant state. */
package com.my.permissionmanager;

public interface PermissionToken {

	void proceed();
}
