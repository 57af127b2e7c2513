/*
 * Fills a ListView with caller rows mixed with ad View objects. setItems copies the data in, and
 * insertAds splices the views in at the map keys. getView returns each stored view itself, and all
 * other rows come from the subclass's createDefaultView.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvoria.ij.util.AdViewType;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模版广告类基类
 */
public abstract class NativeExpressAdapter extends BaseAdapter {

    private Context context;
    private List items = new ArrayList();
    private Map insertions;

    protected NativeExpressAdapter(Context context) {
    }

    /*
    插入数据源
     */
    public void setItems(List items) {
        this.items.clear();
        // The entries are copied into the adapter's own list, so passing the same list again
        // keeps them and ad inserts and removals leave the caller's list as it was.
        if (items != null) this.items.addAll(items);
    }

    /*
    插入广告数据
     */
    public void insertAds(Map insertions) {
        // On an empty list no views are inserted and the map is not kept, but the ListView is
        // still told to refresh.
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.insertions = insertions;
        if (this.insertions != null) {
            for (int idx : (Set<Integer>) insertions.keySet()) {
                // Keys are checked against the list as it grows, in the map's key order. A key is
                // accepted only while it is below the current size, so a key equal to the original
                // size counts only after an earlier key has lengthened the list.
                if (idx >= 0 && idx < items.size()) {
                    if (insertions.get(idx) != null)
                        items.add(idx, insertions.get(idx));
                }
            }
            notifyDataSetChanged();
        }
    }

    /*
    获取插入点是否包含广告
     */
    private boolean hasInsertion(int idx) {
        return insertions != null && insertions.get(idx) != null;
    }

    /**
     * 创建默认视图
     */
    public abstract View createDefaultView();

    private View createView(int position) {
        View v = (View) items.get(position);
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (v instanceof NativeExpressADView) {
            ((NativeExpressADView) v).render();
        }
        return v;
    }

    /*
    移除单个节点
     */
    private void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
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

    @Override
    public int getViewTypeCount() {
        return AdViewType.types().length;
    }

    @Override
    public int getItemViewType(int position) {
        // index into AdViewType.types()
        if (items.get(position) instanceof View) {
            // Any View entry counts as an ad, so plain data rows must not be Views themselves.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (AdViewType.types()[getItemViewType(position)] == AdViewType.AD) {
            // The same view instance is returned each time. A View can have only one parent, so it
            // is detached from its previous parent first; otherwise the ListView would throw when
            // adding it.
            View v = (View) items.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // render() runs on every getView call for this row.
            if (v instanceof NativeExpressADView) {
                ((NativeExpressADView) v).render();
            }
            return v;
        } else {
            return createDefaultView();
        }
    }

}
