/*
 * Shows a load-more list of stations through a StationAdapter that reads this fragment's stations
 * field. The adapter is created along with the fragment and attached to the list in onCreateView.
 * The host activity must implement UriCallback; the fragment holds it from attach to detach.
 */
package com.dorvoza.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvoza.R;
import com.dorvoza.callback.UriCallback;
import com.markupartist.android.widget.LoadMoreListView;

import java.util.List;

public class StationListFragment extends Fragment {

    private static final String logTag = StationListFragment.class.getName();

    /**
     * StationAdapter reads this for the count and the rows; null means an empty list.
     */
    List stations;

    private LoadMoreListView listView;

    private UriCallback listener;

    private double latitude = 0.0;

    private double longitude = 0.0;

    private StationAdapter adapter = new StationAdapter(this);

    public static StationListFragment newInstance() {
        StationListFragment fragment = new StationListFragment();

        return fragment;
    }

    public StationListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attach fails when the host does not implement UriCallback, and the host's name
            // appears in the message.
            listener = (UriCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lng, container, false);
        listView = ((LoadMoreListView) view.findViewById(R.id.lng_fragment_list));
        // The adapter was built when the fragment was constructed, so the same adapter is attached
        // again each time the view is recreated.
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
