/*
 * Holds one emergency contact's name and phone number, both read as required strings from a JSON
 * object.
 */
package DordeVex;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Whom to call in an emergency. */
public class Contact implements Serializable {
    public final String Name, PhoneNumber;

    Contact(JSONObject json) throws JSONException {
        Name = json.getString("Name");
        PhoneNumber = json.getString("PhoneNumber");
    }
}
