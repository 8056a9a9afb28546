// Stand-in for cn.jpush.android.api.JPushMessage of the JPush SDK (outside service, not served by
// any registry): the result of a tag, alias or mobile-number operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;
    private String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
