/*
 * Two Robolectric checks: how StringUtils builds the parts of the login password digest, and how
 * IconTextView's visibility follows its text. The view needs the Robolectric application as its
 * context.
 */
package com.lorsavio.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorsavio.lib.component.view.IconTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {

    @Test
    public void loginPasswordDigestIsUpperCaseHexOfPasswordAndTimestampSuffix() {
        // the login sends md5(password + the timestamp without its first 7 digits)
        String suffix = StringUtils.getTimestampSuffix(1700000012345L);
        // 1700000012345 has 13 digits; dropping the first 7 leaves 012345, with its leading zero
        // kept because the suffix is text.
        assertEquals("012345", suffix);
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", StringUtils.md5("123456"));
    }

    @Test
    public void iconTextViewHidesForEmptyText() {
        IconTextView view = new IconTextView(RuntimeEnvironment.getApplication());
        view.setText("");
        // Empty text gives INVISIBLE rather than GONE, so the view keeps its layout space.
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.setText("3");
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
