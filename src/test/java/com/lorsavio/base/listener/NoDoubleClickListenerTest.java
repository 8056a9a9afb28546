/*
 * Checks that a View whose click listener subclasses NoDoubleClickListener hands only the first of
 * two immediate clicks to onNoDoubleClick, under Robolectric.
 */
package com.lorsavio.base.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {

    @Test
    public void aQuickSecondTapDoesNotRunTheJobAgain() {
        // A one-element array lets the anonymous listener count runs, since it can only capture
        // effectively final locals.
        final int[] runs = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                runs[0]++;
            }
        });
        button.performClick();
        button.performClick();
        // The second performClick comes straight after the first, so it is dropped and the count
        // stays 1.
        assertEquals(1, runs[0]);
    }
}
