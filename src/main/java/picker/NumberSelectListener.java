package picker;

/**
 * Hears the numbers picked in NumberPickerView: (big, small, single) or, in its mode 4, (extra,
 * big, small).
 */
public interface NumberSelectListener {
    void onSelectListener(int big, int small, int single);
}
package picker;

/**
 * Told the numbers picked in a NumberPickerView when the user confirms.
 */
public interface NumberSelectListener {
    void onSelectListener(int first, int second, int third);
}
