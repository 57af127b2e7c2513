/*
 * Checks two ad list adapters when the same list is set on them twice. The NativeExpressAdapter
 * keeps its three items, counts an inserted ad beside them, and leaves the caller's list
 * unchanged. The NativeAdRecyclerAdapter2 still reports three items. Each anonymous subclass fills
 * in only the abstract hooks, with a plain view, a null holder or an empty method.
 */
package com.calvoria.ij.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAdaptersTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listsKeepTheirItemsWhenTheSameListIsSetAgainAndTakeAdsBesideThem() {
        NativeExpressAdapter adapter = new NativeExpressAdapter(activity) {
            @Override public View createDefaultView() { return new View(activity); }
        };
        List items = new ArrayList(Arrays.asList("a", "b", "c"));
        adapter.setItems(items);
        // Setting the very same list object a second time is the case under test: the count must
        // neither double nor drop to zero.
        adapter.setItems(items);
        NativeExpressADView ad = new NativeExpressADView(activity);
        // One ad keyed at position 1 is inserted. The adapter then counts 4 (three items plus the
        // ad), while the caller's list still holds 3, so the ad is not written into that list.
        adapter.insertAds(Collections.singletonMap(1, ad));
        assertEquals(4, adapter.getCount());
        assertEquals(3, items.size());

        NativeAdRecyclerAdapter2 recycler = new NativeAdRecyclerAdapter2(activity) {
            @Override public RecyclerView.ViewHolder createEmptyHolder() { return null; }
            @Override public void onAdsLoaded() { }
        };
        recycler.setItems(items);
        // After the same list is set twice, the recycler adapter must still count exactly the
        // three strings.
        recycler.setItems(items);
        assertEquals(3, recycler.getItemCount());
    }
}
