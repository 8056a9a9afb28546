/*
 * Exposes pickerStyle as a public, non-final static int that any code can reassign.
 */
package app.res2;

public abstract class PickerRes {
    public static int pickerStyle = 2131886971;
}
