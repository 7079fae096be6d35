/*
 * Reads a rescue point's number, description and contacts from a JSON object; a missing field
 * throws JSONException and no rescue point is built.
 */
package DordeVex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The forest rescue point where help meets the driver, with the contacts to call. */
public class RescuePoint implements Serializable {
    public final String Number, Description;
    public final List<Contact> Contacts = new ArrayList<>();

    RescuePoint(JSONObject json) throws JSONException {
        Number = json.getString("Number");
        Description = json.getString("Description");
        // Contacts keep the array's order, which MainActivity uses for the contact fragments'
        // tags.
        JSONArray contacts = json.getJSONArray("Contacts");
        for (int i = 0; i < contacts.length(); i++) {
            Contacts.add(new Contact(contacts.getJSONObject(i)));
        }
    }
}
