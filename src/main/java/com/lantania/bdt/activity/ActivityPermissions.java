/*
 * Runs the runtime-permission flow for six single permissions on a BaseActicity: call phone, fine
 * location, contacts, external storage write, camera and phone state. Each request method does one
 * of three things: it reports a grant at once, hands the activity a retry object so it can show a
 * rationale, or asks the system with a fixed request code. The activity then forwards the system's
 * answer to onRequestPermissionsResult, which uses that same code to pick the granted, denied or
 * never-ask-again callback. The retry classes reissue the system request later with the same code
 * and hold the activity only weakly. Codes 0 to 5 are used here and must stay apart from the codes
 * 6 to 9 used by the other permission helpers in this package.
 */
package com.lantania.bdt.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static state. Each permission group is a one-element array that is shared by the
 * initial check, the system request, the result handling and the retry, so editing a group changes
 * all four at once.
 */
final class ActivityPermissions {
    /**
     * PermissionUtils.verifyPermissions passes only when every entry in the grant array is
     * granted, so adding a second permission to one of these arrays would require both to be
     * granted before the granted callback runs.
     */
    private static final String[] callPhonePermissions = {"android.permission.CALL_PHONE"};
    private static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] contactsPermissions = {"android.permission.READ_CONTACTS"};
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};
    private static final String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};

    /**
     * Routes a system permission result by request code. The grant array lines up with the
     * permission array that was requested under that code.
     */
    static void onRequestPermissionsResult(BaseActicity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // For apps targeting below API 23, permissions are fixed at install and the grant
                // array is not relied on; the live check decides. A missing permission is then
                // reported as a plain denial, never as never-ask-again.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, callPhonePermissions)) {
                    target.onCallPhoneDenied();
                    return;
                }
                // The order of the checks matters. A grant wins first. After a refusal, a false
                // rationale flag means the user chose not to be asked again, and a true flag means
                // an ordinary denial that can be retried. Example: a first refusal leaves the flag
                // true and calls onCallPhoneDenied; a refusal with don't-ask-again ticked makes it
                // false and calls onCallPhoneNeverAskAgain.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCallPhoneGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, callPhonePermissions)) {
                    target.onCallPhoneNeverAskAgain();
                } else {
                    target.onCallPhoneDenied();
                }
                break;
            // Cases 1 to 5 repeat the logic of case 0 with their own permission array and
            // callbacks. Each case number must match the code used by its request method and its
            // retry class.
            case 1:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            case 2:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, contactsPermissions)) {
                    target.onContactsDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onContactsGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, contactsPermissions)) {
                    target.onContactsNeverAskAgain();
                } else {
                    target.onContactsDenied();
                }
                break;
            case 3:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
                    target.onStorageDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            case 4:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case 5:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, phoneStatePermissions)) {
                    target.onPhoneStateDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhoneStateGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, phoneStatePermissions)) {
                    target.onPhoneStateNeverAskAgain();
                } else {
                    target.onPhoneStateDenied();
                }
                break;
            // Unknown codes are ignored, including 6 to 9 from the other helpers in this package.
            default:
                break;
        }
    }

    /**
     * If the permission is already granted, onCallPhoneGranted is called synchronously with no
     * system dialog. After an earlier refusal, the activity gets a retry object for its rationale.
     * Otherwise the system dialog opens with code 0, and the answer arrives later through
     * onRequestPermissionsResult.
     */
    static void requestCallPhone(BaseActicity target) {
        String[] permissionsToRequest = callPhonePermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onCallPhoneGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            // No request is made here. The activity must call proceed on the retry to reach the
            // system dialog.
            target.showCallPhoneRationale(new CallPhoneRetry(target));
        } else {
            // This branch is taken on a first request and also after never-ask-again. In the
            // latter case the system answers at once with a denial, and the result path chooses
            // onCallPhoneNeverAskAgain because the rationale flag is false.
            ActivityCompat.requestPermissions(target, permissionsToRequest, 0);
        }
    }

    /**
     * Same three-way flow as requestCallPhone, for fine location with code 1.
     */
    static void requestLocation(BaseActicity target) {
        String[] permissionsToRequest = locationPermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onLocationGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            target.showLocationRationale(new LocationRetry(target));
        } else {
            ActivityCompat.requestPermissions(target, permissionsToRequest, 1);
        }
    }

    /**
     * Same three-way flow as requestCallPhone, for contacts with code 2.
     */
    static void requestContacts(BaseActicity target) {
        String[] permissionsToRequest = contactsPermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onContactsGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            target.showContactsRationale(new ContactsRetry(target));
        } else {
            ActivityCompat.requestPermissions(target, permissionsToRequest, 2);
        }
    }

    /**
     * Same three-way flow as requestCallPhone, for external storage write with code 3.
     */
    static void requestStorage(BaseActicity target) {
        String[] permissionsToRequest = storagePermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onStorageGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            target.showStorageRationale(new StorageRetry(target));
        } else {
            ActivityCompat.requestPermissions(target, permissionsToRequest, 3);
        }
    }

    /**
     * Same three-way flow as requestCallPhone, for camera with code 4.
     */
    static void requestCamera(BaseActicity target) {
        String[] permissionsToRequest = cameraPermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onCameraGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            target.showCameraRationale(new CameraRetry(target));
        } else {
            ActivityCompat.requestPermissions(target, permissionsToRequest, 4);
        }
    }

    /**
     * Same three-way flow as requestCallPhone, for phone state with code 5.
     */
    static void requestPhoneState(BaseActicity target) {
        String[] permissionsToRequest = phoneStatePermissions;
        if (PermissionUtils.hasSelfPermissions(target, permissionsToRequest)) {
            target.onPhoneStateGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionsToRequest)) {
            target.showPhoneStateRationale(new PhoneStateRetry(target));
        } else {
            ActivityCompat.requestPermissions(target, permissionsToRequest, 5);
        }
    }

    /**
     * This retry is handed to the activity's rationale UI. It holds the activity through a
     * WeakReference, so a pending rationale does not keep a finished activity from being
     * collected.
     */
    private static final class CallPhoneRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private CallPhoneRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, the retry ends here with no request and
            // no callback.
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                // Code 0 makes the result route back to the call-phone case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, ActivityPermissions.callPhonePermissions, 0);
                return;
            }
        }

        /**
         * Cancelling makes no request and calls no callback, so any reaction to the user backing
         * out is left to the activity.
         */
        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as CallPhoneRetry; proceed requests location with code 1.
     */
    private static final class LocationRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private LocationRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, ActivityPermissions.locationPermissions, 1);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as CallPhoneRetry; proceed requests contacts with code 2.
     */
    private static final class ContactsRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private ContactsRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, ActivityPermissions.contactsPermissions, 2);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as CallPhoneRetry; proceed requests storage with code 3.
     */
    private static final class StorageRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private StorageRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, ActivityPermissions.storagePermissions, 3);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as CallPhoneRetry; proceed requests camera with code 4.
     */
    private static final class CameraRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private CameraRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, ActivityPermissions.cameraPermissions, 4);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Same shape as CallPhoneRetry; proceed requests phone state with code 5.
     */
    private static final class PhoneStateRetry implements PermissionRequest {
        private final WeakReference<BaseActicity> weakTarget;

        private PhoneStateRetry(BaseActicity target){
            this.weakTarget = new WeakReference<BaseActicity>(target);
        }

        @Override
        public void proceed() {
            BaseActicity target = this.weakTarget.get();
            if (target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, ActivityPermissions.phoneStatePermissions, 5);
                return;
            }
        }

        @Override
        public void cancel() {
        }
    }
}
