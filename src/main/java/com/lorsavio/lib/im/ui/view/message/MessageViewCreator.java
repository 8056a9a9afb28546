/*
 * Maps each chat message to an integer view type and turns that type back into a row view. The two
 * static methods must stay in step: every number getViewType returns needs a matching branch in
 * createView. Most message types get one number for sent and one for received, while CMD gets the
 * single alert view 4.
 */
package com.lorsavio.lib.im.ui.view.message;

import android.content.Context;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.utils.DebugLog;

public abstract class MessageViewCreator {

    /**
     * Example: a received voice message gives 6 and a sent file gives 9. Any type not listed,
     * including a null type, falls through to 0, the sent text view.
     */
    public static int getViewType(IMMessage message) {
        IMMessage.Type type = message.getType();
        IMMessage.Direct direct = message.getDirect();

        if (type == IMMessage.Type.TEXT) {
            return direct == IMMessage.Direct.SEND ? 0 : 1;
        } else if (type == IMMessage.Type.IMAGE) {
            return direct == IMMessage.Direct.SEND ? 2 : 3;
        } else if (type == IMMessage.Type.CMD) {
            return 4;
        } else if (type == IMMessage.Type.VOICE) {
            return direct == IMMessage.Direct.SEND ? 5 : 6;
        } else if (type == IMMessage.Type.LOCATION) {
            return direct == IMMessage.Direct.SEND ? 7 : 8;
        } else if (type == IMMessage.Type.FILE) {
            return direct == IMMessage.Direct.SEND ? 9 : 10;
        } else if (type == IMMessage.Type.VIDEO) {
            return direct == IMMessage.Direct.SEND ? 11 : 12;
        }
        return 0;
    }

    public static MessageView createView(Context context, int viewType) {
        if (viewType == 0) {
            return new TextSentMessageView(context);
        } else if (viewType == 1) {
            return new TextReceiveMessageView(context);
        } else if (viewType == 2) {
            return new ImageSentMessageView(context);
        } else if (viewType == 3) {
            return new ImageReceiveMessageView(context);
        } else if (viewType == 4) {
            return new AlertMessageView(context);
        } else if (viewType == 5) {
            return new VoiceSentMessageView(context);
        } else if (viewType == 6) {
            return new VoiceReceiveMessageView(context);
        } else if (viewType == 7) {
            return new LocationSentMessageView(context);
        } else if (viewType == 8) {
            return new LocationReceiveMessageView(context);
        } else if (viewType == 9) {
            return new FileSentMessageView(context);
        } else if (viewType == 10) {
            return new FileReceiveMessageView(context);
        } else if (viewType == 11) {
            return new VideoSentMessageView(context);
        } else if (viewType == 12) {
            return new VideoReceiveMessageView(context);
        } else {
            // Numbers outside 0 to 12 are logged and yield null, so callers must only pass numbers
            // produced by getViewType.
            DebugLog.error("MessageViewCreator", "消息类型未知：" + viewType);
            return null;
        }
    }
}
