package com.elmetia.adapter;

import com.elmetia.core.AdapterItem;
import com.elmetia.core.ItemModel;
import com.elmetia.model.GameModel;

/**
 * Row of the more-games list: the game it shows.
 */
public abstract class ListItemBase extends AdapterItem {
	/**
	 * Set once; subclasses bind it and getModel returns it.
	 */
	protected final GameModel model;

	public ListItemBase(GameModel model) {
		this.model = model;
	}

	@Override
	public ItemModel getModel() {
		return model;
	}
}
