package dordevex;

import static dordevex.MainActivityTest.contextMenu;
import static dordevex.MainActivityTest.cutPiece;
import static dordevex.MainActivityTest.orderPosition;
import static dordevex.MainActivityTest.screen;
import static dordevex.MainActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.talnetor.dordevex_app.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The working-area choice and the emergency contacts, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        write("a.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 5.8, "")));
        write("b.json", orderPosition("4712", "Hirschberg", "", cutPiece("1", "B", 3.0, "")));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private View contact(int index) {
        return ((ViewGroup) activity.findViewById(R.id.ContactsLinearLayout)).getChildAt(index).findViewById(R.id.ContactTextView);
    }

    @Test
    public void workingAreaFiltersTheList() {
        Spinner spinner = activity.findViewById(R.id.WorkingAreaSpinner);
        spinner.setSelection(2);
        assertEquals(List.of("Arnsberg", "Hirschberg", "4712", "Hirschberg"), screen(activity).subList(0, 4));
        assertFalse(screen(activity).contains("4711"));
        spinner.setSelection(0);
        assertEquals(List.of("Alle", "", "4711"), screen(activity).subList(0, 3));
        assertTrue(screen(activity).contains("4712"));
    }

    @Test
    public void emergencyContactsReplaceThoseShownAndDial() {
        contextMenu(activity, 0, R.id.OrderPositionEmergencyMenuItem);
        contextMenu(activity, 2, R.id.OrderPositionEmergencyMenuItem);
        List<String> screen = screen(activity);
        assertEquals(List.of("HSK-4712:\nParkplatz", "Notruf:\n112", "Förster Hirschberg:\n0291 4712"),
                screen.subList(screen.size() - 3, screen.size()));
        contact(1).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_DIAL, "tel", "0291 4712"),
                List.of(dial.getAction(), dial.getData().getScheme(), dial.getData().getSchemeSpecificPart()));
    }

    @Test
    public void dialThatNoAppTakesSaysSo() {
        contextMenu(activity, 0, R.id.OrderPositionEmergencyMenuItem);
        screen(activity);
        shadowOf(activity.getApplication()).checkActivities(true);
        contact(0).performClick();
        assertEquals("Der Anruf konnte nicht gestartet werden.", ShadowToast.getTextOfLatestToast());
    }
}
