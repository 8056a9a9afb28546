/*
 * Wraps the system fingerprint prompt for one activity; the prompt exists from Android 9 (API 28)
 * on. Callers create the wrapper with from(activity), may check isSupported and
 * hasEnrolledFingerprints, then call authenticate. Its outcome reaches the
 * OnBiometricIdentifyCallback on the activity's main executor as success, failure, error or
 * cancel.
 */
package com.lorsavio.lib.main.biometric;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 指纹验证：系统的BiometricPrompt(Android 9起)，结果转给OnBiometricIdentifyCallback
 */
public class BiometricPromptManager {
    private final Activity activity;

    /**
     * Outcomes of authenticate. onFailed is a finger that was read but not recognised. onError
     * carries the system's code and text. onCancel covers both the prompt's own cancel button and
     * the system's cancel codes.
     */
    public interface OnBiometricIdentifyCallback {
        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    private BiometricPromptManager(Activity activity) {
        this.activity = activity;
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    /**
     * 手机是否有指纹硬件（Android 9起）
     */
    @SuppressWarnings("deprecation")
    public boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * 系统里是否已录入指纹
     */
    @SuppressWarnings("deprecation")
    public boolean hasEnrolledFingerprints() {
        // From Android 10, BiometricManager.canAuthenticate answers for any enrolled biometric,
        // not only fingerprints. BIOMETRIC_SUCCESS means the hardware is present and something is
        // enrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager manager = activity.getSystemService(BiometricManager.class);
            return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        }
        return false;
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        // Below Android 9 the prompt class is absent, so the callback gets onError at once with
        // the hardware-not-present code, and no prompt is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onError(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "系统不支持指纹验证");
            return;
        }
        // The negative button cancels this same signal, which ends the authentication that is
        // started below.
        final CancellationSignal cancel = new CancellationSignal();
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle("指纹验证")
                .setNegativeButton("取消", activity.getMainExecutor(), (dialog, which) -> {
                    cancel.cancel();
                    callback.onCancel();
                })
                .build();
        prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // User and system cancels are reported as onCancel rather than onError, so callers
                // can handle them like the cancel button.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }
        });
    }
}
