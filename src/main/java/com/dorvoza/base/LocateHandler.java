/*
 * Handler for which every message, whatever its content, restarts location through the owner's
 * startLocation.
 */
package com.dorvoza.base;

import android.os.Handler;
import android.os.Message;

final class LocateHandler extends Handler {

	final LocationListActivity owner;

	LocateHandler(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		owner.startLocation();
	}
}
