// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: only the members this app calls.
// No header, footer or load-more views are drawn; their switches are plain flags.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, one row layout, and a {@link #convert} callback
 * that fills a row. The list given to the constructor is kept and changed in place.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** The context of the RecyclerView, set when the first row is created. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private boolean loadMoreEnable;
    private boolean headerEmpty;
    private boolean footerEmpty;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row for the given item. */
    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        // The app always uses BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts data items only; the library's count also takes in header, footer, load-more and
        // empty views.
        return data.size();
    }

    /** Returns the adapter's list (the same object the caller passed in). */
    public List<T> getData() {
        return data;
    }

    /** Replaces the list by the given one (null means empty) and redraws everything. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Inserts one item at position. */
    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /** Inserts the items at position, in their order. */
    public void addData(int position, Collection<? extends T> items) {
        data.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /** Switches load-more on or off (no load-more row is shown by this stand-in). */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** Whether header and footer show when the list is empty (this app has neither). */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerEmpty = isHeadAndEmpty;
        footerEmpty = isFootAndEmpty;
        notifyDataSetChanged();
    }
}
