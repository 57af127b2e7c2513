package android.support.v7.widget;

/**
 * Stand-in for the support library's LinearLayoutManager (not served): only what the list adapters
 * name, so that they compile.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private int first = -1;
    private int last = -1;

    /**
     * Always -1 here. The support library returns -1 only when no child views are laid out.
     */
    public int findFirstVisibleItemPosition() {
        return first;
    }

    public int findLastVisibleItemPosition() {
        return last;
    }
}
