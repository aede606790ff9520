/*
 * Checks the CALL_PHONE permission for a BaseFragment and leads to one of three outcomes. If the
 * permission is already held, the fragment's onPageShown runs. If a rationale should be shown, a
 * PermissionRetry is handed to proceedChain, so the fragment decides whether to ask again.
 * Otherwise the permission is requested directly with request code 10.
 */
package com.lantania.bdt.fragment;

import permissions.dispatcher.PermissionRequest;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class CallPhonePermission {

    private static final String[] callPhonePermissions = new String[] {
            Manifest.permission.CALL_PHONE
    };

    /**
     * 检查拨打电话权限
     */
    static void requestCallPhone(BaseFragment fragment){
        FragmentActivity activity = fragment.getActivity();
        if(PermissionUtils.hasSelfPermissions(activity, callPhonePermissions)) {
            fragment.onPageShown();
        } else {
            // The rationale check runs only after the permission has been found missing, so
            // proceedChain never sees a fragment that already holds it.
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), callPhonePermissions)) {
                fragment.proceedChain(new PermissionRetry(fragment));
            } else {
                fragment.requestPermissions(callPhonePermissions, 10);
            }
        }
    }

    private static final class PermissionRetry implements PermissionRequest {
        /**
         * Weak, so a pending retry does not keep a finished fragment alive.
         */
        private final WeakReference<BaseFragment> fragmentRef;

        @Override
        public void proceed() {
            BaseFragment fragment = fragmentRef.get();
            // If the fragment has been collected before proceed runs, nothing is requested.
            if (fragment == null) {
                return;
            }
            // Uses the same request code 10 as the direct request, so the fragment's result
            // handling cannot tell the two paths apart.
            fragment.requestPermissions(callPhonePermissions, 10);
        }

        @Override
        public void cancel() {
        }

        private PermissionRetry(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }


}
