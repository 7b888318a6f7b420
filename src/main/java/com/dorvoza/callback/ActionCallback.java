/*
 * Listener interface with two no-argument hooks, onStart and onFinish, for implementers.
 */
package com.dorvoza.callback;

public interface ActionCallback {

    void onStart();

    void onFinish();

}
