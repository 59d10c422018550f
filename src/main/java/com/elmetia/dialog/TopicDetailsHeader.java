/*
 * Builds and keeps the header view for a topic's detail screen: author avatar, name, time, like
 * count, content, image thumbnails, and report, delete and like buttons. The constructor runs
 * initViews, bindListeners and bindData in that order, because the listeners and refresh use the
 * view fields that initViews fills in. refresh can be called again to redraw the like count, the
 * report or delete visibility, the avatar and the first image from a newer model. The click
 * handlers always act on the model given to the constructor. Report, delete and like each check
 * login, then call GameApi through an AuthCheckListener, and handle error code 150105 with the
 * same ban-message branch.
 */
package com.elmetia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.util.DateUtil;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.core.AppContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.PageDialogLauncher;
import com.elmetia.friend.PageUtils;
import com.elmetia.friend.ScreenshotPreviewPage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.TopicCache;
import com.elmetia.user.UserManager;

import java.util.Date;

public class TopicDetailsHeader
{
	/**
	 * Set once in the constructor; every click handler reads this model, not the one later passed
	 * to refresh.
	 */
	private FeedItem topicModel;
	private BasePage previousPage;
	private View headerView;

	private ImageView avatarView;
	
	/**
	 * Package-private and created in initViews; refresh uses it, so refresh fails if called before
	 * initViews.
	 */
	ImageDisplayer avatarLoader;
	
	private TextView likeCountView;
	/**
	 * One view per image URL of the topic, all added to imageContainer in URL order.
	 */
	private ImageView[] imageViews;
	private ViewGroup imageContainer;
	private ImageView firstImageView;

	private ImageView reportButton;
	private ImageView deleteButton;
	private ImageView likeButton;
	private TextView reportLabel;
	private TextView deleteLabel;

	/**
	 * Static, so all instances share it, and each constructor reloads it from resources.
	 */
	private static String likeCountFormat;

	public TopicDetailsHeader(BasePage page, FeedItem model)
	{
		previousPage = page;
		topicModel = model;
		likeCountFormat = AppContext.getContext().getString(R.string.like_count_format);

		// Views must exist before listeners are attached in bindListeners() and before data is
		// bound in bindData().
		init();
	}

	private void init()
	{
		initViews();
		bindListeners();
		bindData();
	}

	private void initViews()
	{
		// AppContext.getContext() is cast to Activity here and in WaitDialog, so it must be an
		// Activity when a header is built.
		final Context mContext = AppContext.getContext();
		// A local variable shadows the field, and the field is only assigned at the end of
		// initViews().
		View headerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.topic_details_header, null);

		avatarView = (ImageView) headerView.findViewById(R.id.topic_avatar);

		TextView creatorNameView = (TextView) headerView.findViewById(R.id.topic_creator_name);
		creatorNameView.setText(topicModel.getCreator().nickname);

		TextView createTime = (TextView) headerView.findViewById(R.id.topic_create_time);
		// getCreateTime() goes straight into Date(long), so it is taken as epoch milliseconds,
		// unlike the ban extra below, which is multiplied by 1000.
		createTime.setText("" + DateUtil.formatDate(mContext, new Date(topicModel.getCreateTime())));

		likeCountView = (TextView) headerView.findViewById(R.id.topic_like_count);
		likeCountView.setText(String.format(likeCountFormat, topicModel.getLikeCount()));

		TextView content = (TextView) headerView.findViewById(R.id.topic_content);
		content.setText(topicModel.getContent());
		reportLabel = (TextView) headerView.findViewById(R.id.topic_report_label);
		deleteLabel = (TextView) headerView.findViewById(R.id.topic_delete_label);
		reportButton = (ImageView) headerView.findViewById(R.id.topic_report_button);
		deleteButton = (ImageView) headerView.findViewById(R.id.topic_delete_button);
		likeButton = (ImageView) headerView.findViewById(R.id.topic_like_button);
		imageContainer = (ViewGroup) headerView.findViewById(R.id.topic_image_container);
		firstImageView = (ImageView) headerView.findViewById(R.id.topic_first_image);

		{// image container

			// wh is the side in pixels of each square thumbnail built in the loop below.
			int wh = mContext.getResources().getDimensionPixelSize(R.dimen.topic_image_size);
			int len = topicModel.getImageUrls().size();
			imageViews = new ImageView[len];
			if (len > 0) {
				imageContainer.setVisibility(View.GONE);
			} else {
				imageContainer.setVisibility(View.GONE);
			}
			for (int i = 0; i < len; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
				ImageView imageview = new ImageView(mContext);

				imageview.setBackgroundResource(R.drawable.topic_image_background);
				imageview.setScaleType(ScaleType.CENTER_CROP);
				int padding = mContext.getResources().getDimensionPixelSize(R.dimen.topic_image_margin);
				lp.setMargins(padding, padding, padding, padding);
				imageview.setLayoutParams(lp);

				// A final copy of i is needed because the anonymous listener cannot capture the
				// loop variable; each thumbnail opens the URL at its own position.
				final int index = i;

				OnClickListener ocl = new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ScreenshotPreviewPage page = new ScreenshotPreviewPage(false, null,
								topicModel.getImageUrls().get(index));
						PageDialogLauncher.show(page);

					}

				};
				imageview.setOnClickListener(ocl);

				imageContainer.addView(imageview);
				imageViews[i] = imageview;

			}
			// The listener is attached only when at least one URL exists, because get(0) on an
			// empty list would throw.
			if (len > 0) {
				OnClickListener ocl = new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ScreenshotPreviewPage page = new ScreenshotPreviewPage(false, null,
								topicModel.getImageUrls().get(0));
						PageDialogLauncher.show(page);
					}
				};
				firstImageView.setOnClickListener(ocl);
			}
		}

		// avatar 图片
		ImageLoaderHolder.init();
		// The loader is taken only after ImageLoaderHolder.init(), the same order refresh keeps
		// before loadBitmap.
		BitmapLoader imageLoader = ImageLoaderHolder.getBitmapLoader();
		avatarLoader = new ImageDisplayer(avatarView, imageLoader);
		avatarLoader.setPlaceholderResId(R.drawable.default_avatar);

		

		// Until this assignment getView returns null; the constructor finishes it before
		// returning.
		this.headerView = headerView;

	}

	private void bindData()
	{
		refresh(topicModel);
	}

	/**
	 * Redraws only the parts that depend on the model; the listeners keep using topicModel.
	 */
	public void refresh(FeedItem model)
	{
		likeCountView.setText(String.format(likeCountFormat, model.getLikeCount()));
		
		{// if it is current user, cannot report, only can delete
			UserProfile curUser = UserManager.getInstance().getCurUser();
			// With no logged-in user isSelf stays false, so report is shown and delete hidden.
			boolean isSelf = false;
			if (curUser != null) {
				isSelf = curUser.userId.equals(model.getCreator().userId);
			}
			if (isSelf) {
				reportButton.setVisibility(View.GONE);
				reportLabel.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				deleteLabel.setVisibility(View.VISIBLE);
			} else {
				reportButton.setVisibility(View.VISIBLE);
				reportLabel.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				deleteLabel.setVisibility(View.GONE);
			}
		}
		// An empty or null headUrl shows the default avatar; otherwise a 60 by 60 thumbnail URL is
		// built and loaded.
		if (!TextUtils.isEmpty(model.getCreator().headUrl)) {
			avatarLoader.loadImage(ImageDisplayer.buildThumbnailUrl(model.getCreator().headUrl, 60, 60), avatarView);
		} else {
			avatarView.setImageResource(R.drawable.default_avatar);
		}
		int len = model.getImageUrls().size();
		// The first image is fetched only when the list is non-empty and its first URL is neither
		// null nor empty, as a 320 by 480 thumbnail.
		if (len > 0 && model.getImageUrls().get(0) !=  null && !"".equals(model.getImageUrls().get(0)))  {
			ImageLoaderHolder.init();
			ImageLoaderHolder.getBitmapLoader().loadBitmap(ImageDisplayer.buildThumbnailUrl(model.getImageUrls().get(0), 320, 480), new BitmapLoadCallback()
			{

				@Override
				public void onLoadStarted()
				{
				}

				@Override
				public void onLoaded(Bitmap bitmap)
				{
					if (bitmap != null) {
						firstImageView.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = firstImageView.getLayoutParams();
						// The height keeps the bitmap's aspect ratio at the view's current width,
						// for example width 300 with a 640 by 480 bitmap gives 300 * 480 / 640 =
						// 225 in integer arithmetic.
						lp.height = firstImageView.getWidth() * bitmap.getHeight() / bitmap.getWidth();
						firstImageView.setLayoutParams(lp);
						firstImageView.setImageBitmap(bitmap);
						
					}
				}
			});
		}
		
	}

	private void bindListeners()
	{
		// The listeners take their context from the current activity, while initViews and
		// likeTopic use AppContext.
		final Context mContext = BasePage.getCurrentActivity();

		reportButton.setOnClickListener(new OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // 屏蔽举报自己
                                if (UserManager.getInstance().getCurUser() != null) {
                                        String tUserIdString = topicModel.getCreator().getIdentity();
                                        String userIdString = UserManager.getInstance().getCurUser().getIdentity();
                                        if (tUserIdString.equals(userIdString)) {
                                                ToastUtil.show(AppContext.getContext().getResources().getString(R.string.cannot_report_self));
                                                return;
                                        }
                                }

                                String message = mContext.getString(R.string.report_confirm);
                                // Report checks login before showing the confirmation, whereas
                                // delete confirms first and checks login inside the dialog's
                                // callback.
                                if(PageUtils.checkLogin(previousPage)){
                                        ConfirmDialog.showConfirm(mContext, message, new DialogInterface.OnClickListener()
                                        {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                        ResponseListener responseListener = new ResponseListener()
                                                        {
                                                                @Override
                                                                public void onResponse(ResponseObject responseObject)
                                                                {
                                                                        if (responseObject.isSuccess()) {
                                                                                // 举报成功
                                                                                ToastUtil.show(R.string.report_succeeded);
                                                                        } else {
                                                                                KTLog.d("YpTopicDetailsHeader", "setEvent.netReportBadInformation failed, errorCode = " + responseObject.getErrorCode());
                                                                                switch (responseObject.getErrorCode())
                                                                                {
                                                                                // For error 150105, an empty extra shows the plain
                                                                                // user_banned text, and a non-empty one shows
                                                                                // user_banned_until with the formatted date.
                                                                                case 150105:
                                                                                        String text = null;
                                                                                        if (TextUtils.isEmpty(responseObject.getErrorExtra())) {
                                                                                                text = mContext.getString(R.string.user_banned);
                                                                                        } else {
                                                                                                // For error 150105, a non-empty extra is read as
                                                                                                // epoch seconds. A non-numeric extra throws
                                                                                                // NumberFormatException.
                                                                                                long timestamp = Long.parseLong(responseObject.getErrorExtra());
                                                                                                // 1000L keeps the product in long, so an extra of
                                                                                                // 1000000 seconds becomes 1000000000 milliseconds
                                                                                                // without int overflow.
                                                                                                Date d = new Date(1000L * timestamp);
                                                                                                String dateString = DateUtil.formatDate(mContext, d);
                                                                                                text = String.format(mContext.getString(R.string.user_banned_until), dateString);
                                                                                        }
                                                                                        ToastUtil.show(text);
                                                                                        break;
                                                                                default:
                                                                                        // ErrorHelper's message wins; when it is empty,
                                                                                        // toastReport finds the response failed and shows
                                                                                        // the server message, if there is one.
                                                                                        String err = ErrorHelper.getErrorMessage(responseObject);
                                                                                        if (!TextUtils.isEmpty(err)) {
                                                                                                ToastUtil.show(err);
                                                                                        } else {
                                                                                                ResponseToast.toastReport(mContext, responseObject);
                                                                                        }
                                                                                }

                                                                        }
                                                                }
                                                        };

                                                        // AuthCheckListener wraps the response listener; for
                                                        // report the auth-failure hook does nothing, while
                                                        // delete uses it to close the wait view.
                                                        AuthCheckListener postListener = new AuthCheckListener(previousPage, responseListener)
                                                        {
                                                                @Override
                                                                public void onAuthFailed()
                                                                {
                                                                }
                                                        };
                                                        // The topic id is narrowed to int for this call, and
                                                        // the third argument is passed as the fixed value 1.
                                                        GameApi.getInstance().submitReport(BaseInfo.gameId,
                                                                 (int) topicModel.getTopicId(), 1,
                                                                        UserManager.getInstance().getToken(),
                                                                        postListener);
                                                }
                                        }, true);
                                }                              
                        }
                });

		deleteButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String message = mContext.getString(R.string.delete_confirm);
				ConfirmDialog.showConfirm(mContext, message, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(PageUtils.checkLogin(previousPage)){
							// The wait view is attached to the root view before the request and is
							// dismissed in onResponse or onAuthFailed, whichever runs.
							final WaitDialog waitDialog = new WaitDialog();
							waitDialog.attach();
							ResponseListener responseListener = new ResponseListener()
							{
								@Override
								public void onResponse(ResponseObject responseObject)
								{
									waitDialog.dismiss();

									if (responseObject.isSuccess()) {
										ResponseToast.toastResult(mContext, responseObject);
										// user topic count -- 
										UserProfile loginUser = UserManager.getInstance().getCurUser();
										// After the decrement, the user is saved, the model cache
										// is cleared and the topic is removed from TopicCache by
										// its id as a string, in that order.
										loginUser.topicCount --;
										// update local user cache;
										UserManager.getInstance().saveUser(loginUser);
										// clear the model cache
										ModelCacheManager.getInstance().clear();
										// remove the deleted topic from the cache
										TopicCache.getInstance().removeTopic(String.valueOf(topicModel.getTopicId()));
										ToastUtil.show(R.string.operation_succeeded);

									} else {
										KTLog.d("YpTopicDetailsHeader", "setEvent failed, errorCode = " + responseObject.getErrorCode());
										switch (responseObject.getErrorCode())
										{
										case 150105:
											String text = null;
											if (TextUtils.isEmpty(responseObject.getErrorExtra())) {
												text = mContext.getString(R.string.user_banned);
											} else {
												long timestamp = Long.parseLong(responseObject.getErrorExtra());
												Date d = new Date(1000L * timestamp);
												String dateString = DateUtil.formatDate(mContext, d);
												text = String.format(mContext.getString(R.string.user_banned_until), dateString);
											}
											ToastUtil.show(text);
											break;
										default:
											String message = ErrorHelper.getErrorMessage(responseObject);
											if (!TextUtils.isEmpty(message)) {
												ToastUtil.show(message);
											} else {
												// toastResult on a failed response shows the server
												// message, or nothing when it is null.
												ResponseToast.toastResult(mContext, responseObject);
											}
										}

									}
								}
							};
							AuthCheckListener postListener = new AuthCheckListener(previousPage, responseListener)
							{
								@Override
								public void onAuthFailed()
								{
									waitDialog.dismiss();
								}
							};

							GameApi.getInstance().deleteTopic(BaseInfo.gameId, //
									(int) topicModel.getTopicId(),
									UserManager.getInstance().getToken(), //
									postListener);
						}
					}
				}, true);
			}
		});

		likeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TopicDetailsHeader.this.likeTopic(1);
			}
		});

		// Opens the profile of the creator of the constructor's model, pushed on top of
		// previousPage.
		avatarView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UserProfile userModel = topicModel.getCreator();
				UserProfilePage nextPage = new UserProfilePage(true, userModel);
				previousPage.goNextPage(nextPage);
			}
		});
	}

	/**
	 * Checks login, then sends the like through voteTopic. On success it updates the count
	 * locally; on failure it follows the same error branches as report.
	 */
	private void likeTopic(final int voteValue)
	{
		final Context mContext = AppContext.getContext();
		if(PageUtils.checkLogin(previousPage)){
			ResponseListener responseListener = new ResponseListener()
			{
				@Override
				public void onResponse(ResponseObject responseObject)
				{

					if (responseObject.isSuccess()) {
						// Only the local count is incremented and shown; refresh() rebinds the rest.
						topicModel.setLikeCount(topicModel.getLikeCount() + 1);
						likeCountView.setText(String.format(likeCountFormat, topicModel.getLikeCount()));
						// The model with the new count is written back to TopicCache, so other
						// readers of the cache see the raised count.
						TopicCache.getInstance().cacheTopic(topicModel);

						ToastUtil.show(R.string.like_succeeded);
					} else {
						KTLog.d("YpTopicDetailsHeader", "postIsLikeTopic failed, errorCode = " + responseObject.getErrorCode());
						switch (responseObject.getErrorCode())
						{
						case 150105:
							String text = null;
							if (TextUtils.isEmpty(responseObject.getErrorExtra())) {
								text = mContext.getString(R.string.user_banned);
							} else {
								long timestamp = Long.parseLong(responseObject.getErrorExtra());
								Date d = new Date(1000L * timestamp);
								String dateString = DateUtil.formatDate(mContext, d);
								text = String.format(mContext.getString(R.string.user_banned_until), dateString);
							}
							ToastUtil.show(text);
							break;
						default:
							String err = ErrorHelper.getErrorMessage(responseObject);
							if (!TextUtils.isEmpty(err)) {
								ToastUtil.show(err);
							} else {
								ResponseToast.toastReport(mContext, responseObject);
							}
						}

					}
				}
			};

			AuthCheckListener postListener = new AuthCheckListener(previousPage, responseListener)
			{
				@Override
				public void onAuthFailed()
				{
				}
			};
			// This call takes the topic id as a string, where report and delete pass it narrowed
			// to int.
			GameApi.getInstance().voteTopic(BaseInfo.gameId, String.valueOf(topicModel.getTopicId()), 1,
					UserManager.getInstance().getToken(), postListener);
		}
	}

	/**
	 * The caller must add this inflated root to its own layout; the header never attaches it.
	 */
	public View getView()
	{
		return headerView;
	}
}
