package dordevex;

import static dordevex.MainActivityTest.contextMenu;
import static dordevex.MainActivityTest.cutPiece;
import static dordevex.MainActivityTest.dialog;
import static dordevex.MainActivityTest.orderPosition;
import static dordevex.MainActivityTest.screen;
import static dordevex.MainActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talnetor.dordevex_app.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The order-position dialogs, each opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Test
    public void orderPositionDetailsShowNoteOnlyWhereThereIsOne() throws Exception {
        write("a.json", orderPosition("4711", "Rumbeck", "Zufahrt über Forstweg 3",
                cutPiece("1", "B", 5.8, ""), cutPiece("2", "C", 1.2, ""), cutPiece("3", "B", 1.0, "")));
        long retrieved = write("b.json", orderPosition("4712", "Hirschberg", "", cutPiece("1", "B", 3.0, ""))).lastModified();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        contextMenu(activity, 0, R.id.OrderPositionDetailsMenuItem);
        assertEquals(List.of("Auftragsposition", "Nummer:\n4711", "Forstbetrieb:\nArnsberg", "Revier:\nRumbeck",
                "Abteilung:\n112a", "Holzart:\nFichte", "Güteklassen:\nB, C", "Festmeter:\n8.00 Fm",
                "Rettungspunkt:\nHSK-4711"), dialog().subList(0, 9));
        assertEquals(List.of("Bemerkung:\nZufahrt über Forstweg 3", "Schließen"), dialog().subList(10, 12));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        contextMenu(activity, 4, R.id.OrderPositionDetailsMenuItem);
        List<String> dialog = dialog();
        assertEquals(List.of("Nummer:\n4712", "Datum und Uhrzeit:\n" + DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(new Date(retrieved)), "Schließen"),
                List.of(dialog.get(1), dialog.get(9), dialog.get(10)));
    }

    @Test
    public void cutPieceDetailsOpenFromItsRow() throws Exception {
        write("a.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 5.8, ""), cutPiece("2", "C", 1.2, "Markiert")));
        contextMenu(Robolectric.setupActivity(MainActivity.class), 2, R.id.CutPieceDetailsMenuItem);
        assertEquals(List.of("Abschnitt", "Nummer:\n2", "Güteklasse:\nC", "Stk./L/D:\n12 Stk. / 4.0 m / 32 cm",
                "Festmeter:\n1.20 Fm", "Bemerkung:\nMarkiert", "Schließen"), dialog());
    }

    private static File[] dublicates() throws Exception {
        File older = write("a.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 5.8, "")));
        older.setLastModified(older.lastModified() - 86_400_000);
        File newer = write("b.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 6.8, "")));
        write("c.json", orderPosition("4712", "Hirschberg", "", cutPiece("1", "B", 3.0, "")));
        return new File[] {older, newer};
    }

    private static CheckBox assume(AlertDialog dialog, int row) {
        return ((ListView) dialog.findViewById(R.id.OrderPositionsListView)).getChildAt(row).findViewById(R.id.AssumeCheckBox);
    }

    @Test
    public void acceptDeletesTheUncheckedVersions() throws Exception {
        File[] versions = dublicates();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> texts = dialog();
        assertEquals("Doppelte Auftragspositionen", texts.get(0));
        assertEquals(List.of("4711", "4711"), List.of(texts.get(2), texts.get(5)));
        assertTrue(assume(dialog, 0).isChecked());
        assertFalse(assume(dialog, 1).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> screen = screen(activity);
        assertFalse(versions[0].exists());
        assertTrue(versions[1].exists());
        assertEquals(List.of("4711", "Rumbeck", "112a", "6.80 Fm"), screen.subList(2, 6));
        assertEquals("4712", screen.get(10));
    }

    @Test
    public void declineDeletesNothing() throws Exception {
        File[] versions = dublicates();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("4711", "Rumbeck"), screen(activity).subList(2, 4));
        assertTrue(versions[0].exists() && versions[1].exists());
    }
}
