package dordevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's list and its options menu; the helpers serve the other tests of the app too. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static File write(String name, String text) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OrderPositions");
        folder.mkdirs();
        return Files.writeString(new File(folder, name).toPath(), text.replace('\'', '"')).toFile();
    }

    static String orderPosition(String number, String district, String note, String... cutPieces) {
        return "{'Number': '" + number + "', 'ForestHolding': 'Arnsberg', 'ForestDistrict': '" + district
                + "', 'Section': '112a', 'Lumber': 'Fichte', 'Note': '" + note + "', 'RescuePoint': {'Number': 'HSK-"
                + number + "', 'Description': 'Parkplatz', 'Contacts': [{'Name': 'Notruf', 'PhoneNumber': '112'},"
                + " {'Name': 'Förster " + district + "', 'PhoneNumber': '0291 " + number + "'}]},"
                + " 'CutPieces': [" + String.join(",", cutPieces) + "]}";
    }

    static String cutPiece(String number, String grade, double scm, String note) {
        return "{'Number': '" + number + "', 'GoodsGrade': '" + grade + "', 'Amount': 12, 'Length': 4.0,"
                + " 'Diameter': 32, 'Scm': " + scm + ", 'Note': '" + note + "'}";
    }

    /** The texts that a person sees, in the order shown. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> screen(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.findViewById(android.R.id.content));
    }

    static List<String> dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    /** A long press on the list's row, then the item of the context menu. */
    static void contextMenu(MainActivity activity, int row, int item) {
        ExpandableListView list = activity.findViewById(R.id.OrderPositionsCutPiecesExpandableListView);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (((MenuItem) menu.getListView().getAdapter().getItem(i)).getItemId() == item) {
                shadowOf(menu).clickOnItem(i);
            }
        }
    }

    @Test
    public void listsOrderPositionsWithCutPieces() throws Exception {
        write("a.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 5.8, ""), cutPiece("2", "C", 1.2, "")));
        write("b.json", orderPosition("4712", "Hirschberg", "", cutPiece("1", "B", 3.0, "")));
        List<String> screen = screen(Robolectric.setupActivity(MainActivity.class));
        assertEquals(List.of("4711", "Rumbeck", "112a", "7.00 Fm", "1", "B", "12 Stk. / 4.0 m / 32 cm", "5.80 Fm",
                "2", "C", "12 Stk. / 4.0 m / 32 cm", "1.20 Fm", "4712", "Hirschberg", "112a", "3.00 Fm",
                "1", "B", "12 Stk. / 4.0 m / 32 cm", "3.00 Fm"), screen.subList(2, 22));
    }

    @Test
    public void emptyFolderSaysSo() {
        assertEquals(List.of("Alle", "", "Keine Auftragspositionen gefunden.", ""),
                screen(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void brokenFileIsSkipped() throws Exception {
        write("a.json", orderPosition("4711", "Rumbeck", "", cutPiece("1", "B", 7.0, "")));
        write("b.json", "{'Number': '4712'}");
        write("c.txt", "no order position");
        assertEquals(List.of("Alle", "", "Nur 1 von 2 Auftragspositionen geladen.", "4711", "Rumbeck", "112a",
                "7.00 Fm"), screen(Robolectric.setupActivity(MainActivity.class)).subList(0, 7));
    }

    @Test
    public void abbreviationsOpenFromMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.AbbreviationsMenuItem);
        List<String> dialog = dialog();
        assertEquals("Abkürzungen", dialog.get(0));
        String[] lines = dialog.get(1).split("\n");
        assertEquals(13, lines.length);
        assertEquals("Stk./L/D = Stückzahl / Länge / Durchmesser", lines[0]);
        assertEquals("Fm = Festmeter", lines[12]);
        assertEquals("Schließen", dialog.get(2));
    }

    @Test
    public void infoOpensFromMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.InfoMenuItem);
        List<String> dialog = dialog();
        assertEquals(List.of("Info", "2.0 (2)", "Copyright © Talnetor"), dialog.subList(0, 3));
        assertTrue(dialog.contains(activity.getString(R.string.ZhebrakovInfo)));
        assertEquals("OK", dialog.get(dialog.size() - 1));
    }
}
