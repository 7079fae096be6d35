/*
 * Loads every readable JSON order position from the app's OrderPositions folder and shows them in
 * an expandable list, with each order position as a group and its cut pieces as its children. The
 * working-area spinner filters the list through IWorkingAreaHost. The shown list records the order
 * positions in group order, so context-menu positions map back to data. Dialogs and contact
 * fragments are created by class name with their data in argument bundles; the duplicates dialog
 * can delete files and then call reloadOrderPositions to reread the folder and redraw the list.
 */
package dordevex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import DordeVex.CutPiece;
import DordeVex.OrderPosition;
import DordeVex.RescuePoint;
import DordeVex.Fragments.WorkingAreaFragment;
import System.Text.RegularExpressions.RegexOptions;
import dordevex.dialogs.AbbreviationsDialog;
import dordevex.dialogs.CutPieceDetailsDialog;
import dordevex.dialogs.DublicateOrderPositionsDialog;
import dordevex.dialogs.InfoAboutDialog;
import dordevex.dialogs.OrderPositionDetailsDialog;
import dordevex.fragments.ContactFragment;
import util.m4a.androidfs.filenamefilters.RegexFilenameFilter;

/** The start: lists the order positions stored in the folder OrderPositions, each with its cut pieces. */
public class MainActivity extends FragmentActivity implements WorkingAreaFragment.IWorkingAreaHost {
    /**
     * Every readable order position in the folder, in file-name order, whatever the working area.
     */
    private final List<OrderPosition> orderPositions = new ArrayList<>();
    /** The order positions of the chosen working area. */
    private final List<OrderPosition> shown = new ArrayList<>();
    /**
     * Counts the .json names found, readable or not; comparing it with orderPositions' size
     * reveals files that failed to load.
     */
    private int fileCount;
    /** Null: all working areas. */
    private List<String> workingArea;
    private ExpandableListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout: the working-area fragment in it offers their working areas.
        readOrderPositions();
        setContentView(R.layout.activity_main);
        list = findViewById(R.id.OrderPositionsCutPiecesExpandableListView);
        list.setEmptyView(findViewById(R.id.NoEntriesTextView));
        // Long presses on groups and children open the menus chosen in onCreateContextMenu.
        registerForContextMenu(list);
        showOrderPositions();
        // On recreation savedInstanceState is non-null and the fragment manager restores any
        // dialog that was showing, so the duplicates check runs only on a fresh start.
        if (savedInstanceState == null) {
            showDublicates();
        }
    }

    /** Reads every *.json file of the folder; a file that is no readable order position is skipped. */
    private void readOrderPositions() {
        File folder = new File(getFilesDir(), "OrderPositions");
        String[] names;
        try {
            // Matches names ending in .json in any case, such as A.JSON; any failure from the
            // filter or the listing is rethrown as IllegalStateException.
            names = folder.list(new RegexFilenameFilter("\\.json$", RegexOptions.IgnoreCase));
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        // File.list returns null when the folder does not exist or cannot be read; that case is
        // treated as no files.
        names = names == null ? new String[0] : names;
        // Sorting fixes the load order, so groups and duplicates follow file names rather than the
        // file system's order.
        Arrays.sort(names);
        fileCount = names.length;
        orderPositions.clear();
        for (String name : names) {
            try {
                orderPositions.add(new OrderPosition(new File(folder, name)));
            } catch (IOException | JSONException e) {
                Log.w("DordeVex", "No order position: " + name, e);
            }
        }
    }

    private void showOrderPositions() {
        // shown and groups grow together, so group i in the list is shown.get(i).
        shown.clear();
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (OrderPosition orderPosition : orderPositions) {
            // Null selects every order position; otherwise both holding and district must equal
            // the chosen pair.
            if (workingArea == null || workingArea.equals(orderPosition.WorkingArea())) {
                shown.add(orderPosition);
                groups.add(Map.of("Number", orderPosition.Number, "ForestDistrict", orderPosition.ForestDistrict,
                        "Section", orderPosition.Section, "Scm", getString(R.string.SolidCubicMeterValue_Format, orderPosition.Scm())));
                List<Map<String, String>> cutPieces = new ArrayList<>();
                for (CutPiece cutPiece : orderPosition.CutPieces) {
                    cutPieces.add(Map.of("Number", cutPiece.Number, "GoodsGrade", cutPiece.GoodsGrade,
                            "AmountLengthDiameter", getString(R.string.Amount_Length_Diameter_Format,
                                    cutPiece.Amount, cutPiece.Length, cutPiece.Diameter),
                            "Scm", getString(R.string.SolidCubicMeterValue_Format, cutPiece.Scm)));
                }
                children.add(cutPieces);
            }
        }
        list.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.adapter_orderpositionitem,
                new String[] {"Number", "ForestDistrict", "Section", "Scm"},
                new int[] {R.id.NumberTextView, R.id.ForestDistrictTextView, R.id.SectionTextView, R.id.ScmTextView},
                children, R.layout.adapter_cutpieceitem, new String[] {"Number", "GoodsGrade", "AmountLengthDiameter", "Scm"},
                new int[] {R.id.NumberTextView, R.id.GoodsGradeTextView, R.id.AmountLengthDiameterTextView, R.id.ScmTextView}));
        for (int i = 0; i < shown.size(); i++) {
            list.expandGroup(i);
        }
        TextView error = findViewById(R.id.ErrorTextView);
        // With 5 .json files and one unreadable, the text reads 4 and 5 and is visible; when all
        // files load, it is hidden.
        error.setText(getString(R.string.Text_NotAllLoaded_Format, orderPositions.size(), fileCount));
        error.setVisibility(orderPositions.size() < fileCount ? View.VISIBLE : View.GONE);
    }

    /** Shows what the folder holds now; DublicateOrderPositionsDialog calls it once it deleted files. */
    public void reloadOrderPositions() {
        // The chosen working area is kept, so after deletions the same filter still applies.
        readOrderPositions();
        showOrderPositions();
    }

    /** Lets the user choose which versions to keep of the order positions that share a number. */
    private void showDublicates() {
        // LinkedHashMap keeps numbers in first-appearance order; files holding numbers 7, 7 and 9
        // pass only the two 7s to the dialog.
        Map<String, List<OrderPosition>> byNumber = new LinkedHashMap<>();
        for (OrderPosition orderPosition : orderPositions) {
            byNumber.computeIfAbsent(orderPosition.Number, number -> new ArrayList<>()).add(orderPosition);
        }
        // Declared as ArrayList because arguments takes a Serializable and List is not one.
        ArrayList<OrderPosition> dublicates = new ArrayList<>();
        for (List<OrderPosition> versions : byNumber.values()) {
            if (versions.size() > 1) {
                dublicates.addAll(versions);
            }
        }
        if (!dublicates.isEmpty()) {
            show(DublicateOrderPositionsDialog.class, arguments("OrderPositions", dublicates));
        }
    }

    private void showEmergency(RescuePoint rescuePoint) {
        ((TextView) findViewById(R.id.RescuePointIdAndDescriptionTextView)).setText(getString(
                R.string.TwoStringsWithColonAndLinebreak_Format, rescuePoint.Number, rescuePoint.Description));
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction();
        Fragment contact;
        // Removes earlier contacts by their tags Contact0, Contact1 and onward, stopping at the
        // first missing tag; the tags are contiguous because only the loop below assigns them.
        for (int i = 0; (contact = fragments.findFragmentByTag("Contact" + i)) != null; i++) {
            transaction.remove(contact);
        }
        transaction.commit();
        // One transaction a contact, each run before the next: within one transaction the support library
        // attaches the views in the order of the fragment slots that it reuses, not in the order of the adds.
        for (int i = 0; i < rescuePoint.Contacts.size(); i++) {
            // On the first pass this also runs the removal committed above, so old and new
            // fragments with the same tag never coexist.
            fragments.executePendingTransactions();
            fragments.beginTransaction().add(R.id.ContactsLinearLayout, Fragment.instantiate(this,
                    ContactFragment.class.getName(), arguments("Contact", rescuePoint.Contacts.get(i))), "Contact" + i).commit();
        }
    }

    /**
     * Wraps one serializable value so the fragment can read it back from its arguments after
     * recreation.
     */
    private static Bundle arguments(String key, Serializable value) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(key, value);
        return arguments;
    }

    /** Shows the dialog as Android recreates it: built by its class, its data in its arguments. */
    private void show(Class<? extends DialogFragment> type, Bundle arguments) {
        // Fragment.instantiate uses the class's no-argument constructor and attaches the
        // arguments, the same way Android rebuilds the dialog; the tag is the class's simple name.
        DialogFragment dialog = (DialogFragment) Fragment.instantiate(this, type.getName(), arguments);
        dialog.show(getSupportFragmentManager(), type.getSimpleName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.AbbreviationsMenuItem) {
            show(AbbreviationsDialog.class, null);
        } else if (item.getItemId() == R.id.InfoMenuItem) {
            show(InfoAboutDialog.class, null);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        long position = ((ExpandableListContextMenuInfo) menuInfo).packedPosition;
        // A packed position of type child means a cut piece was pressed; any other position gets
        // the order-position menu.
        getMenuInflater().inflate(ExpandableListView.getPackedPositionType(position)
                == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                ? R.menu.context_menu_cut_piece : R.menu.context_menu_order_position, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        long position = ((ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition;
        // The second cut piece of the third shown group unpacks to group 2 and child 1, giving
        // shown.get(2).CutPieces.get(1).
        OrderPosition orderPosition = shown.get(ExpandableListView.getPackedPositionGroup(position));
        if (item.getItemId() == R.id.OrderPositionDetailsMenuItem) {
            show(OrderPositionDetailsDialog.class, arguments("OrderPosition", orderPosition));
        } else if (item.getItemId() == R.id.CutPieceDetailsMenuItem) {
            show(CutPieceDetailsDialog.class, arguments("CutPiece",
                    orderPosition.CutPieces.get(ExpandableListView.getPackedPositionChild(position))));
        } else if (item.getItemId() == R.id.OrderPositionEmergencyMenuItem) {
            showEmergency(orderPosition.RescuePoint);
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public List<OrderPosition> GetOrderPositions() {
        // Returns the live list itself; the fragment reads it while onCreate inflates the layout.
        return orderPositions;
    }

    @Override
    public void OnWorkingAreaSelected(List<String> workingArea) {
        // Rebuilds the list for the new area; the spinner's first item passes null here, which
        // shows everything.
        this.workingArea = workingArea;
        showOrderPositions();
    }
}
