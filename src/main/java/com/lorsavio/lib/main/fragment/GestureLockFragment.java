/*
 * Draws and checks a pattern lock inside EncryptLockSetActivity. With step 0 it sets a new lock:
 * the first drawing is kept, a second drawing must match it, and the match is saved through
 * EncryptLockMgr before the activity exits. Any other step compares each drawing with the stored
 * lock key and exits on a match. Each drawing becomes a string of cell indices. Drawings with
 * fewer than four cells are rejected before either path runs.
 */
package com.lorsavio.lib.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ui.patternlock.PatternListener;
import ui.patternlock.PatternLockerConfig;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.activity.EncryptLockSetActivity;
import com.lorsavio.lib.tool.util.EncryptLockMgr;

import map.marker.CircleMarkerDrawer;

import java.util.List;

public class GestureLockFragment extends Fragment {
    public PatternLockerView patternView;
    public TextView alertView;
    /**
     * True after the first setup drawing, so the next drawing is treated as the confirmation.
     */
    public boolean firstDrawn;
    public String firstPattern;
    public String confirmPattern;
    public EncryptLockSetActivity activity;
    public int step = 0;// 0是设置图案锁（需绘制两次）， 其他是解锁验证

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesturelock, null);
        alertView = (TextView) view.findViewById(R.id.lockAlertView2);
        patternView = (PatternLockerView) view.findViewById(R.id.gestureLockView);
        return view;
    }

    /**
     * Returns to the first-drawing state; the null checks allow calls before onCreateView has run.
     */
    public void reset() {
        firstDrawn = false;
        firstPattern = null;
        confirmPattern = null;
        if (alertView != null) {
            alertView.setText("绘制解锁图案");
        }

        if (patternView != null) {
            patternView.clearHitState();
        }
    }

    /**
     * Read only in onComplete, so a change takes effect from the next finished drawing.
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (EncryptLockSetActivity) getActivity();
        initUI();
    }

    /**
     * Joins indices without separators, e.g. [0, 1, 2, 5] becomes "0125"; this string is what gets
     * stored and compared.
     */
    public final String patternToString(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Integer pos : pattern) {
            sb.append(pos);
        }
        return sb.toString();
    }

    public final void verifyConfirmPattern() {
        // On a mismatch, firstDrawn goes back to false, so the next drawing starts a new pair
        // instead of being checked again.
        if (firstPattern != null && firstPattern.equals(confirmPattern)) {
            EncryptLockMgr.setGestureLock(firstPattern);
            patternView.updateStatus(false);
            activity.alertSucc("设置成功");
            activity.handleExit();
        } else {
            firstDrawn = false;
            alertView.setText("与上次绘制不一致，请重新绘制");
            patternView.updateStatus(true);
        }
    }

    private void verifyUnlockPattern() {
        // In this mode firstPattern holds the latest drawing; a match passes false to updateStatus
        // and exits, and a miss passes true and keeps the page open.
        String lockKey = EncryptLockMgr.getLockKeyContent();
        if (lockKey.equals(firstPattern)) {
            patternView.updateStatus(false);
            activity.handleExit();
        } else {
            alertView.setText("图案绘制错误，请重新绘制");
            patternView.updateStatus(true);
        }
    }

    private void initUI() {
        PatternLockerConfig config = new PatternLockerConfig();
        config.setHitColor(getResources().getColor(R.color.panelbg_statusbar));
        config.setErrorColor(0xFFF44336);
        patternView.setLockerConfig(config);
        patternView.setHitCellView(new CircleMarkerDrawer());
        patternView.setOnPatternChangedListener(new PatternListener() {
            @Override
            public void onStart(PatternLockerView patternLockerView) {

            }

            @Override
            public void onChange(PatternLockerView patternLockerView, List<Integer> list) {

            }

            @Override
            public void onComplete(PatternLockerView patternLockerView, List<Integer> list) {
                // A three-cell drawing such as [0, 1, 2] is rejected here in either step and
                // leaves all state as it was.
                if (list.size() < 4) {
                    alertView.setText("至少连接4个点，请重新绘制");
                    patternView.updateStatus(true);
                    return;
                }

                if (step == 0) {
                    if (!firstDrawn) {
                        firstDrawn = true;
                        firstPattern = patternToString(list);
                        alertView.setText("请再次绘制解锁图案");
                    } else {
                        confirmPattern = patternToString(list);
                        verifyConfirmPattern();
                    }
                } else {
                    firstPattern = patternToString(list);
                    verifyUnlockPattern();
                }
            }

            @Override
            public void onClear(PatternLockerView patternLockerView) {

            }
        });
    }
}
