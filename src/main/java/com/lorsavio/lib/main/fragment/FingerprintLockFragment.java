/*
 * Shows a fingerprint unlock page inside EncryptLockSetActivity. As soon as the activity exists,
 * it starts a biometric prompt, and tapping the icon or the hint text starts it again. A
 * successful match hands control back to the activity through handleExit. If no fingerprints are
 * enrolled, the activity shows an error instead.
 */
package com.lorsavio.lib.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.activity.EncryptLockSetActivity;
import com.lorsavio.lib.main.biometric.BiometricPromptManager;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FingerprintLockFragment extends Fragment {
    public ImageView fingerprintIconView;
    public TextView alertView;
    public EncryptLockSetActivity activity;
    public BiometricPromptManager biometricManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprintlock, null);
        fingerprintIconView = (ImageView) view.findViewById(R.id.fingerprintIconView);
        alertView = (TextView) view.findViewById(R.id.lockAlertView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casting the host means this fragment works only inside EncryptLockSetActivity; the
        // manager and click handlers are set up before the first prompt starts.
        activity = (EncryptLockSetActivity) getActivity();

        biometricManager = BiometricPromptManager.from(activity);
        initUI();

        authenticate();
    }

    public void showUnlockHint() {
        // The null check allows calls before the view is inflated.
        if (alertView != null) {
            alertView.setText("点击使用指纹解锁");
        }
    }

    private void initUI() {
        fingerprintIconView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                authenticate();
            }
        });
        alertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                authenticate();
            }
        });
    }

    public final void authenticate() {
        if (!biometricManager.hasEnrolledFingerprints()) {
            activity.alertError("请先在手机系统设置里录入指纹");
            return;
        }
        biometricManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onSucceeded() {
                //解锁成功
                activity.handleExit();
            }

            // Errors, failed matches and cancellation leave the page unchanged, so the user can
            // tap the icon or text to try again.
            @Override
            public void onError(int code, String reason) {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
