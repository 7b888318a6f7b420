/*
 * Click handler for the close button of the partner-station detail panel: it hides that panel in
 * the fragment it holds.
 */
package com.dorvoza.home;

import android.view.View;

final class CooperationCloseListener implements View.OnClickListener{
    
    final NearbyFragment fragment;
     
    CooperationCloseListener(final NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
    	this.fragment.cooperationLayout.setVisibility(View.GONE);
    }
}
