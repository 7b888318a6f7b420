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

/**
 * The repair tab of My follows: the repair stations of RepairStationAdapter.
 */
public class RepairFragment extends Fragment {
    private LoadMoreListView repairList;
    private UriCallback listener;

    /**
     * No arguments are needed.
     */
    public static RepairFragment newInstance() {
        return new RepairFragment();
    }

    /**
     * The host activity must implement UriCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement UriCallback.
        listener = (UriCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair, container, false);
        repairList = (LoadMoreListView) view.findViewById(R.id.repair_fragment_list);
        // A new adapter is made each time the view is created, given this fragment.
        repairList.setAdapter(new RepairStationAdapter(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        listener = null;
    }
}
