package exittrigger;

/**
 * 退出登录(清除本地数据)时通知的服务，按路由注册，如"message/trigger_exit"
 */
public interface ExitService {
    void onExit();
}
package exittrigger;

/**
 * 应用退出（清除本地数据）时触发的服务，以路由名注册
 */
public interface ExitService {
    void onExit();
}
