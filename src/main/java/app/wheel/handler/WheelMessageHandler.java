/*
 * Handler that turns internal wheel message codes into calls on the WheelView it was built with.
 */
package app.wheel.handler;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * 内部消息的处理类
 */
public final class WheelMessageHandler extends Handler {

    public final WheelView wheelView;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one.
     */
    public WheelMessageHandler(WheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final void handleMessage(Message message) {
        // 3000 fires the selection callback, 2000 starts a fling smooth scroll and 1000 redraws;
        // any other code is ignored.
        switch (message.what) {
            case 3000:
                wheelView.onItemSelected();
                return;

            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;

            case 1000:
                wheelView.invalidate();
                return;
        }
    }
}
