/*
 * Drives the lower-region user list: it creates a LowRegionUserModel and filters loaded users
 * locally by name or mobile number.
 */
package com.lorsavio.yefeng.association.viewmodel;

import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.association.model.LowRegionUserModel;

import kotlin.text.StringsKt;

public final class UserListViewModel extends ListQueryViewModel {

    @Override
    public boolean isLocalFilter() {
        return true;
    }

    @Override
    public boolean matchFilter(String filter, Object item) {
        IMUser data = (IMUser) item;
        boolean b = false;
        String name = data.getName();
        // Case-sensitive; the name is tried first, then the mobile, and either match alone is
        // enough.
        if(name!=null && StringsKt.contains(name, filter, false)) {
            return true;
        }
        String mobile = data.getMobile();
        if(mobile!=null && StringsKt.contains(mobile, filter, false)) {
            return true;
        }
        // Reached only when neither field contains the filter, so this is always false.
        return b;
    }

    @Override
    public LowRegionUserModel newModel() {
        return new LowRegionUserModel();
    }
}
