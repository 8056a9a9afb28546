/*
 * Holds two pairs of integer attribute ids in mutable static arrays, with static indexes that
 * select the first or second entry of each pair.
 */
package app.gif.support;

public abstract class GifAttrIds {
	public static int primaryFirstIndex ;
	public static int primarySecondIndex = 1 ;
	public static int secondaryFirstIndex ;

	public static int secondarySecondIndex = 1 ;
	public static int[] attrIdsPrimary = new int[]{2130969101, 2130969165};
	public static int[] attrIdsSecondary = new int[]{2130969097, 2130969322};

}
