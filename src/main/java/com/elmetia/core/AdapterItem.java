package com.elmetia.core;

import android.view.View;

/**
 * One row of a ListItemAdapter: its model and its view. While the list scrolls, isScrolling is
 * true and a row leaves its network images for later.
 */
public abstract class AdapterItem {
    private ListItemAdapter adapter;

    public abstract ItemModel getModel();

    public abstract View getView(View convertView, boolean isScrolling);

    public void setAdapter(ListItemAdapter adapter) {
        this.adapter = adapter;
    }

    public ListItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * The data the row is bound from.
     */
    public Object getItemData() {
        return getModel();
    }

    /**
     * Binds the row again when its data changed, for example when one of its images has loaded.
     * Null while the row is in no adapter.
     */
    public ViewHolder getViewHolder() {
        // A row in no adapter has nothing to redraw, so callers must check for null.
        if (adapter == null) {
            return null;
        }
        // Each call makes a new holder; bindData ignores its argument and redraws every row the
        // adapter shows, not only this one.
        return new ViewHolder() {
            @Override
            public void bindData(Object data) {
                // The adapter asks each shown row for its view again, and the row binds its data.
                adapter.notifyDataChanged();
            }
        };
    }

    public interface ViewHolder {
        void bindData(Object data);
    }
}
