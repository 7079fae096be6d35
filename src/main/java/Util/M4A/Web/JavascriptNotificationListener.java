package Util.M4A.Web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Given to a WebView's addJavascriptInterface, it hands each message that the page's JavaScript sends
 * with sendNotification to the handlers of its NotificationReceived event.
 */
public class JavascriptNotificationListener {
    private final List<Consumer<String>> notificationReceived = new CopyOnWriteArrayList<>();

    public JavascriptNotificationListener(util.m4a.web.JavascriptNotificationListener peer) {
    }

    /** Subscribes the handler to the NotificationReceived event. */
    public void addNotificationReceived(Consumer<String> handler) {
        notificationReceived.add(handler);
    }

    /** Raises NotificationReceived with the message. */
    public void _InternalCall(String message) {
        for (Consumer<String> handler : notificationReceived) {
            handler.accept(message);
        }
    }
}
