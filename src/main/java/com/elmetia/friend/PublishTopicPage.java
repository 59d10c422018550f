/*
 * Shows a topic editor that can start from shared text, a saved draft and a shared or picked
 * image, then posts the text and image bytes as a new topic in one category. Text is set from
 * sharingRequest and then replaced by the draft's content if the draft has any. Images arrive
 * three ways: the add button's picker, loadSharedImage through a page handler message, and
 * restoreDraft through the message dispatcher. Each way ends in addImageThumbnail, whose
 * cacheImageAndShow encodes the bitmap as JPEG and stores it in imageDataMap under its path. The
 * send button checks the trimmed text, and submitTopic posts the map's bytes.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.dialog.TextLimitHelper;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Settings;
import com.elmetia.model.UserProfile;
import com.elmetia.network.MessageDispatcher;
import com.elmetia.network.MessageHandler;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.tools.ImagePicker;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.DataChange;
import com.elmetia.user.DraftStore;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.TopicCache;
import com.elmetia.user.UserManager;

/**
 * page used for posting topic
 */
public class PublishTopicPage extends BasePage implements UserManager.LoginListener {

    /**
     * Category the topic is posted into, passed unchanged to postTopic.
     */
    private int categoryId = 0;
	/**
	 * Sharing input: value seeds the text, level chooses how an image is loaded, key is read as
	 * the image path for level 2, and flag triggers CoreContext.closeAll after a successful post.
	 */
	Settings sharingRequest;
    /**
     * Maps each image path to its JPEG bytes in insertion order. It is created on demand by
     * getImageDataMap and cleared in release.
     */
    private LinkedHashMap<String, byte[]> imageDataMap;

    public PublishTopicPage(boolean isSubPage, BasePage mPage, int categoryId, String title, Settings sharingRequest) {
        super(isSubPage);
        this.categoryId = categoryId;
        this.sharingRequest = sharingRequest;
        // Registering lets UserManager queue login changes for this page, which onDisplayed
        // collects through pollChanges.
        UserManager.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_topic;
    }

    @Override
    protected void initContentView(final View parentView) {
        Activity activity = BasePage.getCurrentActivity();
        final EditText contentEdit = (EditText) parentView.findViewById(R.id.topic_content);
        String hintStr = activity.getString(R.string.topic_content_hint);
        contentEdit.setHint(hintStr);
        contentEdit.setMaxLines(1000);
        // The shared text is set first; restoreDraft below replaces it when the stored draft holds
        // content.
        contentEdit.setText(this.sharingRequest.value);
        TextView surplusCharcater = (TextView) parentView.findViewById(R.id.surplus_character);
        TextLimitHelper textLimitHelper = new TextLimitHelper(activity);
        // Caps the topic at 1000 characters and shows the remaining count in surplusCharcater.
        textLimitHelper.bind(contentEdit, surplusCharcater, 1000);

        restoreDraft(parentView);

        loadSharedImage();
    }

    @Override
    protected void release() {
        super.release();
        // Dropping the map releases the held JPEG bytes; a later getImageDataMap call would start
        // from an empty map.
        imageDataMap = null;
    }

    @Override
    protected void onFirstShow() {
    }
    
    @Override
    public void onDisplayed() {
        super.onDisplayed();
        // Applies login changes queued while the page was hidden; the return value of
        // onLoginChanged is discarded.
        DataChange changes = UserManager.getInstance().pollChanges(this);
        if (changes != null) {
            onLoginChanged(changes.isLogin);
        }
    }
    
    @Override
    public void onVisibilityChanged(boolean isDisplay) {
    }

    /**
     * Load the shared image
     */
    private void loadSharedImage() {
        // Level 1 asks the user to pick an image, level 2 loads the file named by key, and any
        // other level adds no image.
        if (this.sharingRequest.level == 1) {
            // Open the image picker
            ImagePicker.pickImage(getCurrentActivity(), false, new ImagePicker.ImagePickListener() {
                @Override
                public void onImagePicked(byte fromType, Bitmap bitmap, String filePath) {
                    // The picked image is not added here; it is packed into message 1 with "path"
                    // and "image" entries, and handleMessage adds it.
                    Handler handler = getHandler();
                    HashMap<String, Object> obj = new HashMap<String, Object>();
                    obj.put("path", filePath);
                    obj.put("image", bitmap);
                    handler.sendMessage(handler.obtainMessage(1, obj));
                }
            });
        } else if (this.sharingRequest.level == 2) {
            // An empty key at level 2 means no shared image is loaded.
            if (!TextUtils.isEmpty(this.sharingRequest.key)) {
                new Thread() {
                    @Override
                    public void run() {
                        // The file is decoded on a separate thread at no more than 1024 by 1024; a
                        // null result sends no message.
                        Bitmap img = BitmapUtil.optimizeBitmap(sharingRequest.key, 1024, 1024);
                        if (img != null) {
                            Handler handler = getHandler();
                            HashMap<String, Object> obj = new HashMap<String, Object>();
                            obj.put("path", sharingRequest.key);
                            obj.put("image", img);
                            // Uses the same message shape as the picker branch, so both go through
                            // handleMessage and addSharedImage.
                            handler.sendMessage(handler.obtainMessage(1, obj));
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * add a shared image
     * @param bitmap Bitmap
     * @param filePath String
     */
    private void addSharedImage(Bitmap bitmap, String filePath) {
        // A null bitmap is dropped here; the level 1 picker callback forwards its bitmap without
        // checking it.
        if (bitmap != null) {
            addImageThumbnail(bitmap, filePath);
            getPageView().findViewById(R.id.topic_add_image).setVisibility(View.GONE);
            // Shows the image group and hides the add button once the thumbnail row is queued.
            getPageView().findViewById(R.id.topic_image_group).setVisibility(View.VISIBLE);
        }
    }

    private void restoreDraft(final View parentView) {
        final Activity mActivity = BasePage.getCurrentActivity();
        // A null draft leaves the text and images from sharingRequest as they are.
        final JSONObject json = DraftStore.loadDraft(mActivity);
        if (json != null) {
            startLoading();
            // A null default means a draft without a "content" key keeps the current text.
            String content = json.optString("content", null);
            if (content != null) {
                EditText contentEdit = (EditText) parentView.findViewById(R.id.topic_content);
                contentEdit.setText(content);
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JSONArray imageArray = json.optJSONArray("images");
                    // A missing "images" array gives a length of 0, so the loop is skipped.
                    int len = imageArray == null ? 0 : imageArray.length();
                    for (int i = 0; i < len; i++) {
                        String imagePath = imageArray.optString(i);
                        int wh = mActivity.getResources().getDimensionPixelSize(R.dimen.draft_image_size);
                        // Each draft image is decoded on the worker at draft_image_size. One
                        // handler is registered per image, and that handler skips an image whose
                        // decode returned null.
                        Bitmap bitmap = BitmapUtil.optimizeBitmap(imagePath, wh, wh);
                        MessageDispatcher.getInstance().registerHandler(new MessageHandler() {
                            @Override
                            public void onMessage(Message msg) {
                                if (bitmap != null) {
                                	// Each draft image turns loading back on, and
                                	// addImageThumbnail turns it off again, either for a duplicate
                                	// path or once the bytes are stored.
                                	startLoading();
                                    addImageThumbnail(bitmap, imagePath);
                                }
                            }
                        });
                    }
                }
            }).start();
            // This runs right after the worker thread starts, not after the draft images arrive;
            // those manage loading in their own handlers.
            stopLoading();
        }
    }

    private void clearDraft() {
        // Deletes the stored draft, so a later restoreDraft finds nothing.
        DraftStore.clearDraft(BasePage.getCurrentActivity());
    }
    
    @Override
    protected void onViewCreated(final Activity activity, final View parentView) {
        TitleBarInfo barInfo = getTitleBarInfo();
        // The send listener reads the field when it is clicked; if the text fails isContentValid,
        // no request is made.
        setRightButton(R.drawable.send_button_icon, R.drawable.send_button_background, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // check the content
                final EditText contentEdit = (EditText) parentView.findViewById(R.id.topic_content);
                if (isContentValid(contentEdit.getEditableText().toString())) {
                    submitTopic();
                }
            }
        });

        setTitleBarInfo(barInfo);
    }

    private void addImageThumbnail(Bitmap bitmap, String filePath) {
        final Activity mActivity = BasePage.getCurrentActivity();
        // A path already in the map is not added twice; only the loading state is ended.
        if (getImageDataMap().containsKey(filePath)) {
            stopLoading();
        } else {
            final ViewGroup imageGroup = (ViewGroup) getPageView().findViewById(R.id.topic_image_group);
            // Inflated with attachToRoot false so the row can be wired up before it is added to
            // the group.
            final View imageLayout = mActivity.getLayoutInflater().inflate(R.layout.image_item, imageGroup, false);
            final ImageView thumbnailImage = (ImageView) imageLayout.findViewById(R.id.item_image);
            ImageView deleteImage = (ImageView)imageLayout.findViewById(R.id.item_delete);
            // bind click events
            deleteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    imageGroup.removeView(imageLayout);
                    // Removing the entry empties the map once the last image is gone, so the
                    // add-image click passes its size check again.
                    getImageDataMap().remove(filePath);
                    // The group and the add button change only once the last image is gone.
                    if (imageGroup.getChildCount() == 0) {
                        getPageView().findViewById(R.id.topic_add_image).setVisibility(View.VISIBLE);
                        imageGroup.setVisibility(View.GONE);
                    }
                    // The saved draft is cleared on every image removal, so a later restore brings
                    // back neither its images nor its text.
                    clearDraft();
                }
            });
            thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview shows the stored JPEG bytes; before the cache handler has run,
                    // the lookup returns null.
                    byte[] data = getImageDataMap().get(filePath);
                    ScreenshotPreviewPage page = new ScreenshotPreviewPage(false, data, null);
                    PageDialogLauncher.show(page);
                }
            });
            imageGroup.addView(imageLayout);
            // The add button is hidden as soon as a row exists; the delete handler shows it again
            // only when the group is empty.
            getPageView().findViewById(R.id.topic_add_image).setVisibility(View.GONE);
            cacheImageAndShow(filePath, bitmap, thumbnailImage);
        }
    }
    
    /**
     * The synchronized keyword covers only starting the thread. The map write happens later, on
     * the UI thread once the worker has encoded the image.
     */
    private synchronized void cacheImageAndShow(final String filePath, final Bitmap bitmap, final ImageView imageview) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes as JPEG at quality 60 on the worker thread; these bytes are both the
                // upload and the source of the thumbnail.
                final byte[] data = BitmapUtil.bitmapToJpeg(bitmap, 60);
                MessageDispatcher.getInstance().registerHandler(new MessageHandler() {
                    @Override
                    public void onMessage(Message msg) {
                        // The map is only touched on the UI thread.
                        getImageDataMap().put(filePath, data);
                        stopLoading();
                        Activity mActivity = BasePage.getCurrentActivity();
                        int wh = mActivity.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
                        // The thumbnail is decoded back from the compressed bytes at
                        // image_thumbnail_size on both sides.
                        imageview.setImageBitmap(BitmapUtil.optimizeBitmap(data, wh, wh));
                    }
                });
            }

        }).start();

    }
    
    private void submitTopic() {
        // When checkLogin fails, nothing is posted and loading is never started.
        if (PageUtils.checkLogin(this)) {
            final Activity mActivity = BasePage.getCurrentActivity();
            final EditText contentEdit = (EditText) getPageView().findViewById(R.id.topic_content);
            String content = contentEdit.getEditableText().toString();
            startLoading();
            ArrayList<byte[]> images = new ArrayList<byte[]>();
            // Walks the entries in insertion order, so images are posted in the order their bytes
            // were stored.
            Iterator<Map.Entry<String, byte[]>> iter = getImageDataMap().entrySet().iterator();
            ArrayList<Map.Entry<String, byte[]>> bean = new ArrayList<Map.Entry<String, byte[]>>();
            while(iter.hasNext()) {
                Map.Entry<String, byte[]> entry = iter.next();
                bean.add(entry);
                if (!"".equals(entry.getValue())) {
                    images.add(entry.getValue());
                }
            }
            // AuthCheckListener wraps the response listener; its onAuthFailed override only ends
            // the loading state.
            AuthCheckListener authCheckListener = new AuthCheckListener(this, new ResponseListener() {

                @Override
                public void onResponse(final ResponseObject responseObject) {
                    // A page closed during the request ignores the response, including
                    // stopLoading.
                    if (!isClosed()) {
                        // Response handling touches views and shows toasts, so it runs on the UI
                        // thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                int messageResId = R.string.topic_publish_success;
                                String text = mActivity.getString(messageResId);
                                if (responseObject.isSuccess()) {
                                    // success, refresh the data
                                    text = mActivity.getString(messageResId);
                                    // The topic cache is given null here rather than a topic
                                    // model.
                                    TopicCache.getInstance().cacheTopic(null);
                                    UserProfile mUserModel = UserManager.getInstance().getCurUser();
                                    // The user's topic count is raised and saved locally, so the
                                    // profile reflects the new topic without a fetch.
                                    mUserModel.topicCount += 1;
                                    UserManager.getInstance().saveUser(mUserModel);
                                    ModelCacheManager.getInstance().refresh();
                                    ToastUtil.show(R.string.topic_publish_success);
                                    close();
                                    // When sharingRequest.flag is set, closing this page is
                                    // followed by CoreContext.closeAll.
                                    if (sharingRequest.flag) {
                                        CoreContext.closeAll();
                                    }
                                } else {
                                    KTLog.d("YpPublishTopicPage", "denny all friend request, errorCode = " + responseObject.getErrorCode());
                                    switch (responseObject.getErrorCode()) {
                                    // 10101 is shown with the module_forbidden text; every other
                                    // code uses the ErrorHelper message.
                                    case 10101:
                                        messageResId = R.string.module_forbidden;
                                        text = BasePage.getCurrentActivity().getString(messageResId);
                                        break;
                                    default:
                                        text = ErrorHelper.getErrorMessage(responseObject);
                                        break;
                                    }
                                    // If ErrorHelper returns no message, no toast is shown.
                                    if (text != null) {
                                        ToastUtil.show(text);
                                    }
                                }
                            }
                        });
                    }
                }
            }) {
                @Override
                public void onAuthFailed() {
                    // A failed auth check only ends loading; the page stays open with its text and
                    // images.
                    stopLoading();
                }
            };
            // Sends the text, the category, the image bytes, the game id and the current token;
            // the result arrives at authCheckListener.
            GameApi.getInstance().postTopic(content, categoryId, images, BaseInfo.gameId, UserManager.getInstance().getToken(), authCheckListener);
        }
    }

    private boolean isContentValid(String topicContent) {
        // Trimming makes whitespace-only text fail: "   " trims to "", so the empty toast shows
        // and false is returned.
        if (topicContent == null || TextUtils.isEmpty(topicContent.trim())) {
            ToastUtil.show(R.string.content_empty);
            return false;
        } else {
            return true;
        }
    }

    private HashMap<String, byte[]> getImageDataMap() {
        // Creates the map on first use and again after release has cleared it.
        if (imageDataMap == null) {
            imageDataMap = new LinkedHashMap<String, byte[]>();
        }
        return imageDataMap;
    }
    
    @Override
    public boolean onLoginChanged(boolean isLogin) {
        // Returns the negation of isLogin: false when logged in, true when logged out.
        return isLogin ? false : true;
    }

    @Override
    public int[] getClickViewIds() {
        // Only the add-image view is listed, so onClick handles that single id.
        return new int[]{R.id.topic_add_image
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Activity activity = getCurrentActivity();
        if (id == R.id.topic_add_image) {
            com.lanvotec.util.KeyboardUtil.hideKeyboard(view);
            // A picker opens only while the map is empty; once an image's bytes are stored, the
            // click does nothing.
            if (getImageDataMap().size() < 1) {
                ImagePicker.pickImage(activity, CoreContext.getRootView().findViewById(R.id.root_container), this, true,  false, new ImagePicker.ImagePickListener() {
                    @Override
                    public void onImagePicked(byte fromType, Bitmap bitmap, String filePath) {
                        if (bitmap != null) {
                            // After the row is added, the image group is shown and the add button
                            // hidden; the delete handler reverses this only when the group
                            // empties.
                            addImageThumbnail(bitmap, filePath);
                            getPageView().findViewById(R.id.topic_add_image).setVisibility(View.GONE);
                            getPageView().findViewById(R.id.topic_image_group).setVisibility(View.VISIBLE);
                        }

                    }
                    
                });
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
        case 1:
            // The cast relies on loadSharedImage building this map with a String under "path" and
            // a Bitmap under "image".
            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
            String path = (String) params.get("path");
            Bitmap img = (Bitmap) params.get("image");
            addSharedImage(img, path);
            break;
        default:
            result = super.handleMessage(msg);
        }
        return result;
    }
}
