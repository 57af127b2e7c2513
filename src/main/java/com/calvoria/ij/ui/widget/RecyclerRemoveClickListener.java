/*
 * Removes the row whose position an ad's close button carries in its tag, by calling
 * NativeAdRecyclerAdapter.removeItem. A missing tag is ignored, and a non-Integer tag only prints
 * a stack trace.
 */
package com.calvoria.ij.ui.widget;

import android.view.View;

final class RecyclerRemoveClickListener implements View.OnClickListener{

    private NativeAdRecyclerAdapter adapter;

    RecyclerRemoveClickListener(NativeAdRecyclerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if(v.getTag() == null){
            return;
        }
        try {
            int position = (Integer) v.getTag();
            adapter.removeItem(position);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
