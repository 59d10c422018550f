package com.elmetia.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dralevo.run.activity.R;
import com.elmetia.activity.GetPhotoActivity;
import com.elmetia.activity.PhotoCallback;
import com.elmetia.activity.PhotoResult;
import com.elmetia.friend.BasePage;

/**
 * Lets the player pick an image from the gallery for a topic or a reply.
 */
public class ImagePicker {
	/** fromType of an image picked from the gallery */
	public static final byte FROM_ALBUM = 1;

	public interface ImagePickListener {
		void onImagePicked(byte fromType, Bitmap bitmap, String filePath);
	}

	/**
	 * Opens the gallery (GetPhotoActivity), cropping to a square when needCrop; the picked image
	 * and its uri reach the listener.
	 */
	public static void pickImage(Activity activity, boolean needCrop, final ImagePickListener listener) {
		// The callback is one static slot, set before the activity starts so GetPhotoActivity
		// finds it. A later pickImage replaces it, so only the latest listener hears a result.
		PhotoResult.callback = new PhotoCallback() {
			public void onPhotoSelected(Bitmap bitmap, String url) {
				listener.onImagePicked(FROM_ALBUM, bitmap, url);
			}
		};
		Intent intent = new Intent(activity, GetPhotoActivity.class);
		intent.putExtra("need_crop", needCrop);
		activity.startActivity(intent);
	}

	/**
	 * First offers the source in a menu over the anchor's window (see PopupMenuHelper), then picks
	 * from the gallery, uncropped.
	 */
	public static void pickImage(final Activity activity, View anchor, BasePage page, boolean showTitle,
			boolean showCancel, final ImagePickListener listener) {
		String title = showTitle ? activity.getString(R.string.s_kt_title_choose_photo) : null;
		String[] names = { activity.getString(R.string.s_kt_sheet_photo) };
		PopupMenuHelper.showMenu(activity, anchor, page, title, new int[] { FROM_ALBUM }, names, showCancel,
				new PopupMenuHelper.OnItemSelectedListener() {
					public void onItemSelected(int action, String name) {
						// FROM_ALBUM is the only entry, so the action is not checked here.
						pickImage(activity, false, listener);
					}
				});
	}
}
