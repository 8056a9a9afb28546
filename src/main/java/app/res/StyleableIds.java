/*
 * Attribute ID arrays, each paired with index fields that give the position of one attribute
 * within that array. The indices are plain non-final ints, so reordering an array silently breaks
 * them.
 */
package app.res;

/**
 * 样式属性数组及其下标。下标字段以所指属性资源ID(0x7f04xxxx)的低位命名。
 */
public abstract class StyleableIds {

    /**
     * Entries are in ascending order, and each index field must match its entry's position:
     * fourAttrsIndex563 = 1 selects the second entry.
     */
    public static int[] fourAttrs = {2130969954, 2130969955, 2130969994, 2130969995};
    /**
     * Index fields without an initializer default to 0, the first entry.
     */
    public static int fourAttrsIndex562;
    public static int fourAttrsIndex563 = 1;
    public static int fourAttrsIndex58A = 2;
    public static int fourAttrsIndex58B = 3;

    /**
     * The same attribute can sit at different positions in different arrays, so an index is valid
     * only for its own array: the 58C suffix is 2 here but 9, 10 and 30 in the larger arrays.
     */
    public static int[] threeAttrs = {2130969953, 2130969971, 2130969996};
    public static int threeAttrsIndex561;
    public static int threeAttrsIndex573 = 1;
    public static int threeAttrsIndex58C = 2;

    public static int[] elevenAttrs = {2130969953, 2130969955, 2130969959, 2130969960, 2130969961, 2130969962,
            2130969963, 2130969964, 2130969983, 2130969996, 2130969999};
    public static int elevenAttrsIndex561;
    public static int elevenAttrsIndex563 = 1;
    public static int elevenAttrsIndex567 = 2;
    /**
     * Positions 3, 6 and 7 of this array have no named index field, so the indices jump from 2 to
     * 4 and from 5 to 8.
     */
    public static int elevenAttrsIndex569 = 4;
    public static int elevenAttrsIndex56A = 5;
    public static int elevenAttrsIndex57F = 8;
    public static int elevenAttrsIndex58C = 9;
    public static int elevenAttrsIndex58F = 10;

    public static int[] fourteenAttrs = {2130969953, 2130969955, 2130969959, 2130969960, 2130969961, 2130969962,
            2130969963, 2130969964, 2130969972, 2130969983, 2130969996, 2130969998, 2130969999, 2130970000};
    public static int fourteenAttrsIndex561;
    public static int fourteenAttrsIndex563 = 1;
    public static int fourteenAttrsIndex567 = 2;
    public static int fourteenAttrsIndex568 = 3;
    /**
     * Position 4 has no named index, so the sequence jumps from 3 to 5.
     */
    public static int fourteenAttrsIndex56A = 5;
    public static int fourteenAttrsIndex56B = 6;
    public static int fourteenAttrsIndex56C = 7;
    public static int fourteenAttrsIndex574 = 8;
    public static int fourteenAttrsIndex57F = 9;
    public static int fourteenAttrsIndex58C = 10;
    public static int fourteenAttrsIndex58E = 11;
    public static int fourteenAttrsIndex58F = 12;
    public static int fourteenAttrsIndex590 = 13;

    /**
     * Unlike the eleven- and fourteen-entry arrays, this one has a named index for every position
     * from 0 to 31.
     */
    public static int[] thirtyTwoAttrs = {2130969953, 2130969956, 2130969957, 2130969958, 2130969965, 2130969966,
            2130969967, 2130969968, 2130969969, 2130969970, 2130969973, 2130969974, 2130969975, 2130969976,
            2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969984, 2130969985,
            2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993,
            2130969996, 2130969997};
    public static int thirtyTwoAttrsIndex561;
    public static int thirtyTwoAttrsIndex564 = 1;
    public static int thirtyTwoAttrsIndex565 = 2;
    public static int thirtyTwoAttrsIndex566 = 3;
    public static int thirtyTwoAttrsIndex56D = 4;
    public static int thirtyTwoAttrsIndex56E = 5;
    public static int thirtyTwoAttrsIndex56F = 6;
    public static int thirtyTwoAttrsIndex570 = 7;
    public static int thirtyTwoAttrsIndex571 = 8;
    public static int thirtyTwoAttrsIndex572 = 9;
    public static int thirtyTwoAttrsIndex575 = 10;
    public static int thirtyTwoAttrsIndex576 = 11;
    public static int thirtyTwoAttrsIndex577 = 12;
    public static int thirtyTwoAttrsIndex578 = 13;
    public static int thirtyTwoAttrsIndex579 = 14;
    public static int thirtyTwoAttrsIndex57A = 15;
    public static int thirtyTwoAttrsIndex57B = 16;
    public static int thirtyTwoAttrsIndex57C = 17;
    public static int thirtyTwoAttrsIndex57D = 18;
    public static int thirtyTwoAttrsIndex57E = 19;
    public static int thirtyTwoAttrsIndex580 = 20;
    public static int thirtyTwoAttrsIndex581 = 21;
    public static int thirtyTwoAttrsIndex582 = 22;
    public static int thirtyTwoAttrsIndex583 = 23;
    public static int thirtyTwoAttrsIndex584 = 24;
    public static int thirtyTwoAttrsIndex585 = 25;
    public static int thirtyTwoAttrsIndex586 = 26;
    public static int thirtyTwoAttrsIndex587 = 27;
    public static int thirtyTwoAttrsIndex588 = 28;
    public static int thirtyTwoAttrsIndex589 = 29;
    public static int thirtyTwoAttrsIndex58C = 30;
    public static int thirtyTwoAttrsIndex58D = 31;

    /**
     * Same scheme for a two-entry array: twoAttrsIndex2C8 defaults to 0 and twoAttrsIndex2C9 is 1.
     */
    public static int[] twoAttrs = {2130969288, 2130969289};
    public static int twoAttrsIndex2C8;
    public static int twoAttrsIndex2C9 = 1;
}
