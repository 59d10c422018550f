package com.elmetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

/**
 * Lets the user pick an image from the gallery, crops it to a square when the intent's
 * "need_crop" extra asks, hands it to PhotoResult.callback and finishes. Nothing is handed on
 * when the user backs out.
 */
public class GetPhotoActivity extends Activity {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	private Uri picked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no screen of its own; the picker opens straight away.
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or missing result at either step finishes without calling the callback.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		if (requestCode == REQUEST_PICK) {
			// Kept for deliver, which passes this uri as the url even when the bitmap comes from
			// the crop.
			picked = data.getData();
			if (getIntent().getBooleanExtra("need_crop", false)) {
				Intent crop = new Intent("com.android.camera.action.CROP");
				crop.setDataAndType(picked, "image/*");
				crop.putExtra("crop", "true");
				crop.putExtra("aspectX", 1);
				crop.putExtra("aspectY", 1);
				crop.putExtra("outputX", 200);
				crop.putExtra("outputY", 200);
				// return-data makes the crop hand back the bitmap in the "data" extra read on the
				// REQUEST_CROP branch.
				crop.putExtra("return-data", true);
				startActivityForResult(crop, REQUEST_CROP);
				return;
			}
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(picked));
			} catch (FileNotFoundException e) {
				// nothing to hand on
			}
			// If the stream couldn't be opened, bitmap is null and deliver only finishes.
			deliver(bitmap);
		} else if (requestCode == REQUEST_CROP) {
			deliver(data.getParcelableExtra("data"));
		}
	}

	private void deliver(Bitmap bitmap) {
		if (bitmap != null && PhotoResult.callback != null) {
			PhotoResult.callback.onPhotoSelected(bitmap, picked.toString());
		}
		finish();
	}
}
