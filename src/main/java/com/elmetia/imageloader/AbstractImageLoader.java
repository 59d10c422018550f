/*
 * Shows a bitmap from a BitmapLoader in a view, with a placeholder until it arrives, and leaves
 * how each view kind displays things to four abstract hooks. loadImage checks the loader's cache,
 * shows the bitmap or placeholder, and can start a load through the callback that initLoader
 * attached to loadState. When the load finishes, that callback updates loadState and shows the
 * result by rebinding the adapter item's view holder or by setting the bitmap on the stored
 * ImageView.
 */
package com.elmetia.imageloader;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.core.AdapterItem;
import com.elmetia.res.R.DrawableRes;

public abstract class AbstractImageLoader {
   
	
	
	private boolean touchFeedbackEnabled;
	protected ImageView imageView;
    private View.OnTouchListener touchListener;
    protected ImageLoadState loadState;
	private BitmapLoader iconsLoader;
	private BitmapLoadCallback loadListener;
	protected int placeholderResId;
	private AdapterItem adapterItem;
	
	

	public AbstractImageLoader(AdapterItem adapterItem, BitmapLoader iconsLoader) {
		this.adapterItem = adapterItem;
		this.iconsLoader = iconsLoader;
		initLoader();
	}
	
	public AbstractImageLoader(ImageView imageView, BitmapLoader iconsLoader) {
		this.imageView = imageView;
		this.iconsLoader = iconsLoader;
		initLoader();
	}

	public void setPlaceholderResId(int replaceResId) {
		placeholderResId = replaceResId;
	}
	
	/**
	 * A zero or negative id counts as unset and is replaced by DrawableRes.defaultImage, which is
	 * then kept; after setPlaceholderResId(0) this returns the default image.
	 */
	protected int getPlaceholderResId(){
		if(placeholderResId <= 0){
			placeholderResId = DrawableRes.defaultImage;
		}
		return placeholderResId;
	}
	
	private void initLoader() {
		loadState = new ImageLoadState();
		loadState.setLoadCallback(new BitmapLoadCallback() {

			@Override
			public void onLoadStarted() {
				if (loadListener != null) {
				    loadListener.onLoadStarted();
				}
				loadState.setLoading(true);
			}

			@Override
			public void onLoaded(Bitmap bitmap) {
				if (loadListener != null) {
					loadListener.onLoaded(bitmap);
				}
				loadState.setLoading(false);
				
				// A null bitmap clears loading but leaves loaded unset and shows nothing.
				if (bitmap != null) {
					loadState.setLoaded(true);
					
					// adapterItem wins over imageView, and the holder redraws from item data, not
					// from this bitmap; with no holder attached nothing is shown and onImageLoaded
					// is skipped.
					if(adapterItem != null){
						if(adapterItem.getViewHolder() != null){
							adapterItem.getViewHolder().bindData(adapterItem.getItemData());
							onImageLoaded();
						}
					}else if(imageView != null){
						imageView.setImageBitmap(bitmap);
						onImageLoaded();
					}
				}
			}
		});
	}

	protected void onImageLoaded(){}
	
	/**
	 * 加载图标并应用.一般情况下都用此函数,在网络异常或sd卡加载无数据的情况下,会显示默认图标
	 * @param url
	 * @param imageSwitcher 可以是Button,TextView等不同的View,根据传入的不同作不同处理
	 * @return 如果图标在内存中,则加载成功返回
	 */
	public boolean loadImage(String url, View imageSwitcher) {
		return loadImage(url, imageSwitcher, true);
	}
	
	
	/**
	 * Returns true whenever the cache holds the bitmap, even though the bitmap is shown only once
	 * loadState is loaded; otherwise the placeholder goes up and a load is requested as on a miss.
	 * Passing false for the last argument shows the placeholder without loading.
	 */
	public boolean loadImage(String url, View imageSwitch, boolean isLoadFromNetOrSdCard){
		Bitmap bitmap = iconsLoader.getCachedBitmap(url);
		
		boolean isLoadedFromCache = bitmap != null;
		
		showLoadState(imageSwitch, isLoadedFromCache);
		
		applyTouchFeedback(imageSwitch);
		
		if(loadState.isLoaded() && bitmap != null){
			showBitmap(imageSwitch, bitmap);
		}else{
			showPlaceholder(imageSwitch);
			if(isLoadFromNetOrSdCard && loadState.canLoad()){
				iconsLoader.loadBitmap(url, loadState.getLoadCallback());
			}
		}
		return isLoadedFromCache;
	}
	
	
	private void applyTouchFeedback(View imageSwitcher){
		if(touchFeedbackEnabled){
			imageSwitcher.setOnTouchListener(getTouchListener());
		}
	}
	
	



	private View.OnTouchListener getTouchListener() {
		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imageViewTarget = getImageView(v);
					int action = event.getAction();
					// Pressing dims the drawable to alpha 128 of 255; release, an outside touch or
					// a cancel restores full opacity.
					if (action == MotionEvent.ACTION_DOWN) {
						imageViewTarget.getDrawable().setAlpha(128);
						v.invalidate();
					} else if (action == MotionEvent.ACTION_UP
							|| action == MotionEvent.ACTION_OUTSIDE
							|| action == MotionEvent.ACTION_CANCEL) {
						imageViewTarget.getDrawable().setAlpha(255);
						v.invalidate();
					}
					// Returning false leaves the event unconsumed, so click handling on the view
					// still runs.
					return false;
				}
			};
		}
		return touchListener;
	}

	protected abstract void showLoadState(View imageSwitch, boolean bitmapIsLoaded);

	
	protected abstract void showBitmap(View imageSwitch, Bitmap bitmap);
	
	protected abstract void showPlaceholder(View imageSwitch);
	
	protected abstract ImageView getImageView(View imageSwitcher);
	
	
}
