/*
 * Builds a spinner whose first item is ALL and whose other items are the distinct forest holding
 * and district pairs among the host activity's order positions, in order of first appearance. The
 * host must implement IWorkingAreaHost and must have loaded its order positions before the view is
 * created. Two parallel lists hold what is displayed and what is reported: selecting position i
 * passes choices.get(i) to the host.
 */
package DordeVex.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.talnetor.dordevex_app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import DordeVex.OrderPosition;

/** Offers ALL and each working area of the activity's order positions, and hands the choice to it. */
public class WorkingAreaFragment {
    /** What the activity that holds the fragment provides. */
    public interface IWorkingAreaHost {
        /**
         * Read once, when the view is built; later changes to the list do not update the spinner.
         */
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
        // Throws ClassCastException if the hosting activity does not implement the interface.
        IWorkingAreaHost host = (IWorkingAreaHost) activity;
        List<List<String>> choices = new ArrayList<>();
        List<Map<String, String>> items = new ArrayList<>();
        // Index 0 stands for all areas: it is null in choices and ALL with an empty district in
        // items.
        choices.add(null);
        items.add(Map.of("ForestHolding", activity.getString(R.string.ALL), "ForestDistrict", ""));
        for (OrderPosition orderPosition : host.GetOrderPositions()) {
            // List equality compares holding and district by value, so two positions in the same
            // holding and district add only one item.
            if (!choices.contains(orderPosition.WorkingArea())) {
                choices.add(orderPosition.WorkingArea());
                items.add(Map.of("ForestHolding", orderPosition.ForestHolding, "ForestDistrict", orderPosition.ForestDistrict));
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, items, R.layout.adapter_workingareaselectionitem,
                new String[] {"ForestHolding", "ForestDistrict"}, new int[] {R.id.ForestHoldingTextView, R.id.ForestDistrictTextView});
        adapter.setDropDownViewResource(R.layout.adapter_workingareaselectionitem);
        Spinner spinner = new Spinner(activity);
        spinner.setId(R.id.WorkingAreaSpinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                host.OnWorkingAreaSelected(choices.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // An emptied selection falls back to all areas.
                host.OnWorkingAreaSelected(null);
            }
        });
        return spinner;
    }
}
