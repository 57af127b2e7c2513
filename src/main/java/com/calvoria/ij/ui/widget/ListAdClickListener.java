/*
 * Removes a row from a ListView ad adapter when its close button is clicked. The button's tag
 * holds the row index, which is checked against the adapter's list before the row is removed and
 * the list refreshed.
 */
package com.calvoria.ij.ui.widget;

import android.view.View;

/**
 * 列表item点击处理
 */
final class ListAdClickListener implements View.OnClickListener {

    private NativeAdListAdapter2 adapter;

    ListAdClickListener(NativeAdListAdapter2 adapter) { this.adapter = adapter; }

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }

        try {
            int position = (int) v.getTag();
            if (position >= 0 && position < adapter.items.size()) {
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
