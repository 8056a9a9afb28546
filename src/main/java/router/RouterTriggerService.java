/*
 * One no-argument hook; an implementer puts its work in onTrigger.
 */
package router;

/**
 * 项目在登录后触发的服务，按字符串project_routertrigger_login注册（"undefined"表示没有）
 */
public interface RouterTriggerService {
    void onTrigger();
}
