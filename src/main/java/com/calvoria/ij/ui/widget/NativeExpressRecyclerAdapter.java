/*
 * Drives a RecyclerView that mixes caller rows with ad View objects. Ad rows get a FrameLayout
 * holder, and each bind moves the stored view into that holder's container and renders it if it is
 * a NativeExpressADView. Other rows get the subclass's createDefaultViewHolder. setItems must run
 * before insertAds, which splices the views in at the map keys.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvoria.ij.util.AdViewType;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
广告和原生模版混合的基类
 */
public abstract class NativeExpressRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items = new ArrayList();
    private Map insertions;

    protected NativeExpressRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 默认模版
     */
    public abstract RecyclerView.ViewHolder createDefaultViewHolder();

    /*
    重新加载广告数据
     */
    public abstract void reloadAds();

    private void bindView(ExpressViewHolder holder, int position) {
        View v = (View) items.get(position);
        holder.container.removeAllViews();
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        holder.container.addView(v);
        if (v instanceof NativeExpressADView) {
            ((NativeExpressADView) v).render();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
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
    插入广告数据源
     */
    public void insertAds(Map insertions) {
        // An empty list takes no views and keeps no map, yet still triggers a refresh.
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.insertions = insertions;
        if (this.insertions != null) {
            for (int idx : (Set<Integer>) insertions.keySet()) {
                // Keys are checked against the growing list in the map's key order, and only a key
                // below the current size is accepted. With 2 items and keys 0 and 2, inserting at
                // 0 first makes key 2 valid. The other order refuses it.
                if (idx >= 0 && idx < items.size()) {
                    if (insertions.get(idx) != null)
                        items.add(idx, insertions.get(idx));
                }
            }
            notifyDataSetChanged();
        }
    }

    /*
    检查对应位置的数据是否是广告
     */
    private boolean hasInsertion(int idx) {
        return insertions != null && insertions.get(idx) != null;
    }

    @Override
    public int getItemViewType(int position) {
        // index into AdViewType.types()
        if (items.get(position) instanceof View) {
            // Any View entry is treated as an ad, so plain data rows must not be Views.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders from createDefaultViewHolder are not bound here.
        if (holder instanceof ExpressViewHolder) {
            ExpressViewHolder expressViewHolder = (ExpressViewHolder) holder;
            View v = (View) items.get(position);
            // The holder may still contain the view of the row it showed before, and the stored
            // view may sit in another holder. Both are cleared, because a View can have only one
            // parent and addView throws otherwise.
            expressViewHolder.container.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            expressViewHolder.container.addView(v);
            if (v instanceof NativeExpressADView) {
                ((NativeExpressADView) v).render();
            }
        }
    }

    /**
     * 移除
     */
    private void removeItem(int position) {
        // No bounds check. Every remaining row is rebound, the last one included.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the index from getItemViewType. An ad type gets an empty FrameLayout that
        // onBindViewHolder fills.
        return AdViewType.types()[viewType] == AdViewType.AD ? new ExpressViewHolder(new FrameLayout(context)) : createDefaultViewHolder();
    }

    /**
     * 模版广告项类型
     */
    final class ExpressViewHolder extends RecyclerView.ViewHolder {

        private NativeExpressRecyclerAdapter adapter;
        public FrameLayout container;

        public ExpressViewHolder(View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView;
        }
    }

}
