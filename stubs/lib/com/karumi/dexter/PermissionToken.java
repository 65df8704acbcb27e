// Stand-in for Dexter's PermissionToken (com.karumi.dexter): given with a rationale, it goes on to
// ask for the permission.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
