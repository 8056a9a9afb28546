/*
 * Implementers put their work in onExit, which takes no arguments.
 */
package exittrigger;

/**
 * 退出登录(清除本地数据)时通知的服务，按路由注册，如"message/trigger_exit"
 */
public interface ExitService {
    void onExit();
}
