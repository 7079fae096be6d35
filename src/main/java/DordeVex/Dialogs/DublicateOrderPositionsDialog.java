/*
 * Builds a dialog in which the user picks which versions of same-numbered order positions to keep.
 * The versions arrive as a serialized list in the peer's arguments and are sorted by number, then
 * newest retrieval first. A boolean array parallel to that sorted list records which versions are
 * checked; the list rows read and write it. Accept deletes the source file of each unchecked
 * version and makes MainActivity reread its folder.
 */
package DordeVex.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import DordeVex.OrderPosition;

/**
 * Lists every version of the order positions in its arguments that share a number, the newest of each
 * number checked; Accept deletes the files of the unchecked ones, Decline deletes nothing.
 */
public class DublicateOrderPositionsDialog {
    private final dordevex.dialogs.DublicateOrderPositionsDialog peer;

    public DublicateOrderPositionsDialog(dordevex.dialogs.DublicateOrderPositionsDialog peer) {
        this.peer = peer;
    }

    @SuppressWarnings("unchecked")
    public Dialog OnCreateDialog(Bundle savedInstanceState) {
        Activity activity = peer.getActivity();
        // Copied into a new list so that sorting leaves the argument list untouched.
        List<OrderPosition> versions = new ArrayList<>(
                (List<OrderPosition>) peer.getArguments().getSerializable("OrderPositions"));
        versions.sort(Comparator.comparing((OrderPosition version) -> version.Number)
                .thenComparing(version -> version.Retrieved, Comparator.reverseOrder()));
        // At first only the newest version of each number is checked; numbers 7, 7, 9 after
        // sorting give true, false, true.
        boolean[] kept = new boolean[versions.size()];
        for (int i = 0; i < kept.length; i++) {
            kept[i] = i == 0 || !versions.get(i - 1).Number.equals(versions.get(i).Number);
        }
        DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        ListView list = (ListView) activity.getLayoutInflater().inflate(R.layout.view_orderpositiondublicates, null);
        list.setAdapter(new ArrayAdapter<OrderPosition>(activity, 0, versions) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_orderpositiondublicateitem, parent, false);
                }
                CheckBox assume = view.findViewById(R.id.AssumeCheckBox);
                // Clearing the listener before setChecked keeps a recycled row's old listener from
                // copying this row's state into the old position's slot.
                assume.setOnCheckedChangeListener(null);
                assume.setChecked(kept[position]);
                assume.setOnCheckedChangeListener((box, checked) -> kept[position] = checked);
                ((TextView) view.findViewById(R.id.NumberTextView)).setText(versions.get(position).Number);
                ((TextView) view.findViewById(R.id.DateTimeRetrievedTextView)).setText(
                        dateTime.format(versions.get(position).Retrieved));
                return view;
            }
        });
        return new AlertDialog.Builder(activity).setTitle(R.string.Title_DoubleOrderPositions).setView(list)
                .setPositiveButton(R.string.Accept, (dialog, button) -> {
                    // Each unchecked version loses its file; checking every version of a number
                    // deletes none of them, and unchecking all deletes them all.
                    for (int i = 0; i < kept.length; i++) {
                        if (!kept[i]) {
                            versions.get(i).SourceFile.delete();
                        }
                    }
                    ((dordevex.MainActivity) activity).reloadOrderPositions();
                })
                .setNegativeButton(R.string.Decline, null).create();
    }
}
