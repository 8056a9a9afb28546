/*
 * Binds one chat message, with its adapter and list position, into a row view.
 */
package com.lorsavio.lib.im.ui.view.message;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;

public interface MessageView {
    void bind(IMMessage message, MessageAdapter adapter, int position);
}
