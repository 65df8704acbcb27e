// Stand-in for Dexter's MultiplePermissionsReport (com.karumi.dexter): the granted and the denied
// responses.
package com.karumi.dexter;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one response for one request and, unlike Dexter's, offers no public getters.
 */
public class MultiplePermissionsReport {
    final List<PermissionGrantedResponse> granted = new ArrayList<>();
    final List<PermissionDeniedResponse> denied = new ArrayList<>();

    MultiplePermissionsReport(PermissionRequest request, boolean isGranted) {
        if (isGranted) {
            granted.add(new PermissionGrantedResponse(request));
        } else {
            denied.add(new PermissionDeniedResponse(request));
        }
    }
}
