/*
 * Holds one mutable static int value; any code may reassign it.
 */
package checkable;

public abstract class IdRes {

	public static  int checkedItemId = 0x7f0d0207;

}
