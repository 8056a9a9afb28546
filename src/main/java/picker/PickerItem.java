/*
 * Lets each item supply its display string through getPickerViewText.
 */
package picker;

public interface PickerItem {
    String getPickerViewText();
}
