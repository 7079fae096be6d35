/*
 * Checks the file-name filters, the geolocation client and the notification listener through their
 * Java classes. The filter cases show what the int arguments select: the regex filter's second
 * argument sets case handling, and the multi filter's first chooses whether all or any filters
 * must accept. The notification case goes through the object that TypeManager registered for the
 * listener.
 */
package util.m4a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mono.android.TypeManager;
import util.m4a.androidfs.filenamefilters.MultiFilenameFilter;
import util.m4a.androidfs.filenamefilters.RegexFilenameFilter;
import util.m4a.web.GeoWebChromeClient;
import util.m4a.web.JavascriptNotificationListener;

/** The Util.M4A filters and web helpers, each started from its Java peer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static final File DIR = new File(".");
    /**
     * Rejects every name, so a multi filter that contains it can accept only when one filter
     * suffices.
     */
    private static final FilenameFilter REFUSE = (dir, name) -> false;

    @Test
    public void regexFilterAcceptsWherePatternMatchesAnywhere() throws Throwable {
        // With 0 the match is case-sensitive and may occur anywhere in the name, so 4711.json
        // passes but 4711.txt and 4711.JSON do not. With 1 the anchored pattern accepts the
        // upper-case name, and the no-argument filter accepts any name.
        RegexFilenameFilter json = new RegexFilenameFilter("json", 0);
        assertTrue(json.accept(DIR, "4711.json"));
        assertFalse(json.accept(DIR, "4711.txt"));
        assertFalse(json.accept(DIR, "4711.JSON"));
        assertTrue(new RegexFilenameFilter("^\\d+\\.json$", 1).accept(DIR, "4711.JSON"));
        assertTrue(new RegexFilenameFilter().accept(DIR, "anything"));
    }

    @Test
    public void multiFilterAppliesAllOrAny() throws Throwable {
        FilenameFilter[] filters = {new RegexFilenameFilter("\\.json$", 0), REFUSE};
        // Mode 0 needs every filter, and REFUSE blocks all names. Mode 1 needs only one, so a.json
        // passes on the regex while a.txt fails both. With no filters, any name passes.
        assertFalse(new MultiFilenameFilter(0, filters).accept(DIR, "a.json"));
        assertTrue(new MultiFilenameFilter(1, filters).accept(DIR, "a.json"));
        assertFalse(new MultiFilenameFilter(1, filters).accept(DIR, "a.txt"));
        assertTrue(new MultiFilenameFilter().accept(DIR, "a.txt"));
    }

    @Test
    public void geoClientGrantsWithoutRemembering() throws Throwable {
        List<Object> answer = new ArrayList<>();
        // The callback records origin, allow and retain, and the client answers allow true, retain
        // false.
        new GeoWebChromeClient().onGeolocationPermissionsShowPrompt("https://karte.example",
                (origin, allow, retain) -> answer.add(List.of(origin, allow, retain)));
        assertEquals(List.of(List.of("https://karte.example", true, false)), answer);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notificationReachesHandler() throws Throwable {
        JavascriptNotificationListener listener = new JavascriptNotificationListener();
        List<String> received = new ArrayList<>();
        ((Util.M4A.Web.JavascriptNotificationListener) TypeManager.getManagedObject(listener))
                .addNotificationReceived(received::add);
        // The handler was added on the object that TypeManager registered for this listener, so
        // the text arriving in received shows that the call reached it.
        listener.sendNotification("Position erreicht");
        assertEquals(List.of("Position erreicht"), received);
    }
}
