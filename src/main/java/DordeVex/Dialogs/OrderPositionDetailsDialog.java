/*
 * Builds an alert dialog that lists one order position's fields, taken serialized from the peer's
 * arguments under "OrderPosition". Every row goes through the static show helper, which formats a
 * label and a value into one TextView; CutPieceDetailsDialog reuses show and showNote for its own
 * rows. Derived values come from OrderPosition: the goods grades joined with the localized comma
 * separator and the summed solid cubic metres.
 */
package DordeVex.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.text.DateFormat;

import DordeVex.OrderPosition;

/** All about the order position in its arguments. */
public class OrderPositionDetailsDialog {
    private final dordevex.dialogs.OrderPositionDetailsDialog peer;

    public OrderPositionDetailsDialog(dordevex.dialogs.OrderPositionDetailsDialog peer) {
        this.peer = peer;
    }

    public Dialog OnCreateDialog(Bundle savedInstanceState) {
        Activity activity = peer.getActivity();
        OrderPosition orderPosition = (OrderPosition) peer.getArguments().getSerializable("OrderPosition");
        View view = activity.getLayoutInflater().inflate(R.layout.view_orderpositiondetails, null);
        show(view, R.id.NumberTextView, R.string.Number, orderPosition.Number);
        show(view, R.id.ForestHoldingTextView, R.string.ForestHolding, orderPosition.ForestHolding);
        show(view, R.id.ForestDistrictTextView, R.string.ForestDistrict, orderPosition.ForestDistrict);
        show(view, R.id.SectionTextView, R.string.Section, orderPosition.Section);
        show(view, R.id.LumberTextView, R.string.Lumber, orderPosition.Lumber);
        // Lists each distinct goods grade once, in cut-piece order.
        show(view, R.id.GoodsGradesTextView, R.string.GoodsGrades,
                orderPosition.GoodsGrades(activity.getString(R.string.CommaSeparator)));
        // This is the total over all cut pieces' solid cubic metres, not the value of any single
        // piece.
        show(view, R.id.ScmTextView, R.string.SolidCubicMeter,
                activity.getString(R.string.SolidCubicMeterValue_Format, orderPosition.Scm()));
        show(view, R.id.RescuePointNumberTextView, R.string.RescuePoint, orderPosition.RescuePoint.Number);
        // Retrieved is the file's last-modified time, shown in the device's short date and time
        // style.
        show(view, R.id.DateTimeRetrievedTextView, R.string.DateTime,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(orderPosition.Retrieved));
        showNote(view, orderPosition.Note);
        return new AlertDialog.Builder(activity).setTitle(R.string.OrderPosition).setView(view)
                .setPositiveButton(R.string.Close, null).create();
    }

    /** The label and, below it, the value, in the TextView of the id. */
    static void show(View view, int id, int label, String value) {
        ((TextView) view.findViewById(id)).setText(view.getContext().getString(
                R.string.TwoStringsWithColonAndLinebreak_Format, view.getContext().getString(label), value));
    }

    /** The note in its row, which is hidden where the note is empty. */
    static void showNote(View view, String note) {
        // The row is filled even when it is then hidden; hiding keeps an empty note from showing a
        // bare label.
        show(view, R.id.NoteTextView, R.string.Note, note);
        view.findViewById(R.id.NoteTableRow).setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
