/*
 * Builds an alert dialog with one cut piece's details, taken from the peer's arguments under the
 * key "CutPiece". Each row is filled by OrderPositionDetailsDialog's show, so labels and values
 * share that dialog's format, and the note row is hidden when the note is empty.
 */
package DordeVex.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.talnetor.dordevex_app.R;

import DordeVex.CutPiece;

/** All about the cut piece in its arguments. */
public class CutPieceDetailsDialog {
    private final dordevex.dialogs.CutPieceDetailsDialog peer;

    public CutPieceDetailsDialog(dordevex.dialogs.CutPieceDetailsDialog peer) {
        this.peer = peer;
    }

    public Dialog OnCreateDialog(Bundle savedInstanceState) {
        Activity activity = peer.getActivity();
        // Expects a serialized CutPiece under this key; MainActivity puts it there when a cut
        // piece's details are requested.
        CutPiece cutPiece = (CutPiece) peer.getArguments().getSerializable("CutPiece");
        View view = activity.getLayoutInflater().inflate(R.layout.view_cutpiecedetails, null);
        OrderPositionDetailsDialog.show(view, R.id.NumberTextView, R.string.Number, cutPiece.Number);
        OrderPositionDetailsDialog.show(view, R.id.GoodsGradeTextView, R.string.GoodsGrade, cutPiece.GoodsGrade);
        // Amount, length and diameter share one row and use the same format as the main list.
        OrderPositionDetailsDialog.show(view, R.id.AmountLengthDiameterTextView, R.string.Amount_Length_Diameter_Short,
                activity.getString(R.string.Amount_Length_Diameter_Format, cutPiece.Amount, cutPiece.Length, cutPiece.Diameter));
        OrderPositionDetailsDialog.show(view, R.id.ScmTextView, R.string.SolidCubicMeter,
                activity.getString(R.string.SolidCubicMeterValue_Format, cutPiece.Scm));
        OrderPositionDetailsDialog.showNote(view, cutPiece.Note);
        return new AlertDialog.Builder(activity).setTitle(R.string.CutPiece).setView(view)
                .setPositiveButton(R.string.Close, null).create();
    }
}
