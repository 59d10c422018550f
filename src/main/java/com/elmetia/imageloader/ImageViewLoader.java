/*
 * Shows images in a plain ImageView, casting each view it is given to ImageView, so any other view
 * type throws ClassCastException.
 */
package com.elmetia.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;

public class ImageViewLoader extends AbstractImageLoader {

	public ImageViewLoader(AdapterItem adapterItem, BitmapLoader iconsLoader) {
		super(adapterItem, iconsLoader);
	}
	
	public ImageViewLoader(ImageView imageView, BitmapLoader iconsLoader) {
		super(imageView, iconsLoader);
	}


	@Override
	protected void showLoadState(View imageSwitch, boolean bitmapIsLoaded) {
		// A cache miss puts the placeholder up at once; a hit leaves the current image for
		// loadImage to replace.
		if(!bitmapIsLoaded){
			this.showPlaceholder(imageSwitch);
		}
	}


	@Override
	protected void showBitmap(View imageSwitch, Bitmap bitmap) {
		ImageView iv = (ImageView) imageSwitch;
		iv.setImageBitmap(bitmap);
	}


	@Override
	protected void showPlaceholder(View imageSwitch) {
		ImageView iv = (ImageView) imageSwitch;
		// Looked up through the application context on each call, using getPlaceholderResId, so an
		// unset id falls back to the default image.
		Drawable defaultdrawable = AppContext.getContext().getResources().getDrawable(getPlaceholderResId());
		iv.setImageDrawable(defaultdrawable);
	}


	@Override
	protected ImageView getImageView(View imageSwitcher) {
		return (ImageView) imageSwitcher;
	}

	

}
