/*
 * Drives a RecyclerView that mixes caller rows with native ad entries. Ad rows get a FrameLayout
 * holder, and each bind refills it with a newly built ad view. All other rows get the subclass's
 * createDefaultViewHolder. setItems copies the data in and insertAds then splices ads in at the
 * map keys, so setItems must come first. Each ad's close button carries its bound position, which
 * RecyclerRemoveClickListener passes to removeItem; removeItem drops the entry and rebinds the
 * remaining rows.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvoria.ij.ad.view.AdNative1Image2Text;
import com.calvoria.ij.ad.view.AdNative2Image2Text;
import com.calvoria.ij.ad.view.AdNative3Image;
import com.calvoria.ij.util.AdViewType;
import com.calvoria.ij.util.Logger;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告和RecyclerView混合的基底类
 */
public abstract class NativeAdRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * After insertAds this list holds data rows and NativeADDataRef ads together, and its indices
     * are the adapter positions.
     */
    List items = new ArrayList();
    private Context context;
    private Map insertions;
    /**
     * A single listener shared by all close buttons. It finds which row to drop from the button's
     * tag.
     */
    private View.OnClickListener removeListener = new RecyclerRemoveClickListener(this);

    /**
     * Read on every bind, so a new value from insertAds reaches a row only when that row is bound
     * again.
     */
    private boolean showRemoveButton;

    protected NativeAdRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder createDefaultViewHolder();

    /*
    重新加载广告
     */
    public abstract void reloadAds();

    /**
     * Clears the holder's container, then fills it with a new view chosen by the ad's pattern
     * type. An unknown type or any exception is only logged and leaves the container empty.
     */
    private void bindAdView(AdViewHolder adViewHolder, int position) {
        try {
            NativeADDataRef ad = (NativeADDataRef) items.get(position);
            adViewHolder.container.removeAllViews();
            View v = null;
            if (ad.getAdPatternType() == 3) {
                AdNative3Image view = new AdNative3Image(context);
                view.setText(ad.getDesc());
                view.setTitle(ad.getTitle());
                view.setImages(ad.getImgList());
                view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                view.closeButton.setTag(position);
                view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                v = view;
            } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 2) {
                AdNative2Image2Text view = new AdNative2Image2Text(context);
                view.setTitle(ad.getTitle());
                view.setText(ad.getDesc());
                view.setBigImage(ad.getImgUrl());
                view.setLogoImage(ad.getIconUrl());
                view.adLabel.setVisibility(View.GONE);
                view.brandLabel.setVisibility(View.VISIBLE);
                view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                view.closeButton.setTag(position);
                view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                v = view;
            } else if (ad.getAdPatternType() == 4) {
                AdNative1Image2Text view = new AdNative1Image2Text(context);
                view.setLogoImage(ad.getIconUrl());
                view.setTitle(ad.getTitle());
                view.setText(ad.getDesc());
                view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                view.closeButton.setTag(position);
                view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                v = view;
            }
            if (v != null) {
                adViewHolder.container.addView(v);
                ad.onExposured(v);
                v.setOnClickListener(new AdClickListener(ad));
            } else
                Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", new Exception("不支持的类型:" + ad.getAdPatternType()));
        } catch (Exception ex) {
            Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", ex);
        }
    }

    /**
     * With 5 entries, removing position 2 leaves 4, so rows 0 to 3 are rebound. A position outside
     * the list, such as a stale tag, does nothing.
     */
    void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            // The range refresh rebinds every remaining row, the last one included, so
            // close-button tags get their new positions.
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, items.size());
        }
    }

    public void setItems(List items) {
        this.items.clear();
        // The entries are copied into the adapter's own list, so passing the same list again
        // keeps them and ad inserts and removals leave the caller's list as it was.
        if (items != null) this.items.addAll(items);
    }

    public void insertAds(Map insertions, boolean showRemoveButton) {
        // Set before the empty check, so the flag changes even when nothing is inserted. On an
        // empty list no notification is sent.
        this.showRemoveButton = showRemoveButton;
        if (items == null || items.size() == 0) {
            return;
        }
        this.insertions = insertions;
        if (this.insertions != null) {
            for (int idx : (Set<Integer>) insertions.keySet()) {
                // Keys are tested against the growing list in the map's key order, and a key equal
                // to the size is refused. With 4 items and keys 0 and 4, inserting at 0 first
                // makes the size 5, so 4 is accepted. In the reverse order, 4 is refused.
                if (idx >= 0 && idx < items.size()) {
                    if (insertions.get(idx) != null)
                        items.add(idx, insertions.get(idx));
                }
            }
            notifyDataSetChanged();
        }
    }

    private boolean hasInsertion(int idx) {
        return insertions != null && insertions.get(idx) != null;
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // index into AdViewType.types()
        if (items.get(position) instanceof NativeADDataRef) {
            // Ad entries map to index 1 and all others to 0. onCreateViewHolder turns the index
            // back into an AdViewType to pick the holder.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ad holders are filled here. Holders from createDefaultViewHolder are left as they
        // were created.
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            try {
                NativeADDataRef ad = (NativeADDataRef) items.get(position);
                // 加载样式中所用到的数据可通过ad对象获得
                adViewHolder.container.removeAllViews();
                View v = null;
                if (ad.getAdPatternType() == 3) {
                    AdNative3Image view = new AdNative3Image(context);
                    view.setText(ad.getDesc());
                    view.setTitle(ad.getTitle());
                    view.setImages(ad.getImgList());
                    view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                    // The tag is the position at this bind. removeItem's range refresh rebinds
                    // every row, so all tags are rewritten after a removal.
                    view.closeButton.setTag(position);
                    view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                    v = view;
                } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 2) {
                    AdNative2Image2Text view = new AdNative2Image2Text(context);
                    view.setTitle(ad.getTitle());
                    view.setText(ad.getDesc());
                    view.setBigImage(ad.getImgUrl());
                    view.setLogoImage(ad.getIconUrl());
                    view.adLabel.setVisibility(View.GONE);
                    view.brandLabel.setVisibility(View.VISIBLE);
                    view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                    view.closeButton.setTag(position);
                    view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                    v = view;
                } else if (ad.getAdPatternType() == 4) {
                    AdNative1Image2Text view = new AdNative1Image2Text(context);
                    view.setLogoImage(ad.getIconUrl());
                    view.setTitle(ad.getTitle());
                    view.setText(ad.getDesc());
                    view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                    view.closeButton.setTag(position);
                    view.closeButton.setOnClickListener(showRemoveButton ? removeListener : null);
                    v = view;
                }
                if (v != null) {
                    adViewHolder.container.addView(v);
                    // Exposure is reported on every bind, once the view is in the container. The
                    // click listener on the whole view forwards taps to ad.onClicked.
                    ad.onExposured(v);
                    v.setOnClickListener(new AdClickListener(ad));
                } else
                    Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", new Exception("不支持的类型:" + ad.getAdPatternType()));
            } catch (Exception ex) {
                Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", ex);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are created per view type, not per position, so an ad holder starts as an empty
        // FrameLayout that onBindViewHolder fills.
        return AdViewType.types()[viewType] == AdViewType.AD ? new AdViewHolder(new FrameLayout(context)) : createDefaultViewHolder();
    }

    /*
    广告样式容器
     */
    final class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        /**
         * itemView must be a FrameLayout, or the cast below throws. onCreateViewHolder always
         * passes one.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView;
        }
    }

    final class AdClickListener implements View.OnClickListener {

        private NativeAdRecyclerAdapter adapter;

        private NativeADDataRef ad;

        private AdClickListener(NativeADDataRef ad) {
            this.ad = ad;
        }

        @Override
        public final void onClick(View v) {
            if (ad != null)
                ad.onClicked(v);
        }
    }

}
