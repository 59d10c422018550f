package com.elmetia.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;

/**
 * Adapter of AdapterItem rows. Each row makes its own view; while the list scrolls the rows are
 * told so, and when it stops they are drawn again to load what they left.
 */
public class ListItemAdapter extends BaseAdapter {
    private ArrayList<AdapterItem> items;
    private boolean scrolling;

    /**
     * The list keeps the items given (null gives an empty list) and each item learns its adapter.
     */
    public ListItemAdapter(Context context, View listView, ArrayList<AdapterItem> items) {
        // The given list itself is kept, not copied, so later changes to it by the caller show
        // here too.
        this.items = items != null ? items : new ArrayList<AdapterItem>();
        for (AdapterItem item : this.items) {
            item.setAdapter(this);
        }
    }

    /**
     * The ListItemAdapter a list shows, or null when it shows none.
     */
    public static ListItemAdapter from(AbsListView listView) {
        Adapter adapter = listView.getAdapter();
        // A list with header or footer views wraps the adapter it was given.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ListItemAdapter ? (ListItemAdapter) adapter : null;
    }

    public void addItems(ArrayList<AdapterItem> newItems) {
        // A null list adds nothing. New rows show only after notifyDataChanged.
        if (newItems != null) {
            for (AdapterItem item : newItems) {
                item.setAdapter(this);
                items.add(item);
            }
        }
    }

    public void clearItems() {
        items.clear();
    }

    public void removeItem(AdapterItem item) {
        items.remove(item);
    }

    /**
     * Removes the rows whose model has the given identity.
     */
    public void removeItem(String id) {
        // Walked from the end so that a removal never shifts a row not yet visited. Every match
        // goes; a null id removes nothing.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemModel model = items.get(i).getModel();
            if (model != null && id != null && id.equals(model.getIdentity())) {
                items.remove(i);
            }
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * The list stopped: the rows shown are drawn again, now loading their images.
     */
    public void onScrollIdle() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The scrolling flag tells the row to leave its network images for later.
        return items.get(position).getView(convertView, scrolling);
    }
}
