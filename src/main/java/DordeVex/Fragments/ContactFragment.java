/*
 * Builds the view for one emergency contact, read serialized from the peer's arguments under
 * "Contact", and shows the name above the phone number. Tapping the text opens the dialer with the
 * number filled in rather than placing the call. If no app handles dialing, a short toast reports
 * the failure.
 */
package DordeVex.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talnetor.dordevex_app.R;

import DordeVex.Contact;

/** Shows the emergency contact in its arguments; a tap dials its number. */
public class ContactFragment {
    private final dordevex.fragments.ContactFragment peer;

    public ContactFragment(dordevex.fragments.ContactFragment peer) {
        this.peer = peer;
    }

    public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Contact contact = (Contact) peer.getArguments().getSerializable("Contact");
        View view = inflater.inflate(R.layout.view_contact, container, false);
        TextView text = view.findViewById(R.id.ContactTextView);
        text.setText(peer.getString(R.string.TwoStringsWithColonAndLinebreak_Format, contact.Name, contact.PhoneNumber));
        text.setOnClickListener(clicked -> {
            try {
                // ACTION_DIAL needs no call permission; Uri.fromParts builds a tel URI from the
                // number.
                peer.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contact.PhoneNumber, null)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(peer.getActivity(), R.string.Text_CallFailed, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
