package com.lorsavio.lib.tool.util;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.tool.R;

/**
 * Which customer project this build is, from the string project_code, and the behaviour that
 * follows from it. A feature that none of the known projects turns on answers false.
 */
public abstract class ProjectCodeUtil {
    public static final String PASSING = "passing";
    public static final String YUM = "yum";
    /** The project whose login sends an AES-encrypted password (validType VAL_LSB_BRAUN). */
    public static final String BRAUN = "braun";

    public static String getProjectCode() {
        return AbstractBasicApplication.app == null ? "" : AbstractBasicApplication.app.getString(R.string.project_code);
    }

    public static boolean isPassing() {
        return PASSING.equals(getProjectCode());
    }

    public static boolean isYumOrPassing() {
        return YUM.equals(getProjectCode()) || isPassing();
    }

    /** A customer project, as against the standard product. */
    public static boolean isCustomProject() {
        return isYumOrPassing() || BRAUN.equals(getProjectCode());
    }

    public static boolean useAesPassword() {
        return BRAUN.equals(getProjectCode());
    }

    public static boolean isMobileAccountProject() {
        return false;
    }

    public static boolean isHideMobile() {
        return false;
    }

    public static boolean isCallHidden() {
        return false;
    }

    public static boolean isShowRoleName() {
        return false;
    }

    public static boolean isShowRolesName() {
        return isShowRoleName();
    }

    public static boolean isSettingEntryHidden() {
        return false;
    }

    public static boolean isForceSystemCamera() {
        return false;
    }

    public static boolean isLocateTimeSegmentEnabled() {
        return false;
    }
}
