/*
 * Hosts the trade screen: it inflates fragment_trade, keeps a reference to its load-more list, and
 * requires the host activity to implement UriCallback.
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

public class TradeFragment extends Fragment {

    private static final String TAG = TradeFragment.class.getName();
    private LoadMoreListView tradeList;
    private UriCallback listener;

    public static TradeFragment newInstance() {
        TradeFragment fragment = new TradeFragment();
        return fragment;
    }

    public TradeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time: a host that is not a UriCallback gets a ClassCastException
        // naming the activity.
        try {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layoutView = inflater.inflate(R.layout.fragment_trade, container,
                false);
        tradeList = (LoadMoreListView) layoutView.findViewById(R.id.trade_fragment_list);
        return layoutView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to an activity it has left.
        listener = null;
    }
}
