/*
 * These tests build a NumberPickerView in a Robolectric activity, drive its wheels, text fields
 * and buttons directly, and check the values that reach the select listener. The picker(mode)
 * helper gives every picker the same ranges and a listener that appends each report to the shared
 * picks list, then shows it. Each test reads picks in call order, so picks.get(0) is the first
 * submit of that test.
 */
package com.lorsavio.lib.component.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import picker.NumberSelectListener;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerViewTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test and is shared only by the pickers one test builds.
     */
    private final List<int[]> picks = new ArrayList<>();

    private NumberPickerView picker(int mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView picker = new NumberPickerView(activity, mode);
        // Big 0..10 and small 0..5 are the defaults; a test that needs other ranges resets them
        // after this helper returns.
        picker.setBigRange(0, 10);
        picker.setSmallRange(0, 5);
        picker.setOnSelectListener(new NumberSelectListener() {
            @Override
            public void onSelectListener(int big, int small, int single) {
                picks.add(new int[] {big, small, single});
            }
        });
        picker.onShow();
        return picker;
    }

    @Test
    public void confirmReportsTheWheelsUntilANumberIsTypedThenTheTypedNumbers() {
        NumberPickerView picker = picker(2);
        picker.setBigSmallValues(0, 0);
        picker.number1.setCurrentItem(3);
        picker.number2.setCurrentItem(2);
        picker.btnSubmit.performClick();
        assertFalse(picker.isShowing());

        picker = picker(2);
        picker.setBigSmallValues(4, 1);
        picker.etBig.setText("7");
        picker.btnSubmit.performClick();

        // The wheel rows 3 and 2 are reported as they are, because both ranges start at 0.
        assertArrayEquals(new int[] {3, 2, 0}, picks.get(0));
        // The typed "7" replaces the big value 4, while the small value 1 set beforehand is kept.
        assertArrayEquals(new int[] {7, 1, 0}, picks.get(1));
    }

    @Test
    public void aScrolledBigWheelFillsInItsNumberNotItsRow() {
        NumberPickerView picker = picker(2);
        picker.setBigRange(5, 20);
        // Row 3 of a range starting at 5 is the number 8, and row 1 of 2..9 is 3, which the
        // assertion below expects.
        picker.number1.setCurrentItem(3);
        picker.number1.onItemSelected();
        picker.setSmallRange(2, 9);
        picker.number2.setCurrentItem(1);
        picker.number2.onItemSelected();
        picker.btnSubmit.performClick();

        assertArrayEquals(new int[] {8, 3, 0}, picks.get(0));
    }

    @Test
    public void extraModeReportsExtraBigAndSmallFromTheFieldsAndCancelReportsNothing() {
        NumberPickerView picker = picker(4);
        picker.setExtraBigSmallValues(2, 5, 3);
        picker.btnSubmit.performClick();
        picker = picker(4);
        picker.btnCancel.performClick();

        assertArrayEquals(new int[] {2, 5, 3}, picks.get(0));
        assertFalse(picker.isShowing());
        // Only the first picker's submit was recorded, so the cancel added nothing.
        org.junit.Assert.assertEquals(1, picks.size());
    }
}
