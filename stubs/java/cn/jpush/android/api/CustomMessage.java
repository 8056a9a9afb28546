// Stand-in for cn.jpush.android.api.CustomMessage of the JPush SDK (outside service, not served by
// any registry): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}
