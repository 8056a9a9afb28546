/*
 * Fixed service settings: the order service name, no access token or API key (both return null),
 * and debug mode off.
 */
package app.config;

public abstract class ServiceNames {
    /**
     * 订单服务名
     */
    static public String getServiceName() {
        return "order-service";
    }

    static public String getAccessToken() {
        return null;
    }

    static public String getApiKey() {
        return null;
    }

    /**
     * 接口是否为debug模式。debug模式下菜单统计和定位日志发往代码中写定的支持服务器，
     * 否则发往应用的服务器（cloudBaseUrl）
     */
    static public boolean isDebugMode() {
        return false;
    }

}
