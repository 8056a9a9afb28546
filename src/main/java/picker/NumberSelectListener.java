package picker;

/**
 * Hears the numbers picked in NumberPickerView: (big, small, single) or, in its mode 4, (extra,
 * big, small).
 */
public interface NumberSelectListener {
    void onSelectListener(int big, int small, int single);
}
