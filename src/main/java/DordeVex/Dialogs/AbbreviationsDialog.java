/*
 * Builds an alert dialog that lists each abbreviation with the names it stands for, one entry per
 * line, from a fixed table of string resources. The peer supplies the activity whose strings,
 * layout inflater and dialog builder are used. OnCreateDialog rebuilds the text on each call and
 * returns the dialog without showing it.
 */
package DordeVex.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

/** Explains the abbreviations that the app shows. */
public class AbbreviationsDialog {
    /** Each abbreviation, then the names that it stands for. */
    private static final int[][] ABBREVIATIONS = {
            {R.string.Amount_Length_Diameter_Short, R.string.Amount, R.string.Length, R.string.Diameter},
            {R.string.Amount_Short, R.string.Amount},
            {R.string.DateTime_Short, R.string.DateTime},
            {R.string.Diameter_Short, R.string.Diameter},
            {R.string.ForestDistrict_Short, R.string.ForestDistrict},
            {R.string.ForestHolding_Short, R.string.ForestHolding},
            {R.string.GoodsGrade_Short, R.string.GoodsGrade},
            {R.string.Length_Short, R.string.Length},
            {R.string.Lumber_Short, R.string.Lumber},
            {R.string.Number_Short, R.string.Number},
            {R.string.Section_Short, R.string.Section},
            {R.string.SizeGrade_Short, R.string.SizeGrade},
            {R.string.SolidCubicMeter_Short, R.string.SolidCubicMeter}};

    /**
     * Supplies the activity used for strings, inflation and the dialog builder.
     */
    private final dordevex.dialogs.AbbreviationsDialog peer;

    public AbbreviationsDialog(dordevex.dialogs.AbbreviationsDialog peer) {
        this.peer = peer;
    }

    public Dialog OnCreateDialog(Bundle savedInstanceState) {
        Activity activity = peer.getActivity();
        StringBuilder text = new StringBuilder();
        for (int[] abbreviation : ABBREVIATIONS) {
            // Index 0 of a row is the abbreviation and index 1 onward are the full names, joined
            // by " / "; the first row gives Amount / Length / Diameter.
            StringBuilder name = new StringBuilder(activity.getString(abbreviation[1]));
            for (int i = 2; i < abbreviation.length; i++) {
                name.append(" / ").append(activity.getString(abbreviation[i]));
            }
            // A newline goes before every entry but the first; the format receives the joined
            // names first and the abbreviation second.
            text.append(text.length() == 0 ? "" : "\n").append(activity.getString(
                    R.string.Name_Abbreviation_Format, name, activity.getString(abbreviation[0])));
        }
        // Inflated without a parent because the AlertDialog takes it as its content view.
        View view = activity.getLayoutInflater().inflate(R.layout.view_abbreviations, null);
        ((TextView) view.findViewById(R.id.Abbreviations)).setText(text);
        // A null listener on Close only dismisses the dialog.
        return new AlertDialog.Builder(activity).setTitle(R.string.Abbreviations).setView(view)
                .setPositiveButton(R.string.Close, null).create();
    }
}
