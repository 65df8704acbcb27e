// Stand-in for Dexter (com.karumi.dexter) over the framework's permission calls: a granted
// permission is reported at once; when a rationale should be shown the listener gets it with a
// token; otherwise the permission is asked for and the answer reported.
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.a.a.a_2;
import com.karumi.dexter.a.a.b_2;
import com.karumi.dexter.a.e;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Collections;
import java.util.List;

public class Dexter {
    private final Activity activity;
    private String permission;
    private b_2 listener = new a_2();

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
        listener = new b_2() {
            @Override
            public void a(List<e> permissions, l token) {
                permissionListener.onPermissionRationaleShouldBeShown(permissions.get(0), token);
            }

            @Override
            public void a(j report) {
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
        e request = new e(permission);
        l token = new l(activity, request, listener);
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            token.report(true);
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.a(Collections.singletonList(request), token);
        } else {
            token.continuePermissionRequest();
        }
    }
}
