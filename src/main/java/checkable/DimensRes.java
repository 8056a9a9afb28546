/*
 * Holds two mutable static int values; any code may reassign them.
 */
package checkable;

public abstract class DimensRes {

	public static  int dimenPrimary = 0x7f070061;

	public static  int dimenSecondary = 0x7f070244;

}
