// Stand-in for cn.jpush.android.api.CmdMessage of the JPush SDK (outside service, not served by any
// registry): the result of an SDK command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
