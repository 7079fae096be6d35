/*
 * Java peer that lets managed code build this support Fragment's view. The static block ties the
 * native onCreateView to its managed handler on class load. The constructor activates the managed
 * object that pairs with each exact instance. The onCreateView override forwards all three
 * arguments to that object and returns the View it produces.
 */
package dordevex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class WorkingAreaFragment extends Fragment implements IGCUserPeer {
    static final String __md_methods;
    /**
     * Created on demand by monodroidAddReference, this list keeps managed-supplied objects
     * reachable through this fragment until they are cleared.
     */
    ArrayList refList;

    // Registers the managed methods that back the native declarations below
    static {
        // One newline-terminated entry: native name, JNI signature (inflater, parent, bundle
        // returning View), and the managed handler that implements it.
        __md_methods = "n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n";
        mono.android.Runtime.register("DordeVex.Fragments.WorkingAreaFragment, DordeVex, Version=2.0.0.0, Culture=de-DE, PublicKeyToken=4d40bdea2c142475",
                WorkingAreaFragment.class, __md_methods);
    }

    public WorkingAreaFragment() throws Throwable {
        // Only the exact class activates here. An instance of a subclass passes over this call.
        if (getClass() == WorkingAreaFragment.class) {
            TypeManager.Activate("DordeVex.Fragments.WorkingAreaFragment, DordeVex, Version=2.0.0.0, Culture=de-DE, PublicKeyToken=4d40bdea2c142475",
                    "", this, new Object[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The arguments pass through untouched. A null parent or bundle reaches the managed side
        // as null.
        return n_onCreateView(inflater, group, bundle);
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
        // The null check covers a fragment to which no reference was ever added.
        if (refList != null) {
            refList.clear();
        }
    }

    // Implemented in managed code
    private native View n_onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle);
}
