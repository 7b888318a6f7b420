/*
 * Click handler for the close button of the ordinary-station detail panel: it hides that panel in
 * the fragment it holds.
 */
package com.dorvoza.home;

import android.view.View;

final class ItemCloseListener implements View.OnClickListener{
    
    final NearbyFragment fragment;
     
    ItemCloseListener(final NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
    	this.fragment.itemLayout.setVisibility(View.GONE);
    }
}
