/*
 * Handles a close-button tap by calling NativeAdListAdapter.removeItem with the Integer position
 * stored in the button's tag. With no tag nothing happens, and a failed cast only prints a stack
 * trace.
 */
package com.calvoria.ij.ui.widget;

import android.view.View;

final class RemoveItemClickListener implements View.OnClickListener {

    private NativeAdListAdapter adapter;

    RemoveItemClickListener(NativeAdListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        try {
            int position = (Integer) v.getTag();
            adapter.removeItem(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
