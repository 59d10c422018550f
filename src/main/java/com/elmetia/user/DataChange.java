package com.elmetia.user;

import com.elmetia.core.AdapterItem;

import java.util.ArrayList;

/**
 * One change that a model hands to its listeners; each model fills the fields it needs.
 */
public class DataChange {
    public boolean isLogin;
    /**
     * Its type depends on the model, for example a Pagination, a Boolean, a FeedItem, a topic id
     * or a NewStatus.
     */
    public Object data;
    public int action;
    public ArrayList<AdapterItem> items;
    public int page;
}
