/*
 * Supplies a RecyclerView with content rows and native ad entries kept in one list. setItems
 * copies the content in, setAds inserts each mapped ad at its key position and preloads up to
 * three video ads, and getItemViewType marks NativeMediaADData entries as ads. onCreateViewHolder
 * gives ad rows an empty FrameLayout holder and leaves other rows to the subclass's
 * createEmptyHolder, and onBindViewHolder fills only ad holders, through bindAdView. An ad's close
 * button passes its tagged index to RecyclerAdClickListener, which removes the entry and notifies
 * the adapter. The position-to-ad map also drives the private scroll, pause, resume and destroy
 * helpers.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvoria.ij.ad.view.AdNative1Image2Text;
import com.calvoria.ij.ad.view.AdNative2Image2Text;
import com.calvoria.ij.ad.view.AdNative3Image;
import com.calvoria.ij.util.AdViewType;
import com.calvoria.ij.util.Logger;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NativeAdRecyclerAdapter2 extends RecyclerView.Adapter {

    /**
     * 组件集合
     */
    List items = new ArrayList();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 广告所处位置
     */
    private Map adsByPosition;

    private boolean dismissed;

    /**
     * 被暂停的视频广告集合
     */
    private List pausedVideoAds;

    /**
     * 关闭按钮点击时删除对应item
     */
    private View.OnClickListener itemClickListener = new RecyclerAdClickListener(this);
    /**
     * Set by setAds. When it is false, ad rows hide their close button and attach no listener to
     * it.
     */
    private boolean clickable;

    protected NativeAdRecyclerAdapter2(Context context) {this.context = context; }

    /**
     * 列表滚动
     */
    private void scrollVideoAds(View view) {
        if (view != null && view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // The visible range can only be read through a LinearLayoutManager, and it is
                // compared with the map's keys.
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (adsByPosition == null) return;
                Set<Integer> positions = adsByPosition.keySet();
                for (int position : positions) {
                    NativeMediaADData nativeMediaADData = (NativeMediaADData) adsByPosition.get(position);
                    if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                        if (nativeMediaADData != null && nativeMediaADData.isVideoAD() && nativeMediaADData.isVideoLoaded()) {
                            // 列表页展示有视频的广告
                            nativeMediaADData.onScroll(position, recyclerView);
                        }
                    }
                }
            } else {
                // Without a LinearLayoutManager no visible range is known, so every loaded video
                // ad in the map gets onScroll.
                if (adsByPosition == null) return;
                Set<Integer> positions = adsByPosition.keySet();
                for (int position : positions) {
                    NativeMediaADData nativeMediaADData = (NativeMediaADData) adsByPosition.get(position);
                    // 上下滑动时，加载视频广告
                    if (nativeMediaADData != null && nativeMediaADData.isVideoAD() && nativeMediaADData.isVideoLoaded()) {
                        nativeMediaADData.onScroll(position, recyclerView);
                    }
                }
            }
        }
    }

    /**
     * 绑定广告视图
     */
    private void bindAdView(final AdViewHolder viewHolder, int position) {
        try {
            ViewGroup adView = null;
            // The holder may be reused from another ad row, so the container is emptied first;
            // otherwise the new ad view would be added beside the old one.
            viewHolder.container.removeAllViews();
            // The cast holds because only AdViewHolder reaches this method, and onCreateViewHolder
            // makes those only for rows typed as ads.
            NativeMediaADData item = (NativeMediaADData) items.get(position);
            // The layout is chosen by pattern type: 3 gives AdNative3Image, 1 or 2 give
            // AdNative2Image2Text, 4 gives AdNative1Image2Text, and any other type leaves adView
            // null.
            if (item.getAdPatternType() == 3) {
                AdNative3Image adNative3Image = new AdNative3Image(context);
                adNative3Image.setText(item.getDesc());
                adNative3Image.setTitle(item.getTitle());
                adNative3Image.setImages(item.getImgList());
                adNative3Image.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                // The tag is the index at bind time, and RecyclerAdClickListener removes that
                // entry when the button is clicked.
                adNative3Image.closeButton.setTag(position);
                adNative3Image.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                adView = adNative3Image;
            } else if (item.getAdPatternType() == 1 || item.getAdPatternType() == 2) {
                AdNative2Image2Text adNative2Image2Text = new AdNative2Image2Text(context);
                adNative2Image2Text.setTitle(item.getTitle());
                adNative2Image2Text.setText(item.getDesc());
                adNative2Image2Text.setMediaImage(item.getImgUrl());
                adNative2Image2Text.setLogoImage(item.getIconUrl());
                adNative2Image2Text.videoContainer.setVisibility(View.GONE);
                adNative2Image2Text.imageContainer.setVisibility(View.VISIBLE);
                adNative2Image2Text.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                adNative2Image2Text.closeButton.setTag(position);
                adNative2Image2Text.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                adView = adNative2Image2Text;
            } else if (item.getAdPatternType() == 4) { // 单图文
                AdNative1Image2Text adNative1Image2Text = new AdNative1Image2Text(context);
                adNative1Image2Text.setLogoImage(item.getIconUrl());
                adNative1Image2Text.setTitle(item.getTitle());
                adNative1Image2Text.setText(item.getDesc());
                adNative1Image2Text.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                adNative1Image2Text.closeButton.setTag(position);
                adNative1Image2Text.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                adView = adNative1Image2Text;
            }

            if (adView != null) {
                // The view is attached before exposure is reported, and both happen on every bind
                // of the row.
                viewHolder.container.addView(adView);
                // 广告曝光
                item.onExposured(adView);
                // 设置点击事件
                adView.setOnClickListener(new AdClickListener(item));
                // Type 2 always produced an AdNative2Image2Text above, so the cast holds. A video
                // that has not loaded is preloaded instead of shown.
                if (item.getAdPatternType() == 2) {
                    if (item.isVideoLoaded()) {
                        ((AdNative2Image2Text) adView).showVideo(item, true, false, false);
                    } else {
                        item.preLoadVideo();
                    }
                }
            } else { Logger.error("NativeMediaRecyclerAdapter", "生成视图失败", new Exception("不支持的类型:" + item.getAdPatternType())); }
        } catch (Exception ex) { Logger.error("NativeMediaRecyclerAdapter", "生成视图失败", ex); }
    }

    /**
     * 删除item
     */
    private void removeItem(int index) {
        // Out-of-range indices are ignored.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            // Every remaining row is rebound. For example, 5 items before removal leave 4 items,
            // giving range 0 to 3 starting at row 0.
            notifyItemRemoved(index);
            notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * 设置组件集合
     */
    public void setItems(List items) {
        // Clearing first makes each call replace the content, and null leaves it empty. No change
        // is signalled here, so the view only refreshes on a later setAds or notify call.
        this.items.clear();
        // The entries are copied into the adapter's own list, so passing the same list again
        // keeps them and ad inserts and removals leave the caller's list as it was.
        if (items != null) this.items.addAll(items);
    }

    /**
     * 设置广告
     */
    public void setAds(Map ads, boolean clickable) {
        // This is stored before the empty check, so it applies even when no ads are inserted.
        this.clickable = clickable;
        // With no content rows the map is not kept; only a refresh is signalled, and the helpers
        // still see any earlier map.
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        adsByPosition = ads;
        if (adsByPosition != null) {
            // Preloading runs while the counter, which starts at 1, is at most 3, so at most three
            // ads of pattern type 2 are preloaded per call, in key iteration order.
            int preLoadVideoCount = 1;
            Set<Integer> positions = adsByPosition.keySet();
            for (int position : positions) {
                // Each insertion shifts later entries right, and the bound uses the current size.
                // Items [A, B, C] with ad X at key 1 become [A, X, B, C]; a lone key 3 on three
                // items fails 3 < 3 and is skipped.
                if (position >= 0 && position < items.size() && adsByPosition.get(position) != null) {
                    items.add(position, adsByPosition.get(position));
                    if (((NativeMediaADData) this.adsByPosition.get(position)).getAdPatternType() == 2) {
                        if (preLoadVideoCount <= 3) {
                            ((NativeMediaADData) this.adsByPosition.get(position)).preLoadVideo();
                            preLoadVideoCount++;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 是否存在广告
     * @param position 广告位置
     * @return 是否存在广告
     */
    private boolean hasAd(int position) {
        // The lookup is by map key, not by the current index in items, which shifts once ads are
        // inserted.
        return adsByPosition != null && adsByPosition.get(position) != null;
    }

    /**
     * 播放暂停时被暂停的视频
     */
    private void resumeVideos() {
        // Plays the ads recorded by the last pauseVideos call. The list is kept, so calling this
        // again plays them again.
        if (pausedVideoAds != null && pausedVideoAds.size() > 0) {
            for (NativeMediaADData adData : (List<NativeMediaADData>) pausedVideoAds) {
                if (adData != null) {
                    adData.play();
                }
            }
        }
    }

    /**
     * 暂停所有正在播放的视频广告，并记录下来
     */
    private void pauseVideos() {
        if (adsByPosition != null) {
            Iterator iterator = adsByPosition.keySet().iterator();
            // A new list is made on each call, so only ads stopped by the latest call are kept for
            // resumeVideos.
            pausedVideoAds = new ArrayList();
            while (iterator.hasNext()) {
                int position = (int) iterator.next();
                NativeMediaADData data = (NativeMediaADData) adsByPosition.get(position);
                // Only playing ads of pattern type 2 are stopped and recorded.
                if (data != null && data.getAdPatternType() == 2 && data.isPlaying()) {
                    data.stop();
                    pausedVideoAds.add(data);
                }
            }
        }
    }

    /**
     * 销毁广告
     */
    private void destroyAds() {
        if (adsByPosition != null) {
            // Each ad in the map is destroyed, while entries already inserted into items still
            // refer to them.
            for (NativeMediaADData data : (Collection<NativeMediaADData>) adsByPosition.values()) {
                if (data != null) {
                    data.destroy();
                }
            }
        }
    }

    /**
     * 创建非广告item的ViewHolder
     */
    public abstract RecyclerView.ViewHolder createEmptyHolder();

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any NativeMediaADData counts as an ad row whatever its pattern type, so unsupported
        // types still get an ad holder and are logged in bindAdView.
        if (items.get(position) instanceof NativeMediaADData) {
            // 广告组件
            return AdViewType.AD;
        } else {
            // 非广告组件
            return AdViewType.NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders from createEmptyHolder get no binding from this method.
        if (holder instanceof AdViewHolder) {
            bindAdView((AdViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType and indexes AdViewType.values().
        if (AdViewType.values()[viewType] == AdViewType.AD) {
            // The item view is a bare FrameLayout, which bindAdView fills on each bind.
            return new AdViewHolder(new FrameLayout(context));
        }
        return createEmptyHolder();
    }

    public abstract void onAdsLoaded();

    /**
     * 广告点击事件处理
     */
    final class AdClickListener implements View.OnClickListener {

        private NativeAdRecyclerAdapter2 adapter;

        private NativeMediaADData ad;

        private AdClickListener(NativeMediaADData ad) { this.ad = ad; }

        @Override
        public final void onClick(View v) {
            if (ad != null) ad.onClicked(v);
        }
    }

    final class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        private NativeAdRecyclerAdapter2 adapter;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The cast holds for holders made in onCreateViewHolder, which always passes a
            // FrameLayout.
            this.container = (FrameLayout) itemView;
        }
    }
}
