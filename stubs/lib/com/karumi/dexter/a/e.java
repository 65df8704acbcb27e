// Stand-in for Dexter's internal permission request (com.karumi.dexter.a.e), the public
// PermissionRequest under its internal name.
package com.karumi.dexter.a;

import com.karumi.dexter.listener.PermissionRequest;

public class e extends PermissionRequest {
    public e(String name) {
        super(name);
    }
}
