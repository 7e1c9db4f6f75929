/*
 * Handles the storage-permission rationale dialog: the positive button requests write access to
 * external storage with the activity's current permissionRequestCode, and any other button does
 * nothing.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the request code and receives the permission result.
     */
    final Photogallery_1600613130_371e86f5cd activity;

    PermissionRationaleListener(Photogallery_1600613130_371e86f5cd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
        }
    }
}
