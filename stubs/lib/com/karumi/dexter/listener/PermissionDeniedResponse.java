// Stand-in for Dexter's PermissionDeniedResponse (com.karumi.dexter.listener): the permission was
// refused.
package com.karumi.dexter.listener;

public class PermissionDeniedResponse {
    private final PermissionRequest requestedPermission;

    public PermissionDeniedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }
}
