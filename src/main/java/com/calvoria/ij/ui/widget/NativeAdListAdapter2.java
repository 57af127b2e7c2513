/*
 * Supplies a ListView with content rows and native ad entries kept in one list. setItems copies
 * the content in, and setAds then inserts each mapped ad at its key position and preloads up to
 * three video ads. getItemViewType tells rows apart by whether the entry is a NativeMediaADData,
 * so getView builds ad rows through createAdView and asks the subclass for every other row. The
 * same position-to-ad map drives the private scroll, pause, resume and destroy helpers, and an
 * ad's close button passes its tagged index to ListAdClickListener, which deletes that entry.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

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

/**
 * 在 ListView 中插入原生广告的 Adapter
 */
public abstract class NativeAdListAdapter2 extends BaseAdapter {

    /**
     * Holds both content and ad entries, and the indices here are the ones getView receives. It is
     * package-visible so ListAdClickListener can remove entries directly.
     */
    List items = new ArrayList();
    /**
     * Set on each setAds call. When it is false, ad rows hide their close button and attach no
     * listener to it.
     */
    private boolean clickable;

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
    private View.OnClickListener itemClickListener = new ListAdClickListener(this);

    protected NativeAdListAdapter2(Context context) { this.context = context; }

    /**
     * 列表滚动
     */
    private void scrollVideoAds(View view) {
        if (view != null && view instanceof ListView) {
            ListView listView = (ListView) view;
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            int lastVisibleItemPosition = listView.getLastVisiblePosition();

            if (adsByPosition == null) return;
            Set<Integer> positions = adsByPosition.keySet();
            for (int position : positions) {
                NativeMediaADData nativeMediaADData = (NativeMediaADData) adsByPosition.get(position);
                // Map keys are compared with the visible range, so only ads keyed between the
                // first and last visible rows get onScroll, and only if they are loaded video ads.
                if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                    // 上下滑动时，加载视频广告
                    if (nativeMediaADData != null && nativeMediaADData.isVideoAD() && nativeMediaADData.isVideoLoaded()) {
                        // 列表页展示有视频的广告
                        nativeMediaADData.onScroll(position, listView);
                    }
                }
            }
        }
    }

    public void setItems(List list) {
        // Clearing first makes each call replace the content, and a null list leaves the adapter
        // empty.
        items.clear();
        // The entries are copied into the adapter's own list, so passing the same list again keeps
        // them and ad insertions and removals leave the caller's list as it was.
        if (list != null) items.addAll(list);
    }

    /**
     * 设值广告
     */
    public void setAds(Map ads, boolean clickable) {
        // This is stored before the empty check, so it applies even when no ads get inserted.
        this.clickable = clickable;
        // With no content rows the map is not kept and nothing is inserted; only a refresh is
        // signalled, so the helpers still see any earlier map.
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.adsByPosition = ads;
        if (this.adsByPosition != null) {
            // The counter starts at 1 and preloading runs while it is at most 3, so at most three
            // ads of pattern type 2 are preloaded per call, in key iteration order.
            int preLoadVideoCount = 1;
            Set<Integer> positions = this.adsByPosition.keySet();
            for (int position : positions) {
                // Each ad goes into the live list, so later entries shift right and the bound uses
                // the current size. Items [A, B, C] with ad X at key 1 become [A, X, B, C]; a lone
                // key 3 on three items fails 3 < 3 and is skipped.
                if (position >= 0 && position < items.size()
                        && this.adsByPosition.get(position) != null) {
                    items.add(position, this.adsByPosition.get(position));
                    if (((NativeMediaADData) this.adsByPosition.get(position)).getAdPatternType() == 2) {
                        // 如果位置有广告，无论位置在视窗之内还是之外，提前预加载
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
     */
    private boolean hasAd(int position) {
        return adsByPosition != null && adsByPosition.get(position) != null;
    }

    /**
     * Builds a new view for the ad at this index, choosing the layout by pattern type: 3 gives
     * AdNative3Image, 1 or 2 give AdNative2Image2Text, and 4 gives AdNative1Image2Text. Any other
     * type leaves the view null. The cast holds because getView calls this only for rows typed as
     * ads.
     */
    private View createAdView(int position) {
        View view = null;
        try {
            NativeMediaADData data = (NativeMediaADData) items.get(position);
            if (data.getAdPatternType() == 3) {
                AdNative3Image adView = new AdNative3Image(context);
                adView.setText(data.getDesc());
                adView.setTitle(data.getTitle());
                adView.setImages(data.getImgList());
                adView.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                // The index is stored as the tag so ListAdClickListener knows which entry to
                // remove. It is the index at the moment this view was built.
                adView.closeButton.setTag(position);
                adView.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                view = adView;
            } else if (data.getAdPatternType() == 1 || data.getAdPatternType() == 2) {
                AdNative2Image2Text adView = new AdNative2Image2Text(context);
                adView.setTitle(data.getTitle());
                adView.setText(data.getDesc());
                adView.setMediaImage(data.getImgUrl());
                adView.setLogoImage(data.getIconUrl());
                adView.videoContainer.setVisibility(View.GONE);
                adView.imageContainer.setVisibility(View.VISIBLE);
                adView.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                adView.closeButton.setTag(position);
                adView.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                view = adView;
            } else if (data.getAdPatternType() == 4) { // 单图文
                AdNative1Image2Text adView = new AdNative1Image2Text(context);
                adView.setLogoImage(data.getIconUrl());
                adView.setTitle(data.getTitle());
                adView.setText(data.getDesc());
                adView.closeButton.setVisibility(clickable ? View.VISIBLE : View.GONE);
                adView.closeButton.setTag(position);
                adView.closeButton.setOnClickListener(clickable ? itemClickListener : null);
                view = adView;
            }
            if (view != null) {
                // Exposure is reported whenever the view is built, and getView builds a new one on
                // every call for the row.
                data.onExposured(view);
                // 设置点击事件
                view.setOnClickListener(new AdClickListener(data));
                // Type 2 always produced an AdNative2Image2Text above, so the cast below holds. A
                // video that has not loaded is preloaded instead of shown.
                if (data.getAdPatternType() == 2) {
                    if (data.isVideoLoaded()) {
                        ((AdNative2Image2Text) view).showVideo(data, true, false, false);
                    } else {
                        data.preLoadVideo();
                    }
                }
            } else {
                // This is reached for pattern types outside 1 to 4, and the null return makes
                // getView show a blank View.
                Logger.error("NativeMediaRecyclerAdapter", "生成视图失败", new Exception("不支持的类型:" + data.getAdPatternType()));
            }
        } catch (Exception ex) {
            // Any failure is logged and getView shows an empty row instead.
            Logger.error("NativeMediaRecyclerAdapter", "生成视图失败", ex);
        }
        return view;
    }

    /**
     * 播放暂停时被暂停的视频
     */
    private void resumeVideos() {
        // Plays the ads recorded by the last pauseVideos call. The list is not cleared, so a
        // second call plays them again.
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
                if (data != null && data.getAdPatternType() == 2 && data.isPlaying()) {
                    data.stop();
                    pausedVideoAds.add(data);
                }
            }
        }
    }


    /**
     * 删除item
     */
    private void removeItem(int position) {
        // Out-of-range indices are ignored. notifyDataSetChanged makes the ListView ask for every
        // row again, so later rows shift up.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }


    /**
     * 销毁广告
     */
    private void destroyAds() {
        if (adsByPosition != null) {
            // Each ad in the map is destroyed, but entries already inserted into items still refer
            // to them.
            for (NativeMediaADData data : (Collection<NativeMediaADData>) adsByPosition.values()) {
                if (data != null) { data.destroy(); }
            }
        }
    }

    /**
     * Called by getView for every non-ad row, with no position, convertView or parent passed in.
     */
    public abstract View createNormalView();

    @Override
    public int getCount() {
        if (items == null) { return 0; }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) { return null; }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes when ads are inserted or rows are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs getItemViewType to return values from zero up to this count minus one.
        return AdViewType.types().length;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NativeMediaADData) {
            return AdViewType.AD;
        } else {
            return AdViewType.NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused here; every call builds a new view.
        if (AdViewType.values()[getItemViewType(position)] == AdViewType.AD) {
            View v = createAdView(position);
            return v != null ? v : new View(context);
        }
        return createNormalView();
    }

    /**
     * 广告点击事件处理
     */
    final class AdClickListener implements View.OnClickListener {
        private NativeAdListAdapter2 adapter;

        private NativeMediaADData ad;

        private AdClickListener(NativeMediaADData ad) { this.ad = ad; }

        @Override
        public final void onClick(View v) {
            if (ad != null) ad.onClicked(v);
        }
    }

    final class NativeAdHolder extends RecyclerView.ViewHolder {

        private NativeAdListAdapter2 adapter;
        private FrameLayout container;

        private NativeAdHolder(View itemView) { super(itemView); }

    }
}
