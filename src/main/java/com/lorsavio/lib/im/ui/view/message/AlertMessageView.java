/*
 * Row view for notice messages: it inflates the alert layout, shows the message content as plain
 * text under the shared timestamp header, and leaves every menu action empty.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;

/**
 * 显示提示消息的View
 */
public class AlertMessageView extends AbstractMessageView implements MessageView {

    public TextView alertText;

    public AlertMessageView(Context context) {
        super(context);
    }

    @Override
    public void bind(IMMessage message, MessageAdapter adapter, int position) {
        // These fields must be assigned before updateTimestamp runs, because it reads message,
        // adapter and position.
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        updateTimestamp();
        alertText.setText(message.getContent());
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.row_alert_message, this);
        alertText = (TextView) findViewById(R.id.alertmsg);
        timeView = (TextView) findViewById(R.id.timestamp);
    }

    /**
     * All five action handlers are empty, so any menu entry chosen on this row has no effect.
     */
    @Override
    public void onCopy() {

    }

    @Override
    public void onRecall() {

    }

    @Override
    public void onCollect() {

    }

    @Override
    public void onForward() {

    }

    @Override
    public void onDelete() {

    }
}
