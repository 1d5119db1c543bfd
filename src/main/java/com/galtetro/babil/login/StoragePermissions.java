/*
 * Runs the runtime storage permission flow for SettingsFragment. The two request methods either
 * report an existing grant right away, ask the fragment to show a rationale, or start a system
 * permission request. The fragment's permission-result callback has to forward to
 * onStoragePermissionResult, which uses the request code to tell which flow finished and calls the
 * matching granted, denied or never-ask-again method. The nested request classes let a rationale
 * dialog later continue or cancel the flow.
 */
package com.galtetro.babil.login;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissions {

    private static final String[] WRITE_STORAGE_PERMISSIONS =
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_STORAGE_PERMISSIONS =
            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * These codes link each requestPermissions call to its case in onStoragePermissionResult. They
     * must differ, and any other code is ignored by the switch.
     */
    private static final int REQUEST_WRITE_STORAGE = 0;
    private static final int REQUEST_READ_STORAGE = 1;

    /**
     * One of three outcomes applies: already granted leads to onWriteStorageGranted, a needed
     * rationale leads to showWriteStorageRationale, and otherwise the system dialog is requested.
     */
    static void requestWriteStorage(SettingsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), WRITE_STORAGE_PERMISSIONS)) {
            target.onWriteStorageGranted();
        } else {
            // A rationale is needed after the user has denied the permission once without choosing
            // not to be asked again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_PERMISSIONS)) {
                target.showWriteStorageRationale(new WriteStorageRequest(target));
            } else {
                target.requestPermissions(WRITE_STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE);
            }
        }
    }

    static void requestReadStorage(SettingsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), READ_STORAGE_PERMISSIONS)) {
            target.onReadStorageGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, READ_STORAGE_PERMISSIONS)) {
                target.showReadStorageRationale(new ReadStorageRequest(target));
            } else {
                target.requestPermissions(READ_STORAGE_PERMISSIONS, REQUEST_READ_STORAGE);
            }
        }
    }

    /**
     * verifyPermissions checks the grant results. A denial counts as never-ask-again when no
     * rationale would be shown any more, because the system then refuses to show the dialog.
     */
    static void onStoragePermissionResult(SettingsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onWriteStorageGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_PERMISSIONS)) {
                        target.onWriteStorageNeverAskAgain();
                    } else {
                        target.onWriteStorageDenied();
                    }
                }
                break;
            case REQUEST_READ_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onReadStorageGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, READ_STORAGE_PERMISSIONS)) {
                        target.onReadStorageNeverAskAgain();
                    } else {
                        target.onReadStorageDenied();
                    }
                }
                break;
        }
    }

    /**
     * Passed to the fragment's rationale UI. a re-issues the write request with the same request
     * code, and b reports a plain denial.
     */
    private static final class WriteStorageRequest implements PermissionRequest {

        /**
         * The weak reference keeps a pending rationale dialog from holding the fragment alive. If
         * the fragment has been collected, both callbacks do nothing.
         */
        private final WeakReference<SettingsFragment> weakTarget;

        private WriteStorageRequest(SettingsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void a() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(WRITE_STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE);
        }

        @Override
        public void b() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            target.onWriteStorageDenied();
        }
    }

    /**
     * The read-permission counterpart of WriteStorageRequest, using READ_STORAGE_PERMISSIONS and
     * REQUEST_READ_STORAGE.
     */
    private static final class ReadStorageRequest implements PermissionRequest {

        private final WeakReference<SettingsFragment> weakTarget;

        private ReadStorageRequest(SettingsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void a() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(READ_STORAGE_PERMISSIONS, REQUEST_READ_STORAGE);
        }

        @Override
        public void b() {
            SettingsFragment target = weakTarget.get();
            if (target == null) return;
            target.onReadStorageDenied();
        }
    }
}
