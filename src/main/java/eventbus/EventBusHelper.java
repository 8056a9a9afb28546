package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus as an instance: EventBus's default one.
 */
public class EventBusHelper {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
