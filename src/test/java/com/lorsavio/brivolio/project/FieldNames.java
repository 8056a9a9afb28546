package com.lorsavio.brivolio.project;

import android.view.View;

import com.lorsavio.sfa.AppScreen;

/** How the screen's commands name a form's fields, which share one id. */
public final class FieldNames {
    private FieldNames() {
    }

    /**
     * The value field beside the label, as "text_value#n" (the n-th shown view of that id); a value that the
     * print doesn't show (an empty choice) is reached by its label, which a finger taps on the same row.
     */
    public static String fieldOf(AppScreen screen, String label) {
        View field = AppScreen.findIn((View) screen.find(label).getParent(), "text_value");
        try {
            for (int n = 1; ; n++) {
                if (screen.find("text_value#" + n) == field) {
                    return "text_value#" + n;
                }
            }
        } catch (IllegalArgumentException notShown) {
            return label;
        }
    }
}
