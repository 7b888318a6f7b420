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
 * The petrol tab of My follows, like the trade tab a list with no rows yet.
 */
public class PetrolFragment extends Fragment {
    private LoadMoreListView petrolList;
    private UriCallback listener;

    /**
     * No arguments are needed.
     */
    public static PetrolFragment newInstance() {
        return new PetrolFragment();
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
        View view = inflater.inflate(R.layout.fragment_petrol, container, false);
        petrolList = (LoadMoreListView) view.findViewById(R.id.petrol_fragment_list);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        listener = null;
    }
}
