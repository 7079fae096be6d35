/*
 * Builds an alert dialog that shows the installed package's version name followed by its version
 * code in parentheses, both read from the package manager under the activity's own package name.
 * The rest of the content comes from the inflated layout.
 */
package DordeVex.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

/** The installed version, the copyright and the libraries and icons that the app uses. */
public class InfoAboutDialog {
    private final dordevex.dialogs.InfoAboutDialog peer;

    public InfoAboutDialog(dordevex.dialogs.InfoAboutDialog peer) {
        this.peer = peer;
    }

    public Dialog OnCreateDialog(Bundle savedInstanceState) throws PackageManager.NameNotFoundException {
        Activity activity = peer.getActivity();
        // Flags 0 ask only for the basic package info; a NameNotFoundException propagates out of
        // OnCreateDialog.
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        View view = activity.getLayoutInflater().inflate(R.layout.view_infoabout, null);
        ((TextView) view.findViewById(R.id.VersionCodeTextView)).setText(
                installed.versionName + " (" + installed.versionCode + ")");
        return new AlertDialog.Builder(activity).setTitle(R.string.Info).setView(view)
                .setPositiveButton(R.string.Ok, null).create();
    }
}
