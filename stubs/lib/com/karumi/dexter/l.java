// Stand-in for Dexter's permission token (com.karumi.dexter.l): continuing asks the framework
// through a small invisible fragment, whose result is reported to the listener.
package com.karumi.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.karumi.dexter.a.a.b_2;
import com.karumi.dexter.a.e;

public class l implements PermissionToken {
    private final Activity activity;
    private final e request;
    private final b_2 listener;

    l(Activity activity, e request, b_2 listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    /** continuePermissionRequest() */
    public void a() {
        continuePermissionRequest();
    }

    @Override
    public void continuePermissionRequest() {
        RequestFragment fragment = new RequestFragment();
        fragment.token = this;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(new String[] {request.getName()}, 1);
    }

    void report(boolean granted) {
        listener.a(new j(request, granted));
    }

    public static class RequestFragment extends Fragment {
        private l token;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            token.report(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
