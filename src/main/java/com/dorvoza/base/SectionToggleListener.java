/*
 * Passes the tapped header view and the owner's sectionViews table to toggleSection.
 */
package com.dorvoza.base;

import android.view.View;

final class SectionToggleListener implements View.OnClickListener {

	final LocationListActivity owner;

	SectionToggleListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.toggleSection(v, owner.sectionViews);
	}
}
