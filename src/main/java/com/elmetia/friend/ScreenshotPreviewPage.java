/*
 * Shows a screenshot full screen in a movable image view over a nearly opaque black backdrop, and
 * closes when the image reports a dismiss. The image comes from the first source that is set. Raw
 * bytes are decoded in memory, a file path is scaled down to fit 1024 by 1024, and a URL becomes a
 * 768 by 1024 thumbnail loaded through the shared bitmap loader. release drops all three source
 * references.
 */
package com.elmetia.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.res.R;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.widget.YoMoveImage;

public class ScreenshotPreviewPage extends BasePage {

    private byte[] imageData;
    private String imagePath;
    private String imageUrl;

    public ScreenshotPreviewPage(boolean isSubPage, byte[] imageDate, String imageUrl) {
        super(isSubPage);

        this.imageData = imageDate;
        this.imageUrl = imageUrl;
        
        // Alpha 245 of 255 leaves the black backdrop slightly see-through; the page view already
        // exists here in the constructor.
        this.getPageView().setBackgroundColor(Color.argb(245, 0, 0, 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykpl_share_screenshot_preview;
    }

    @Override
    protected void initContentView(View pageRoot) {
        YoMoveImage image = (YoMoveImage) pageRoot.findViewById(R.id.elmetia_screenshot_preview_image);
        // Cleared first so that no earlier bitmap stays visible, which is what remains shown when
        // no source is set.
        image.setImageBitmap(null);
        image.setOnMoveListener(new YoMoveImage.OnMoveListener() {

            @Override
            public void onScale(float scale) {

            }

            @Override
            public void onDismiss() {
                close();
            }
        });

        if (imageData != null) {
            Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            image.setImageBitmap(bm);
        }
        else if (imagePath != null) {
            Bitmap bm = BitmapUtil.optimizeBitmap(imagePath, 1024, 1024);
            KTLog.d("LanvotecScreenshot", "Preview screenshot,size=" + bm.getWidth() + "x" + bm.getHeight());
            image.setImageBitmap(bm);

        } else if (imageUrl != null && imageUrl.length() > 0) {

            // Reached only with a non-empty URL and no bytes or path; ImageLoaderHolder is set up
            // before its loader is fetched.
            ImageLoaderHolder.init();
            // 初始化
            BitmapLoader loader = ImageLoaderHolder.getBitmapLoader();
            ImageDisplayer imageTool = new ImageDisplayer(image, loader);
            String screenshotThumbUrl = ImageDisplayer.buildThumbnailUrl(imageUrl, 768, 1024);
            imageTool.loadImage(screenshotThumbUrl, image);
        }

    }

    @Override
    protected void onFirstShow() {

    }

    @Override
    protected void release() {
        // Clearing the sources lets the byte array be freed once the page is released.
        imageData = null;
        imagePath = null;
        imageUrl = null;

    }

    @Override
    public void onVisibilityChanged(boolean isUserDisplay) {

    }

    @Override
    public int[] getClickViewIds() {
        return null;
    }
}
