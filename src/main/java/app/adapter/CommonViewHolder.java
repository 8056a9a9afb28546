/*
 * Holds one inflated item view and hands out its child views by id, caching each after the first
 * lookup so repeated binds skip the view-tree search; setters return the holder so calls can be
 * chained.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public View itemView;
    public SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context,
                                          ViewGroup parent,
                                          int layoutId) {
        // Passing the parent with attachToRoot false gives the view layout params sized for the
        // parent, while RecyclerView attaches the view itself later.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * The view under this id is cast to TextView, so an id that points at another view type throws
     * ClassCastException.
     */
    public CommonViewHolder setText2(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // A false flag hides with GONE, not INVISIBLE, so the view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }

    // Looks up a child view once and caches it by id
    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, and the null check then repeats the search on every later call
        // for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

}
