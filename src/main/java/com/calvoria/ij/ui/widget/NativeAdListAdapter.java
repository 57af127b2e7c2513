/*
 * Fills a ListView with caller rows mixed with native ad entries. Each ad row gets a newly built
 * ad view, and every other row comes from the subclass's createDefaultView. setItems copies the
 * data into the adapter's own list, and insertAds then splices ads into it at the map keys. Call
 * them in that order, because insertAds adds nothing to an empty list. Each ad's close button
 * carries its row position, which RemoveItemClickListener passes to removeItem to drop that row.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
 * 基于ListView 的原生样式图广告适配器
 */
public abstract class NativeAdListAdapter extends BaseAdapter {
    /**
     * After insertAds this list holds data rows and NativeADDataRef ads together, and its indices
     * are the ListView positions.
     */
    List items = new ArrayList();

    private Context context;
    private Map insertions;
    private View.OnClickListener removeListener = new RemoveItemClickListener(this);

    /**
     * Saved by insertAds and read each time an ad view is built, so a new value shows only on
     * views built afterwards.
     */
    private boolean showRemoveButton;

    protected NativeAdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建默认视图
     *
     * @return 视图
     */
    public abstract View createDefaultView();

    /**
     * 移除节点
     *
     * @param position 节点位置
     */
    void removeItem(int position) {
        // Positions come from close-button tags, and one outside the list is ignored.
        // notifyDataSetChanged rebuilds the visible rows, which gives each button its new
        // position.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /*
    设置数据源
     */
    public void setItems(List items) {
        this.items.clear();
        // The entries are copied into the adapter's own list, so passing the same list again
        // keeps them and ad inserts and removals leave the caller's list as it was.
        if (items != null) this.items.addAll(items);
    }

    /*
    插入广告
     */
    public void insertAds(Map insertions, boolean showRemoveButton) {
        // Stored before the empty check, so the flag changes even when no ad is added.
        this.showRemoveButton = showRemoveButton;
        if (items == null || items.size() == 0) {
            return;
        }
        this.insertions = insertions;
        if (this.insertions != null) {
            for (int idx : (Set<Integer>) insertions.keySet()) {
                // Each key is checked against the list as it grows, in the map's key order, and a
                // key equal to the size is refused. With 3 items and keys 1 and 3, adding at 1
                // first grows the list to 4, so 3 is then accepted. Taken in the other order, 3 is
                // refused.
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
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs every getItemViewType result to fall in 0 to count-1, so types() must have at
     * least two entries to cover indices 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return AdViewType.types().length;
    }

    /**
     * 获取节点的类型
     */
    @Override
    public int getItemViewType(int position) {
        // index into AdViewType.types()
        if (items.get(position) instanceof NativeADDataRef) {
            // Ad entries get index 1 and all other rows get 0. getView builds an ad only when that
            // index maps to AdViewType.AD.
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Returns null when the pattern type is unsupported or any step throws; the failure is only
     * logged, and getView shows an empty row instead.
     */
    private View createAdView(int position) {
        View v = null;
        try {
            // A non-ad entry fails this cast. The exception is caught below, and null is returned.
            NativeADDataRef ad = (NativeADDataRef) items.get(position);
            // 加载样式中所用到的数据可通过ad对象获得
            if (ad.getAdPatternType() == 3) {
                AdNative3Image view = new AdNative3Image(context);
                view.setText(ad.getDesc());
                view.setTitle(ad.getTitle());
                view.setImages(ad.getImgList());
                view.closeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
                // The tag holds the position at build time, and the shared removeListener reads it
                // on click.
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
            // Exposure is reported each time a view is built, before the ListView attaches it. The
            // click listener on the whole view forwards taps to ad.onClicked.
            if (v != null) {
                // 曝光上报
                ad.onExposured(v);
                // 注册视图点击事件回调
                v.setOnClickListener(new AdClickListener(ad));
            } else
                Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", new Exception("不支持的类型:" + ad.getAdPatternType()));
        } catch (Exception ex) {
            Logger.error("NativeCustomRecyclerAdapter", "生成视图失败", ex);
        }
        return v;
    }

    /**
     * 获取节点的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Each call builds a new view, so an ad row reports exposure
        // again whenever getView is called for it.
        if (AdViewType.types()[getItemViewType(position)] == AdViewType.AD) {
            View v = createAdView(position);
            return v != null ? v : new View(context);
        } else {
            return createDefaultView();
        }
    }

    final class AdClickListener implements View.OnClickListener {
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
