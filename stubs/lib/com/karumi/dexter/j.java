// Stand-in for Dexter's report of a permission check (com.karumi.dexter.j): the granted and the
// denied responses.
package com.karumi.dexter;

import com.karumi.dexter.a.e;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;

import java.util.ArrayList;
import java.util.List;

public class j {
    final List<PermissionGrantedResponse> granted = new ArrayList<>();
    final List<PermissionDeniedResponse> denied = new ArrayList<>();

    j(e request, boolean isGranted) {
        if (isGranted) {
            granted.add(new PermissionGrantedResponse(request));
        } else {
            denied.add(new PermissionDeniedResponse(request));
        }
    }
}
