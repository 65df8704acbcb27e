// Stand-in for Dexter's PermissionRationaleToken (com.karumi.dexter), its PermissionToken:
// continuing asks the framework through a small invisible fragment, whose result is reported to the
// listener.
package com.karumi.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

/**
 * Unlike Dexter's token, it has no cancel, and each continue adds a fresh fragment and asks again;
 * only the first grant result decides granted or denied.
 */
public class PermissionRationaleToken implements PermissionToken {
    private final Activity activity;
    private final PermissionRequest request;
    private final MultiplePermissionsListener listener;

    PermissionRationaleToken(Activity activity, PermissionRequest request, MultiplePermissionsListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void continuePermissionRequest() {
        RequestFragment fragment = new RequestFragment();
        fragment.token = this;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(new String[] {request.getName()}, 1);
    }

    void report(boolean granted) {
        listener.onPermissionsChecked(new MultiplePermissionsReport(request, granted));
    }

    public static class RequestFragment extends Fragment {
        private PermissionRationaleToken token;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            token.report(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
