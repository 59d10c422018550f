package com.elmetia.tools;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.core.AdapterItem;
import com.elmetia.imageloader.ImageViewLoader;

/**
 * The image loader of list rows and image views (an ImageViewLoader), with the URL of an image at
 * a given size.
 */
public class ImageDisplayer extends ImageViewLoader {

	public ImageDisplayer(AdapterItem adapterItem, BitmapLoader iconsLoader) {
		super(adapterItem, iconsLoader);
	}

	public ImageDisplayer(ImageView imageView, BitmapLoader iconsLoader) {
		super(imageView, iconsLoader);
	}

	/**
	 * The URL of the image scaled to width x height by the server: the size goes in a "size"
	 * parameter, for example a.jpg?size=60x60. An empty URL stays as it is.
	 */
	public static String buildThumbnailUrl(String url, int width, int height) {
		// A null URL is returned unchanged too, so callers may pass a missing URL.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// A URL that already has a query gets "&": a.jpg?v=2 at 60 by 40 gives
		// a.jpg?v=2&size=60x40. A size parameter already present is not replaced.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + width + "x" + height;
	}
}
