package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's RecyclerView (not served): only what the list adapters name,
 * so that they compile. Nothing in the program builds those adapters.
 */
public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Always null in this stub, which has no setLayoutManager.
     */
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /**
         * Empty here; the library's notify calls tell registered observers the data changed.
         */
        public final void notifyDataSetChanged() {
        }

        public final void notifyItemRemoved(int position) {
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        }
    }
}
