package config;

/**
 * Extra state of the sales screens: flag holds the menu action that opened the current market
 * activity page, such as "sale/market_activity_sfa" (null when none set it).
 */
public class SaleExtraInfoUtil {
    public static String flag;
}
