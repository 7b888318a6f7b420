/*
 * Applies a tapped hot city as the app-wide location and closes the location screen.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.Landmark;

final class SwitchLocationCityItemClickListener implements AdapterView.OnItemClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationCityItemClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The hot adapter's getItem must return a Landmark, unlike the history adapter, which
        // returns positions.
        Landmark item = (Landmark) activity.hotAdapter.getItem(position);
        DorvoZaApplication.latitude = item.latitude;
        DorvoZaApplication.longitude = item.longitude;
        // The plain name is stored with no region prefix, unlike history picks.
        DorvoZaApplication.currentCity = item.name;
        // Result code -1 is returned with no data intent.
        activity.setResult(-1);
        activity.finish();
    }
}
