package com.karumi.dexter.listener.multi;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * Continues on the token for every permission list, even an empty one; the list is never read.
 */
public class BaseMultiplePermissionsListener implements MultiplePermissionsListener {
  @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
    token.continuePermissionRequest();
  }

  @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
  }
}
