package com.elmetia.imageloader;

import com.lanvotec.util.bitmap.BitmapLoadCallback;

/**
 * Where one image loader's load stands, and the callback its loads report to.
 */
public class ImageLoadState {
	private BitmapLoadCallback loadCallback;
	private boolean loading;
	private boolean loaded;

	public void setLoadCallback(BitmapLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	public BitmapLoadCallback getLoadCallback() {
		return loadCallback;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setLoaded(boolean loaded) {
		// Separate from loading; setting one does not change the other.
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * A new load may start unless one is under way.
	 */
	public boolean canLoad() {
		// Only the loading flag decides; a finished load does not stop another.
		return !loading;
	}
}
