/*
 * Handles the fine-location result for WebViewActivity under request code 9. A grant calls
 * onTitleBack, a refusal with no rationale to show calls showLocationPermissionTip, and an
 * ordinary denial calls nothing.
 */
package com.lantania.bdt.activity;

import permissions.dispatcher.PermissionUtils;

final class WebViewPermissions {
    private static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};

    static void onPermissionResult(WebViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // For targets below API 23, a missing permission returns with no callback, the
                // same outcome as an ordinary denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onTitleBack();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.showLocationPermissionTip();
                }
                break;
            default:
                break;
        }
    }

}
