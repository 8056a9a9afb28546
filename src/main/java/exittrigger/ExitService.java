package exittrigger;

/**
 * 应用退出（清除本地数据）时触发的服务，以路由名注册
 */
public interface ExitService {
    void onExit();
}
