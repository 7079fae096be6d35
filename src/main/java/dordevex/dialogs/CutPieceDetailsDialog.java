/*
 * Lets managed code supply the dialog for this DialogFragment. Loading the class registers the
 * native onCreateDialog binding, and construction activates the managed counterpart. The
 * framework's onCreateDialog call is then passed straight through to that counterpart.
 */
package dordevex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class CutPieceDetailsDialog extends DialogFragment implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed methods that back the native declarations below
    static {
        // One entry per native method, each ending in a newline. An entry holds the Java name and
        // JNI signature, then the name of the managed handler.
        __md_methods = "n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n";
        mono.android.Runtime.register("DordeVex.Dialogs.CutPieceDetailsDialog, DordeVex, Version=2.0.0.0, Culture=de-DE, PublicKeyToken=4d40bdea2c142475",
                CutPieceDetailsDialog.class, __md_methods);
    }

    public CutPieceDetailsDialog() throws Throwable {
        // Activation runs only when the runtime class is exactly this one, so an instance of a
        // subclass does not trigger it here.
        if (getClass() == CutPieceDetailsDialog.class) {
            TypeManager.Activate("DordeVex.Dialogs.CutPieceDetailsDialog, DordeVex, Version=2.0.0.0, Culture=de-DE, PublicKeyToken=4d40bdea2c142475",
                    "", this, new Object[0]);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return n_onCreateDialog(bundle);
    }

    @Override
    public void monodroidAddReference(Object o) {
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(o);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            refList.clear();
        }
    }

    // Implemented in managed code
    private native Dialog n_onCreateDialog(Bundle bundle);
}
