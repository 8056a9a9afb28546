package com.lorsavio.lib.common.biz.userlist;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;

import java.io.Serializable;

/**
 * What a user list does with a tapped user. It is handed to the list screen as a Serializable
 * extra.
 */
public interface OnUserItemClickListener extends Serializable {
    void onItemClick(BaseActivity activity, IMUser user);
}
