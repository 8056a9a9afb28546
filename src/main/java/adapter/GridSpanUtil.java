/*
 * Adjusts span behaviour of RecyclerView grids. applySpanSizeLookup replaces a GridLayoutManager's
 * span-size lookup with one that asks a caller function, and setFullSpan makes a staggered-grid
 * item stretch across all columns.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.functions.Function3;

 public final class GridSpanUtil {
    public static final GridSpanUtil INSTANCE=new GridSpanUtil();

    /**
     * Does nothing unless the current layout manager is a GridLayoutManager. fn is called for each
     * position with the manager, the previous lookup and the position, and it must return a
     * Number.
     */
    public final void applySpanSizeLookup(RecyclerView recyclerView, final Function3 fn){
        RecyclerView.LayoutManager currentManager=recyclerView.getLayoutManager();
        if(currentManager instanceof GridLayoutManager){
            final GridLayoutManager layoutManager=(GridLayoutManager)currentManager;
            // The old lookup is read before it is replaced so fn can fall back to it.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup=layoutManager.getSpanSizeLookup();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ((Number)fn.invoke(layoutManager,spanSizeLookup,position)).intValue();
                }
            });
            layoutManager.setSpanCount(layoutManager.getSpanCount());
        }
    }

    public final void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Layout params of any other kind, or none at all, are left unchanged.
        if (layoutParams != null) {
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }
}
