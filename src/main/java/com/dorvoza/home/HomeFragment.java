/*
 * Builds the home screen: an ad slideshow sized from the screen width and a grid of square tiles.
 * Separate listener classes handle the tile taps, and each holds a reference to this fragment.
 * Those listeners and LoadAdTask read and write its package-visible fields (ads, adLayout,
 * progressBar) and call showError. Screens opened for a result report back through
 * onActivityResult, which forwards a content URI to the host and records a pending tag on
 * HomeActivity; onCreateView replays that tag by clicking the matching tile. The host must be a
 * HomeActivity that implements UriCallback.
 */
package com.dorvoza.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.b.f;
import cn.lightsky.infiniteindicator.b_2;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.dorvoza.HomeActivity;
import com.dorvoza.R;
import com.dorvoza.callback.UriCallback;
import com.dorvoza.util.AppUtils;

import java.io.File;
import java.util.List;

public class HomeFragment extends Fragment {

    static final String logTag = HomeFragment.class.getName();
    private static String firstArg;
    private static String secondArg;
    /**
     * Written in onCreate and read in onCreateView. Because it is static, it holds the last
     * measured width for all instances.
     */
    private static int screenWidth = 0;
    public LinearLayout myTruckButton;
    public LinearLayout repairButton;
    public LinearLayout lngButton;
    public LinearLayout fuelButton;

    public LinearLayout receiptButton;
    public LinearLayout bookKeepButton;
    /**
     * Slides now shown, padding entries included. LoadAdTask sets it, and onResume checks it; it
     * stays null until LoadAdTask's onPreExecute runs.
     */
    List ads;
    InfiniteIndicatorLayout adLayout;
    ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;
    private UriCallback listener;
    private View rootView;
    private LinearLayout homeContent;
    private View.OnClickListener truckClickListener = new MyTruckClickListener(this);
    private View.OnClickListener repairClickListener = new RepairClickListener(this);
    private View.OnClickListener lngClickListener = new LngClickListener(this);
    private View.OnClickListener tradeClickListener = new TradeClickListener(this);
    private View.OnClickListener receiptClickListener = new ReceiptClickListener(this);
    private View.OnClickListener fuelClickListener = new FuelClickListener(this);
    private View.OnClickListener bookKeepClickListener = new BookKeepClickListener(this);
    /**
     * Every ad slide that LoadAdTask builds shares this listener, so slide taps go to
     * AdClickListener.
     */
    f adIndicatorListener = new AdClickListener(this);

    public HomeFragment() {
    }

    /**
     * Returns a new fragment; the two arguments go into static fields, so each call overwrites
     * them for every instance.
     */
    public static HomeFragment newInstance(String arg1, String arg2) {
        HomeFragment fragment = new HomeFragment();
        firstArg = arg1;
        secondArg = arg2;
        return fragment;
    }

    /**
     * Forwards the URI only while attached; onDetach clears listener, so results that arrive after
     * detach are dropped.
     */
    private void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUriPicked(uri);
        }
    }

    /**
     * Shows the error banner with the given text when showOrHide is true and hides it otherwise.
     * It does nothing until onCreateView has found both views, and it logs any exception instead
     * of throwing. Tile listeners call it with false before navigating, so a stale error
     * disappears.
     */
    protected final void showError(boolean showOrHide, String errorString) {
        try {
            if (errorLayout == null || errorText == null) {
                return;
            }
            if (showOrHide) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(errorString);
            } else {
                errorLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled screen leaves the pending tag and analyticsSent unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        HomeActivity.analyticsSent = true;
        switch (requestCode) {
            case 101:
                dispatchUri(Uri.parse("content://com.dorvoza" + File.separator + "lngDataKey"));
                ((HomeActivity) getActivity()).pendingTag = "lngDataKey";
                break;
            case 102:
                dispatchUri(Uri.parse("content://com.dorvoza" + File.separator + "fuelDataKey"));
                ((HomeActivity) getActivity()).pendingTag = "fuelDataKey";
                break;

            case 103:
                dispatchUri(Uri.parse("content://com.dorvoza" + File.separator
                        + "repairDataKey"));
                ((HomeActivity) getActivity()).pendingTag = "repairDataKey";
                break;

            case 104:
                dispatchUri(Uri.parse("content://com.dorvoza" + File.separator
                        + "traderDataKey"));
                ((HomeActivity) getActivity()).pendingTag = "traderDataKey";
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement UriCallback fails here with its own name in the
            // message, rather than failing later on the first result.
            listener = (UriCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured before onCreateView, which sizes the slideshow and the tiles from it.
        screenWidth = AppUtils.getScreenWidth(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        homeContent = (LinearLayout) rootView.findViewById(R.id.home_content);
        myTruckButton = (LinearLayout) rootView.findViewById(R.id.home_my_truck);
        repairButton = (LinearLayout) rootView.findViewById(R.id.home_repair);
        lngButton = (LinearLayout) rootView.findViewById(R.id.home_LNG);
        fuelButton = (LinearLayout) rootView.findViewById(R.id.home_fuel);
        bookKeepButton = (LinearLayout) rootView.findViewById(R.id.home_book_keep);
        receiptButton = (LinearLayout) rootView.findViewById(R.id.home_my_receipt);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
        errorText = (TextView) rootView.findViewById(R.id.error_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        adLayout = (InfiniteIndicatorLayout) rootView.findViewById(R.id.home_auto_scroll_viewpager);
        int screenWidth = HomeFragment.screenWidth;
        // The cast requires the slideshow's parent in fragment_home to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
        // The slideshow height is 60% of the width; a 1080 px screen gives 648 px.
        layoutParams.height = (int) (0.6 * screenWidth);
        adLayout.setLayoutParams(layoutParams);
        // Each tile is a square a third of the width, for example 1080 / 3 = 360 px. All six tiles
        // share one TableRow params object, so their parents must be TableRows.
        int size = screenWidth / 3;
        TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
        myTruckButton.setLayoutParams(params);
        repairButton.setLayoutParams(params);
        receiptButton.setLayoutParams(params);
        lngButton.setLayoutParams(params);
        fuelButton.setLayoutParams(params);
        bookKeepButton.setLayoutParams(params);

        myTruckButton.setOnClickListener(truckClickListener);
        repairButton.setOnClickListener(repairClickListener);
        receiptButton.setOnClickListener(receiptClickListener);
        lngButton.setOnClickListener(lngClickListener);
        fuelButton.setOnClickListener(fuelClickListener);
        bookKeepButton.setOnClickListener(bookKeepClickListener);
        // Slides advance every 5000 ms, and the scroll duration factor is 2.
        adLayout.setInterval(5000);
        adLayout.setScrollDurationFactor(2);
        adLayout.setIndicatorPosition(b_2.Center_Bottom);
        CircleIndicator pagerIndicator = (CircleIndicator) adLayout.getPagerIndicator();
        pagerIndicator.setFillColor(Color.parseColor("#dd6b2a"));
        pagerIndicator.setStrokeColor(Color.parseColor("#dd6b2a"));

        // The byte argument only selects the package-visible constructor. The task fills the
        // slideshow from cache or placeholders at once and fetches fresh ads in the background.
        new LoadAdTask(this, (byte) 0).execute();

        final HomeActivity activity = (HomeActivity) getActivity();
        // Replays the last successful result: when HomeActivity holds a pending tag, the matching
        // tile is clicked so its list screen opens again. "traderDataKey" has no case here, so it
        // is not replayed.
        if (activity.pendingTag != null) {
            switch (activity.pendingTag) {
                case "fuelDataKey":
                    fuelButton.performClick();
                    break;

                case "lngDataKey":
                    lngButton.performClick();
                    break;

                case "repairDataKey":
                    repairButton.performClick();
                    break;

                default:
                    break;
            }
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference stops dispatchUri from calling a detached activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        adLayout.c();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adLayout.b() is called only when ads holds at least one entry.
        if (ads != null && ads.size() > 0) {
            adLayout.b();
        }
    }

}
