package picker;

/**
 * Told the numbers picked in a NumberPickerView when the user confirms.
 */
public interface NumberSelectListener {
    void onSelectListener(int first, int second, int third);
}
