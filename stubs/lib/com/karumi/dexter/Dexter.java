// Stand-in for Dexter (com.karumi.dexter) over the framework's permission calls: a granted
// permission is reported at once; when a rationale should be shown the listener gets it with a
// token; otherwise the permission is asked for and the answer reported.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Collections;
import java.util.List;

/**
 * Unlike Dexter, which asks through its own transparent activity and rejects a second request
 * while one is pending, this stub asks through a fragment added to the calling activity and lets
 * checks overlap.
 */
public class Dexter {
    private final Activity activity;
    private String permission;
    private MultiplePermissionsListener listener = new BaseMultiplePermissionsListener();

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Dexter withListener(final PermissionListener permissionListener) {
        listener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                permissionListener.onPermissionRationaleShouldBeShown(permissions.get(0), token);
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.granted.isEmpty()) {
                    permissionListener.onPermissionDenied(report.denied.get(0));
                } else {
                    permissionListener.onPermissionGranted(report.granted.get(0));
                }
            }
        };
        return this;
    }

    public void check() {
        PermissionRequest request = new PermissionRequest(permission);
        PermissionRationaleToken token = new PermissionRationaleToken(activity, request, listener);
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            token.report(true);
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionRationaleShouldBeShown(Collections.singletonList(request), token);
        } else {
            token.continuePermissionRequest();
        }
    }
}
