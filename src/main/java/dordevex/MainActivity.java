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
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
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
    private final List<OrderPosition> orderPositions = new ArrayList<>();
    /** The order positions of the chosen working area. */
    private final List<OrderPosition> shown = new ArrayList<>();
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
        list = (ExpandableListView) findViewById(R.id.OrderPositionsCutPiecesExpandableListView);
        list.setEmptyView(findViewById(R.id.NoEntriesTextView));
        list.setAdapter(adapter);
        registerForContextMenu(list);
        showOrderPositions();
        if (savedInstanceState == null) {
            showDublicates();
        }
    }

    /** Reads every *.json file of the folder; a file that is no readable order position is skipped. */
    private void readOrderPositions() {
        File folder = new File(getFilesDir(), "OrderPositions");
        String[] names;
        try {
            names = folder.list(new RegexFilenameFilter("\\.json$", RegexOptions.IgnoreCase));
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        names = names == null ? new String[0] : names;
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
        shown.clear();
        for (OrderPosition orderPosition : orderPositions) {
            if (workingArea == null || workingArea.equals(orderPosition.WorkingArea())) {
                shown.add(orderPosition);
            }
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < shown.size(); i++) {
            list.expandGroup(i);
        }
        TextView error = (TextView) findViewById(R.id.ErrorTextView);
        error.setText(getString(R.string.Text_NotAllLoaded_Format, orderPositions.size(), fileCount));
        error.setVisibility(orderPositions.size() < fileCount ? View.VISIBLE : View.GONE);
    }

    /** Shows what the folder holds now; DublicateOrderPositionsDialog calls it once it deleted files. */
    public void reloadOrderPositions() {
        readOrderPositions();
        showOrderPositions();
    }

    /** Lets the user choose which versions to keep of the order positions that share a number. */
    private void showDublicates() {
        Map<String, List<OrderPosition>> byNumber = new LinkedHashMap<>();
        for (OrderPosition orderPosition : orderPositions) {
            byNumber.computeIfAbsent(orderPosition.Number, number -> new ArrayList<>()).add(orderPosition);
        }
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
        for (int i = 0; (contact = fragments.findFragmentByTag("Contact" + i)) != null; i++) {
            transaction.remove(contact);
        }
        for (int i = 0; i < rescuePoint.Contacts.size(); i++) {
            contact = Fragment.instantiate(this, ContactFragment.class.getName(),
                    arguments("Contact", rescuePoint.Contacts.get(i)));
            transaction.add(R.id.ContactsLinearLayout, contact, "Contact" + i);
        }
        transaction.commit();
    }

    private static Bundle arguments(String key, Serializable value) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(key, value);
        return arguments;
    }

    /** Shows the dialog as Android recreates it: built by its class, its data in its arguments. */
    private void show(Class<? extends DialogFragment> type, Bundle arguments) {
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
        getMenuInflater().inflate(ExpandableListView.getPackedPositionType(position)
                == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                ? R.menu.context_menu_cut_piece : R.menu.context_menu_order_position, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        long position = ((ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition;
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
        return orderPositions;
    }

    @Override
    public void OnWorkingAreaSelected(List<String> workingArea) {
        this.workingArea = workingArea;
        showOrderPositions();
    }

    private static final int[] ORDER_POSITION_ITEM = {
            R.id.NumberTextView, R.id.ForestDistrictTextView, R.id.SectionTextView, R.id.ScmTextView};
    private static final int[] CUT_PIECE_ITEM = {
            R.id.NumberTextView, R.id.GoodsGradeTextView, R.id.AmountLengthDiameterTextView, R.id.ScmTextView};

    /** The item layout, reused where the list hands one back, with each text in the view of its id. */
    private View item(int layout, int[] ids, View view, ViewGroup parent, String... texts) {
        if (view == null) {
            view = getLayoutInflater().inflate(layout, parent, false);
        }
        for (int i = 0; i < ids.length; i++) {
            ((TextView) view.findViewById(ids[i])).setText(texts[i]);
        }
        return view;
    }

    private final BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return shown.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return shown.get(group).CutPieces.size();
        }

        @Override
        public Object getGroup(int group) {
            return shown.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return shown.get(group).CutPieces.get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            OrderPosition orderPosition = shown.get(group);
            return item(R.layout.adapter_orderpositionitem, ORDER_POSITION_ITEM, view, parent, orderPosition.Number,
                    orderPosition.ForestDistrict, orderPosition.Section,
                    getString(R.string.SolidCubicMeterValue_Format, orderPosition.Scm()));
        }

        @Override
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            CutPiece cutPiece = shown.get(group).CutPieces.get(child);
            return item(R.layout.adapter_cutpieceitem, CUT_PIECE_ITEM, view, parent, cutPiece.Number, cutPiece.GoodsGrade,
                    getString(R.string.Amount_Length_Diameter_Format, cutPiece.Amount, cutPiece.Length, cutPiece.Diameter),
                    getString(R.string.SolidCubicMeterValue_Format, cutPiece.Scm));
        }
    };
}
