package host;

import com.lorsavio.lib.tool.BaseActivity;

import java.util.List;

/**
 * A start screen that hosts an approval form page (a DetailFragment). The page and its custom
 * logic fill in the approver and copier pickers and the hints through these calls.
 */
public abstract class FragmentHost extends BaseActivity {

    public abstract void setApprovalHint(String content);

    public abstract void setCopyHint(String content);

    public abstract void setBottomHint(String content);

    public abstract void setApproverList(List users);

    public abstract void setApproverCanUpdate(boolean canUpdate);

    public abstract void setCopierList(List users);

    public abstract void setCopierCanUpdate(boolean canUpdate);

    public abstract void setCopierVisible(boolean visible);
}
