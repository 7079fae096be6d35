package DordeVex;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Wood to fetch from one section of the forest, stored as one JSON file. */
public class OrderPosition implements Serializable {
    public final String Number, ForestHolding, ForestDistrict, Section, Lumber, Note;
    public final RescuePoint RescuePoint;
    public final List<CutPiece> CutPieces = new ArrayList<>();
    /** The file it is stored in; its last-modified time is when it was retrieved. */
    public final File SourceFile;
    public final Date Retrieved;

    public OrderPosition(File file) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Number = json.getString("Number");
        ForestHolding = json.getString("ForestHolding");
        ForestDistrict = json.getString("ForestDistrict");
        Section = json.getString("Section");
        Lumber = json.getString("Lumber");
        Note = json.optString("Note");
        RescuePoint = new RescuePoint(json.getJSONObject("RescuePoint"));
        JSONArray cutPieces = json.getJSONArray("CutPieces");
        for (int i = 0; i < cutPieces.length(); i++) {
            CutPieces.add(new CutPiece(cutPieces.getJSONObject(i)));
        }
        SourceFile = file;
        Retrieved = new Date(file.lastModified());
    }

    /** The solid cubic metres of all its cut pieces. */
    public double Scm() {
        return CutPieces.stream().mapToDouble(cutPiece -> cutPiece.Scm).sum();
    }

    /** The distinct goods grades of its cut pieces, joined by the separator. */
    public String GoodsGrades(String separator) {
        return CutPieces.stream().map(cutPiece -> cutPiece.GoodsGrade).distinct().collect(Collectors.joining(separator));
    }

    /** Its forest holding and forest district. */
    public List<String> WorkingArea() {
        return List.of(ForestHolding, ForestDistrict);
    }
}
