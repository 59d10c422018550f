/*
 * Shows a reply editor for one feed topic, lets the user attach a picked image, and posts the text
 * with the image bytes as a reply to that topic. A picked bitmap goes from the image picker to
 * addImageThumbnail, which adds a thumbnail row and passes the bitmap to cacheImageAndShow. There
 * a worker thread encodes it as JPEG, and a dispatcher handler stores the bytes in imageDataMap
 * under the file path and draws the thumbnail. The send button runs isContentValid and then
 * submitReply, which reads the bytes back out of that map. On success the topic's reply count, the
 * user's count and the caches are updated before the page closes.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.graphics.Bitmap;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.dialog.TextLimitHelper;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.network.MessageDispatcher;
import com.elmetia.network.MessageHandler;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.tools.ImagePicker;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.DataChange;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.TopicCache;
import com.elmetia.user.UserManager;

/**
 * Registers itself as a UserManager login listener when built; queued login changes are pulled in
 * onDisplayed.
 */
public class PublishReplyPage extends BasePage implements UserManager.LoginListener {

    /**
     * Maps a picked image's file path to its JPEG bytes. The LinkedHashMap keeps insertion order,
     * so submitReply sends images in the order they were stored. getImageDataMap creates it on
     * demand, and release sets it back to null.
     */
    private LinkedHashMap<String, byte[]> imageDataMap;
    /**
     * Topic being replied to: its id goes with the request, and its reply count is raised after a
     * successful reply.
     */
    private FeedItem topicModel;

    public PublishReplyPage(boolean isSubPage, FeedItem topicModel) {
        super(isSubPage);
        this.topicModel = topicModel;
        // Registering lets UserManager queue login changes for this page, which onDisplayed
        // collects through pollChanges.
        UserManager.getInstance().addListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_reply;
    }

    @Override
    protected void initContentView(final View parentView) {
        EditText contentEdit = (EditText) parentView.findViewById(R.id.reply_content);
        contentEdit.setMaxLines(1000);
        View showAddActionView = parentView.findViewById(R.id.reply_image_actions);
        View btnAddImage = parentView.findViewById(R.id.reply_add_image);
        // The page starts with the image row hidden and the add button shown. addImageThumbnail,
        // the picker callback and the delete handler switch these two as an image comes and goes.
        showAddActionView.setVisibility(View.GONE);
        btnAddImage.setVisibility(View.VISIBLE);
        TextView surplusCharacter = (TextView) parentView.findViewById(R.id.surplus_character);
        Activity mActivity = BasePage.getCurrentActivity();
        TextLimitHelper textLimitHelper = new TextLimitHelper(mActivity);
        // Caps the reply at 1000 characters and keeps the remaining count in surplusCharacter up
        // to date as the user types.
        textLimitHelper.bind(contentEdit, surplusCharacter, 1000);
    }
    
    @Override
    protected void release() {
        super.release();
        // Dropping the map releases the held JPEG bytes; getImageDataMap would build a fresh empty
        // map if it were called again.
        imageDataMap = null;
        topicModel = null;
    }

    @Override
    protected void onFirstShow() {
    }
    
    @Override
    public void onDisplayed() {
        super.onDisplayed();
        // Applies login changes queued while the page was hidden; the boolean returned by
        // onLoginChanged is not used here.
        DataChange changes = UserManager.getInstance().pollChanges(this);
        if (changes != null) {
            onLoginChanged(changes.isLogin);
        }
    }
    
    @Override
    public void onVisibilityChanged(boolean isDisplay) {
    }

    @Override
    protected void onViewCreated(final Activity activity, final View parentView) {
        TitleBarInfo barInfo = getTitleBarInfo();
        // The send listener reads the field when it is clicked, so it always checks the current
        // text; text that fails the check only produces a toast.
        setRightButton(R.drawable.send_button_icon, R.drawable.send_button_background, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check the content
                final EditText contentEdit = (EditText) parentView.findViewById(R.id.reply_content);
                if (isContentValid(contentEdit.getEditableText().toString())) {
                    submitReply();
                }
            }
        });

        setTitleBarInfo(barInfo);
    }

    private void addImageThumbnail(Bitmap bitmap, String filePath) {
        final Activity mActivity = BasePage.getCurrentActivity();
        // A path already in the map means this image is stored, so only the loading state started
        // by the picker is ended and no second row is made.
        if (getImageDataMap().containsKey(filePath)) {
            stopLoading();
        } else {
            final View parentView = getPageView();
            final ViewGroup imageGroup = (ViewGroup) parentView.findViewById(R.id.reply_image_group);
            // Inflated with attachToRoot false so the row can be wired up before it is added to
            // the group below.
            final View imageLayout = mActivity.getLayoutInflater().inflate(R.layout.image_item, imageGroup, false);
            final ImageView thumbnailImage = (ImageView) imageLayout.findViewById(R.id.item_image);
            ImageView deleteImage = (ImageView) imageLayout.findViewById(R.id.item_delete);
            final View btnAddImage = parentView.findViewById(R.id.reply_add_image);
            // bind click events
            deleteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing the entry empties the map again, so the add-image click passes its
                    // size check and a new image can be picked.
                    imageGroup.removeView(imageLayout);
                    getImageDataMap().remove(filePath);
                    parentView.findViewById(R.id.reply_image_actions).setVisibility(View.GONE);
                    btnAddImage.setVisibility(View.VISIBLE);
                }
            });
            thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview shows the stored JPEG bytes, not the original bitmap; until
                    // cacheImageAndShow's handler has stored them, this lookup returns null.
                    byte[] data = getImageDataMap().get(filePath);
                    ScreenshotPreviewPage page = new ScreenshotPreviewPage(false, data, null);
                    PageDialogLauncher.show(page);
                }
            });
            imageGroup.addView(imageLayout);
            btnAddImage.setVisibility(View.GONE);
            // Loading stays on until cacheImageAndShow's handler has stored the bytes and drawn
            // the thumbnail.
            cacheImageAndShow(filePath, bitmap, thumbnailImage);
        }
    }
    
    /**
     * The synchronized keyword only guards starting the thread. The map put runs on the UI thread,
     * as every other use of the map does.
     */
    private synchronized void cacheImageAndShow(final String filePath, final Bitmap bitmap, final ImageView imageview) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Encodes as JPEG at quality 60 on the worker thread; these bytes are both what
                // gets uploaded and what the thumbnail is decoded from.
                final byte[] data = BitmapUtil.bitmapToJpeg(bitmap, 60);
                // Hands the map put and the thumbnail update to the dispatcher so they run on its
                // handler, not on this worker thread.
                MessageDispatcher.getInstance().registerHandler(new MessageHandler() {
                    @Override
                    public void onMessage(Message msg) {
                        getImageDataMap().put(filePath, data);
                        Activity mActivity = getCurrentActivity();
                        stopLoading();
                        // The thumbnail is decoded from the compressed bytes at the
                        // image_thumbnail_size dimension on both sides, so it shows the quality
                        // that will be uploaded.
                        int wh = mActivity.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
                        imageview.setImageBitmap(BitmapUtil.optimizeBitmap(data, wh, wh));
                    }
                });
            }
            
        }).start();
    }
    
    private void submitReply() {
        // checkLogin gates the whole send: when it fails, nothing is posted and loading is never
        // started.
        if (PageUtils.checkLogin(this)) {
            final Activity mActivity = getCurrentActivity();
            final EditText contentEdit = (EditText) getPageView().findViewById(R.id.reply_content);
            String content = contentEdit.getEditableText().toString();
            startLoading();
            ArrayList<byte[]> images = new ArrayList<byte[]>();
            // Copies the JPEG bytes in insertion order; an image whose encoding handler has not
            // run yet is not in the map and is not sent.
            Iterator<byte[]> iter = getImageDataMap().values().iterator();
            while(iter.hasNext()) {
                images.add(iter.next());
            }
            // AuthCheckListener wraps the response listener; its onAuthFailed override below only
            // ends the loading state.
            AuthCheckListener authCheckListener = new AuthCheckListener(this, new ResponseListener() {

                @Override
                public void onResponse(final ResponseObject responseObject) {
                    // If the page closed while the request was in flight, the response is ignored
                    // entirely, including stopLoading.
                    if (!isClosed()) {
                        // Response handling touches views and shows toasts, so it is moved onto
                        // the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                int messageResId = R.string.reply_success;
                                String text = mActivity.getString(messageResId);
                                if (responseObject.isSuccess()) {
                                    messageResId = R.string.reply_success;
                                    // The reply count and the user's count are raised locally, so
                                    // the cached topic and the saved profile reflect the reply
                                    // without a new fetch.
                                    topicModel.setReplyCount(topicModel.getReplyCount() + 1);
                                    UserProfile loginUser = UserManager.getInstance().getCurUser();
                                    loginUser.topicCount += 1;
                                    UserManager.getInstance().saveUser(loginUser);
                                    TopicCache.getInstance().cacheTopic(topicModel);
                                    text = mActivity.getString(messageResId);
                                    // The page closes before ModelCacheManager refreshes; the
                                    // success toast is shown after both.
                                    close();
                                    ModelCacheManager.getInstance().refresh();
                                } else {
                                    KTLog.d("YpPublishReplyPage", "publishTopicReply failed, errorCode = " + responseObject.getErrorCode());
                                    switch (responseObject.getErrorCode()) {
                                    // The rate-limit code gets one of two texts, depending on
                                    // whether the server sent a time in the extra.
                                    case 150105:
                                        // the extra value holds the time (in seconds) when replying is allowed again
                                        if (TextUtils.isEmpty(responseObject.getErrorExtra())) {
                                            messageResId = R.string.reply_too_frequent;
                                            text = mActivity.getString(messageResId);
                                        } else {
                                            messageResId = R.string.reply_too_frequent_until;
                                            // The extra is in seconds and Date wants milliseconds:
                                            // an extra of "90" becomes 90 * 1000 = 90000 ms after
                                            // the epoch.
                                            Date date = new Date(Long.parseLong(responseObject.getErrorExtra()) * 1000L);
                                            // reply_too_frequent_until is a format string with one
                                            // slot, filled with the date formatted by DateUtil.
                                            text = String.format(mActivity.getString(messageResId), com.lanvotec.util.DateUtil.formatDate(mActivity, date));
                                        }
                                        break;
                                    // This code shows the error's text as well.
                                    case 150302:
                                        text = ErrorHelper.getErrorMessage(responseObject);
                                        break;
                                    default:
                                        text = ErrorHelper.getErrorMessage(responseObject);
                                        break;
                                    }
                                }
                                // Every branch reaches this single toast, carrying the success
                                // text, a rate-limit text or the ErrorHelper message.
                                ToastUtil.show(text);
                            }
                        });
                    }
                }
            }){

                @Override
                public void onAuthFailed() {
                    // A failed auth check only ends loading; no toast is shown here and the page
                    // stays open.
                    stopLoading();
                    
                }
                
            };
            // Sends the game id, the text, the image bytes, the topic id and the current token;
            // the result arrives at authCheckListener.
            GameApi.getInstance().postTopicReply(BaseInfo.gameId, content, images, topicModel.getTopicId(), UserManager.getInstance().getToken(), authCheckListener);
        }
    }

    private boolean isContentValid(String topicReplyContent) {
        boolean result = false;
        // Only null or empty text fails; text of only spaces passes, because nothing is trimmed
        // here.
        if (topicReplyContent == null || topicReplyContent.length() < 1 || TextUtils.isEmpty(topicReplyContent)) {
            result = false;
            ToastUtil.show(R.string.content_empty);
        } else {
            result = true;
        }
        return result;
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
    protected void onPreClose() {
    }

    @Override
    public int[] getClickViewIds() {
        // Only the add-image view is listed, so onClick handles that single id.
        return new int[]{R.id.reply_add_image
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Activity activity = getCurrentActivity();
        if (id == R.id.reply_add_image) {
            // The keyboard is hidden before the picker opens over root_container.
            com.lanvotec.util.KeyboardUtil.hideKeyboard(v);
            // A picker opens only while no image is stored, so a click after an image is attached
            // does nothing.
            if (getImageDataMap().size() < 1) {
                ImagePicker.pickImage(activity, CoreContext.getRootView().findViewById(R.id.root_container), this, true,false, new ImagePicker.ImagePickListener() {
                    @Override
                    public void onImagePicked(byte fromType, Bitmap bitmap, String filePath) {
                        if (bitmap != null) {
                            // Loading starts here and ends in addImageThumbnail for a duplicate
                            // path, or in the cache handler once the image is stored.
                            startLoading();
                            addImageThumbnail(bitmap, filePath);
                            View parentView = getPageView();
                            // Swaps the add button for the image row; the delete handler switches
                            // them back.
                            parentView.findViewById(R.id.reply_add_image).setVisibility(View.GONE);
                            parentView.findViewById(R.id.reply_image_actions).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
