package DordeVex;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** A pile of logs of one goods grade and size within an order position. */
public class CutPiece implements Serializable {
    public final String Number, GoodsGrade, Note;
    public final int Amount, Diameter;
    public final double Length, Scm;

    CutPiece(JSONObject json) throws JSONException {
        Number = json.getString("Number");
        GoodsGrade = json.getString("GoodsGrade");
        Amount = json.getInt("Amount");
        Length = json.getDouble("Length");
        Diameter = json.getInt("Diameter");
        Scm = json.getDouble("Scm");
        Note = json.optString("Note");
    }
}
