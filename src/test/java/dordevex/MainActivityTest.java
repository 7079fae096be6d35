/*
 * Runs MainActivity under Robolectric on JSON order-position files that are written into the app's
 * OrderPositions folder before each launch, then checks the screen and dialogs by the visible
 * texts they collect. write and cutPiece build those files, and start writes two positions and
 * launches the activity. screen, dialog and contextMenu idle the main looper before reading texts,
 * so posted tasks have run. The activity field is set by start or dublicates and must be set
 * before contextMenu or contact is used.
 */
package dordevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app, each time started as MainActivity on the order-position files written first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start or dublicates; contextMenu, contact and the menu tests dereference it, so using
     * them before either one throws a NullPointerException.
     */
    private MainActivity activity;

    /**
     * Builds the JSON with single quotes and turns every one into a double quote when writing, so
     * no argument may contain an apostrophe. The rescue point is HSK- plus the number and the
     * second contact's phone is 0291 plus it; for example, 4711 gives HSK-4711 and 0291 4711. With
     * no cutPieces the CutPieces array is empty. The file is returned so callers can age or
     * overwrite it.
     */
    private static File write(String name, String number, String district, String note, String... cutPieces) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OrderPositions");
        // mkdirs returns false when the folder already exists, so its result is ignored on every
        // write after the first.
        folder.mkdirs();
        String json = "{'Number': '" + number + "', 'ForestHolding': 'Arnsberg', 'ForestDistrict': '" + district
                + "', 'Section': '112a', 'Lumber': 'Fichte', 'Note': '" + note + "', 'RescuePoint': {'Number': 'HSK-"
                + number + "', 'Description': 'Parkplatz', 'Contacts': [{'Name': 'Notruf', 'PhoneNumber': '112'},"
                + " {'Name': 'Förster', 'PhoneNumber': '0291 " + number + "'}]}, 'CutPieces': [" + String.join(",", cutPieces) + "]}";
        return Files.writeString(new File(folder, name).toPath(), json.replace('\'', '"')).toFile();
    }

    /**
     * Every piece has 12 pieces of 4.0 m at 32 cm, which the list shows as 12 Stk. / 4.0 m / 32
     * cm. scm goes in through Java's double-to-text conversion, so 5.8 is written as 5.8 and
     * listed as 5.80 Fm.
     */
    private static String cutPiece(String number, String grade, double scm, String note) {
        return "{'Number': '" + number + "', 'GoodsGrade': '" + grade + "', 'Amount': 12, 'Length': 4.0,"
                + " 'Diameter': 32, 'Scm': " + scm + ", 'Note': '" + note + "'}";
    }

    /**
     * Position 4711 in Rumbeck has pieces of 5.8 and 1.2 Fm and a note, and 4712 in Hirschberg has
     * one 3.0 Fm piece and no note. Both files are written before setupActivity so they exist when
     * the activity starts.
     */
    private void start() throws Exception {
        write("a.json", "4711", "Rumbeck", "Zufahrt über Forstweg", cutPiece("1", "B", 5.8, ""), cutPiece("2", "C", 1.2, "Markiert"));
        write("b.json", "4712", "Hirschberg", "", cutPiece("1", "B", 3.0, ""));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** The texts that a person sees, in the order shown. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden rows and views
        // add no text.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first, so a view's own text precedes its children's texts and siblings follow in
        // child order; buttons are TextViews and count too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static List<String> screen(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.findViewById(android.R.id.content));
    }

    private static List<String> dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the whole window of the most recently shown AlertDialog, so title, message, rows
        // and buttons come in view order.
        return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    /** A long press on the list's row, then the item of the context menu. */
    private List<String> contextMenu(int row, int item) {
        // Called for its idle, so the list has laid out its rows before getChildAt. Rows count
        // groups and pieces as displayed; with start's data, row 0 is 4711, rows 1 and 2 are its
        // pieces and row 3 is 4712.
        screen(activity);
        ((ExpandableListView) activity.findViewById(R.id.OrderPositionsCutPiecesExpandableListView)).getChildAt(row).performLongClick();
        // The long press shows the context menu as an AlertDialog whose adapter yields MenuItems,
        // so the item is matched by id, not by position.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (((MenuItem) menu.getListView().getAdapter().getItem(i)).getItemId() == item) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // The texts of the dialog that the item opened; if the item opens none, this is still the
        // menu dialog.
        return dialog();
    }

    @Test
    public void listsOrderPositionsWithCutPieces() throws Exception {
        start();
        // Groups appear expanded, each showing number, district, section and the sum of its
        // pieces, e.g. 5.80 + 1.20 = 7.00 Fm for 4711, followed by its pieces. The leading Alle
        // and empty text and the trailing empty text lie outside the list rows.
        assertEquals(List.of("Alle", "", "4711", "Rumbeck", "112a", "7.00 Fm", "1", "B", "12 Stk. / 4.0 m / 32 cm", "5.80 Fm",
                "2", "C", "12 Stk. / 4.0 m / 32 cm", "1.20 Fm", "4712", "Hirschberg", "112a", "3.00 Fm",
                "1", "B", "12 Stk. / 4.0 m / 32 cm", "3.00 Fm", ""), screen(activity));
    }

    @Test
    public void emptyFolderSaysSo() {
        // Nothing is written, so the activity starts with no position files.
        assertTrue(screen(Robolectric.setupActivity(MainActivity.class)).contains("Keine Auftragspositionen gefunden."));
    }

    @Test
    public void brokenFileIsSkipped() throws Exception {
        write("a.json", "4711", "Rumbeck", "", cutPiece("1", "B", 7.0, ""));
        // b.json is first written whole, then overwritten with only a Number. The message that
        // only 1 of 2 was loaded takes index 2, ahead of 4711.
        Files.writeString(write("b.json", "4712", "Rumbeck", "").toPath(), "{\"Number\": \"4712\"}");
        assertEquals(List.of("Nur 1 von 2 Auftragspositionen geladen.", "4711"),
                screen(Robolectric.setupActivity(MainActivity.class)).subList(2, 4));
    }

    @Test
    public void menuOpensAbbreviationsAndInfo() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.AbbreviationsMenuItem);
        // The message is the second text and has 13 lines, from the Stk./L/D key to the Fm key.
        // dialog() is called again for the title and button, and each call idles and reads anew.
        String[] lines = dialog().get(1).split("\n");
        assertEquals(List.of("Abkürzungen", "Schließen"), List.of(dialog().get(0), dialog().get(2)));
        assertEquals(List.of(13, "Stk./L/D = Stückzahl / Länge / Durchmesser", "Fm = Festmeter"),
                List.of(lines.length, lines[0], lines[12]));
        shadowOf(activity).clickMenuItem(R.id.InfoMenuItem);
        assertEquals(List.of("Info", "2.0 (2)", "Copyright © Talnetor"), dialog().subList(0, 3));
        assertTrue(dialog().contains(activity.getString(R.string.ZhebrakovInfo)));
    }

    @Test
    public void orderPositionDetailsShowNoteOnlyWhereThereIsOne() throws Exception {
        start();
        // Row 0 is 4711: grades B, C are joined from its pieces, Fm is their sum, and the time is
        // a.json's lastModified in the default locale's short date-time format.
        assertEquals(List.of("Auftragsposition", "Nummer:\n4711", "Forstbetrieb:\nArnsberg", "Revier:\nRumbeck",
                "Abteilung:\n112a", "Holzart:\nFichte", "Güteklassen:\nB, C", "Festmeter:\n7.00 Fm", "Rettungspunkt:\nHSK-4711",
                "Datum und Uhrzeit:\n" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(
                        new File(activity.getFilesDir(), "OrderPositions/a.json").lastModified()),
                "Bemerkung:\nZufahrt über Forstweg", "Schließen"), contextMenu(0, R.id.OrderPositionDetailsMenuItem));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Row 3 is 4712, whose note is empty. Without the Bemerkung line, Schließen moves from
        // index 11 to 10.
        assertEquals("Schließen", contextMenu(3, R.id.OrderPositionDetailsMenuItem).get(10));
    }

    @Test
    public void cutPieceDetailsOpenFromItsRow() throws Exception {
        start();
        // Row 2 is 4711's second piece, hence number 2, grade C, 1.20 Fm and the note Markiert.
        assertEquals(List.of("Abschnitt", "Nummer:\n2", "Güteklasse:\nC", "Stk./L/D:\n12 Stk. / 4.0 m / 32 cm",
                "Festmeter:\n1.20 Fm", "Bemerkung:\nMarkiert", "Schließen"), contextMenu(2, R.id.CutPieceDetailsMenuItem));
    }

    /**
     * Backdates older by 86_400_000 ms (one day) and writes c.json with the same number 4711, then
     * starts the activity and checks the duplicates dialog. The first row is checked and the
     * second unchecked, and the accept test shows the unchecked one is the older file. Finally
     * presses the given button and returns the dialog.
     */
    private AlertDialog dublicates(File older, int button) throws Exception {
        older.setLastModified(older.lastModified() - 86_400_000);
        write("c.json", "4711", "Rumbeck", "", cutPiece("1", "B", 6.8, ""));
        activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> texts = dialog();
        // Title at 0 and the two versions' numbers at 2 and 5, three texts apart.
        assertEquals(List.of("Doppelte Auftragspositionen", "4711", "4711"), List.of(texts.get(0), texts.get(2), texts.get(5)));
        ViewGroup versions = dialog.findViewById(R.id.OrderPositionsListView);
        assertEquals(List.of(true, false), List.of(((CheckBox) versions.getChildAt(0).findViewById(R.id.AssumeCheckBox)).isChecked(),
                ((CheckBox) versions.getChildAt(1).findViewById(R.id.AssumeCheckBox)).isChecked()));
        dialog.getButton(button).performClick();
        return dialog;
    }

    @Test
    public void acceptDeletesTheUncheckedVersions() throws Exception {
        File older = write("a.json", "4711", "Rumbeck", "", cutPiece("1", "B", 5.8, ""));
        dublicates(older, DialogInterface.BUTTON_POSITIVE);
        // Only c.json remains, so the one 4711 row shows its 6.80 Fm.
        assertEquals(List.of("4711", "Rumbeck", "112a", "6.80 Fm", "1"), screen(activity).subList(2, 7));
        assertFalse(older.exists());
    }

    @Test
    public void declineDeletesNothing() throws Exception {
        File older = write("a.json", "4711", "Rumbeck", "", cutPiece("1", "B", 5.8, ""));
        dublicates(older, DialogInterface.BUTTON_NEGATIVE);
        // Both files stay listed: the older one's 5.80 Fm at index 5 and c.json's 6.80 Fm at 13.
        assertEquals(List.of("5.80 Fm", "6.80 Fm"), List.of(screen(activity).get(5), screen(activity).get(13)));
    }

    @Test
    public void workingAreaFiltersTheList() throws Exception {
        start();
        Spinner spinner = activity.findViewById(R.id.WorkingAreaSpinner);
        // Selecting the third entry leaves only 4712 in the list; selecting the first, which reads
        // Alle, brings both positions back.
        spinner.setSelection(2);
        assertEquals(List.of("Arnsberg", "Hirschberg", "4712", "Hirschberg"), screen(activity).subList(0, 4));
        assertFalse(screen(activity).contains("4711"));
        spinner.setSelection(0);
        assertTrue(screen(activity).containsAll(List.of("Alle", "4711", "4712")));
    }

    private View contact(int index) {
        // Children follow the RescuePoint's Contacts order, so index 0 is Notruf with 112 and
        // index 1 is Förster with 0291 4711.
        return ((ViewGroup) activity.findViewById(R.id.ContactsLinearLayout)).getChildAt(index).findViewById(R.id.ContactTextView);
    }

    @Test
    public void emergencyContactsReplaceThoseShownAndDial() throws Exception {
        start();
        // Showing 4712's contacts before 4711's checks that the second choice replaces the first,
        // leaving exactly three texts at the end.
        contextMenu(3, R.id.OrderPositionEmergencyMenuItem);
        contextMenu(0, R.id.OrderPositionEmergencyMenuItem);
        List<String> screen = screen(activity);
        assertEquals(List.of("HSK-4711:\nParkplatz", "Notruf:\n112", "Förster:\n0291 4711"), screen.subList(screen.size() - 3, screen.size()));
        contact(1).performClick();
        // The dial intent has a tel URI whose scheme-specific part keeps the space, as in 0291
        // 4711.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_DIAL, "tel", "0291 4711"),
                List.of(dial.getAction(), dial.getData().getScheme(), dial.getData().getSchemeSpecificPart()));
    }

    @Test
    public void dialThatNoAppTakesSaysSo() throws Exception {
        start();
        contextMenu(0, R.id.OrderPositionEmergencyMenuItem);
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the click reaches the app's failure toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        contact(0).performClick();
        assertEquals("Der Anruf konnte nicht gestartet werden.", ShadowToast.getTextOfLatestToast());
    }
}
