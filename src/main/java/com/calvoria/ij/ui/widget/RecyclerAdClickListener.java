/*
 * Removes an ad entry from a RecyclerView adapter's list when its close button is clicked. The row
 * index is read from the clicked view's tag, and the adapter is then told which row was removed.
 */
package com.calvoria.ij.ui.widget;

import android.view.View;

/**
 * 列表item点击事件处理
 */
final class RecyclerAdClickListener implements View.OnClickListener {

    private NativeAdRecyclerAdapter2 adapter;

    RecyclerAdClickListener(NativeAdRecyclerAdapter2 adapter) { this.adapter = adapter; }

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }

        try {
            // A tag that is not an integer throws, and the error is only printed. Indices out of
            // range are ignored.
            int position = (int) v.getTag();
            if (position >= 0 && position < adapter.items.size()) {
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinds every remaining row, as removeItem does. For example, 3 items left gives
                // range 0 to 2.
                adapter.notifyItemRangeChanged(0, adapter.items.size());
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
