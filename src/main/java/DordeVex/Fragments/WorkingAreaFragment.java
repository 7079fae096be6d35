package DordeVex.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnetor.dordevex_app.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import DordeVex.OrderPosition;

/** Offers ALL and each working area of the activity's order positions, and hands the choice to it. */
public class WorkingAreaFragment {
    /** What the activity that holds the fragment provides. */
    public interface IWorkingAreaHost {
        List<OrderPosition> GetOrderPositions();

        /** @param workingArea forest holding and forest district, or null for all */
        void OnWorkingAreaSelected(List<String> workingArea);
    }

    private final dordevex.fragments.WorkingAreaFragment peer;

    public WorkingAreaFragment(dordevex.fragments.WorkingAreaFragment peer) {
        this.peer = peer;
    }

    public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = peer.getActivity();
        IWorkingAreaHost host = (IWorkingAreaHost) activity;
        Set<List<String>> areas = new LinkedHashSet<>();
        areas.add(null);
        for (OrderPosition orderPosition : host.GetOrderPositions()) {
            areas.add(orderPosition.WorkingArea());
        }
        Spinner spinner = new Spinner(activity);
        spinner.setId(R.id.WorkingAreaSpinner);
        spinner.setAdapter(new ArrayAdapter<List<String>>(activity, 0, new ArrayList<>(areas)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(R.layout.adapter_workingareaselectionitem, parent, false);
                }
                List<String> area = getItem(position);
                ((TextView) view.findViewById(R.id.ForestHoldingTextView)).setText(
                        area == null ? activity.getString(R.string.ALL) : area.get(0));
                ((TextView) view.findViewById(R.id.ForestDistrictTextView)).setText(area == null ? "" : area.get(1));
                return view;
            }

            @Override
            public View getDropDownView(int position, View view, ViewGroup parent) {
                return getView(position, view, parent);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                host.OnWorkingAreaSelected((List<String>) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                host.OnWorkingAreaSelected(null);
            }
        });
        return spinner;
    }
}
