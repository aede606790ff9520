/*
 * Handles storage and notification-policy permission results for MainActivity under request codes
 * 7 and 8. requestStorage does one of three things: it calls onTabCenterShown at once, passes a
 * retry object to the activity through proceedSslError, or asks the system with code 7.
 * onPermissionResult routes code 7 to onTabCenterShown on a grant, showStoragePermissionTip on a
 * permanent refusal, and onTabHomeShown otherwise. Code 8 calls onTabMeShown on a grant and
 * showNotificationPermissionTip on a permanent refusal.
 */
package com.lantania.bdt.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainPermissions {
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] notificationPolicyPermissions = {"android.permission.ACCESS_NOTIFICATION_POLICY"};

    static void onPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                // Below API 23, a missing storage permission falls back to onTabHomeShown, the
                // same as an ordinary denial.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.onTabHomeShown();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onTabCenterShown();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showStoragePermissionTip();
                } else {
                    activity.onTabHomeShown();
                }
                break;
            case 8:
                // For code 8, both the pre-23 missing case and an ordinary denial end with no
                // callback.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, notificationPolicyPermissions)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onTabMeShown();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, notificationPolicyPermissions)) {
                    activity.showNotificationPermissionTip();
                }
                break;
            default:
                break;
        }
    }

    static void requestStorage(MainActivity activity) {
        String[] permissionsToRequest = storagePermissions;
        if (PermissionUtils.hasSelfPermissions(activity, permissionsToRequest)) {
            activity.onTabCenterShown();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionsToRequest)) {
            // The retry reaches the activity through proceedSslError. The system request is made
            // only if the activity calls proceed on it.
            activity.proceedSslError(new MainStorageRetry(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissionsToRequest, 7);
        }
    }


    /**
     * Holds the activity weakly so a pending retry does not keep it alive. proceed re-requests
     * storage with code 7, so the result returns to case 7, and does nothing once the activity is
     * gone. cancel does nothing.
     */
    private static final class MainStorageRetry implements PermissionRequest {
        private final WeakReference<MainActivity> weakActivity;

        private MainStorageRetry(MainActivity activity) {
            this.weakActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = this.weakActivity.get();
            if (activity == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(activity, MainPermissions.storagePermissions, 7);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }
}
