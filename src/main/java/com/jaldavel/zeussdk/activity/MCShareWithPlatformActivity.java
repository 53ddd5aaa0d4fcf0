/*
 * Shares a title, text, image and link from the launching intent to Facebook, Twitter or Line,
 * picking the platform from the "platform" extra. Each share method starts an external share
 * screen. The outcome comes back either through the Facebook callback or through onActivityResult,
 * and either way it becomes a message code posted to the static sHandler. sHandler builds {"type":
 * shareType} and passes it to MCShareActivity's success, fail or cancel. shareType is static so
 * that the static handler can read the platform of the latest share.
 */
package com.jaldavel.zeussdk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.result.MCShareResult;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MCShareWithPlatformActivity extends MCBaseActivity {
    /**
     * Filled from the intent extras in onCreate. A null image URL selects the link or text branch
     * in each share method, and a non-null one selects the image branch.
     */
    private MCShareInfoBean shareInfo;
    /**
     * Created only in shareFacebook. onActivityResult hands it every request code other than the
     * Line and Twitter codes.
     */
    CallbackManager callbackManager;
    /**
     * onActivityResult uses these two codes to recognise returns from Line and Twitter, and it
     * treats both as success whatever the resultCode is.
     */
    private int LINE_REQUEST_CODE = 1001;
    private int TWITTER_REQUEST_CODE = 1002;
    private static final String TAG = "MCShareWithPlatformActivity";
    /**
     * Message codes that sHandler switches on.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAIL = 2;
    private static final int SHARE_CANCLE = 3;
    /**
     * Static because sHandler is static. It holds the "platform" extra of the most recent
     * onCreate, which the handler copies into every JSON result.
     */
    private static String shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        shareInfo = new MCShareInfoBean();
        shareInfo.setTitle(getIntent().getStringExtra("title"));//分享标题
        shareInfo.setText(getIntent().getStringExtra("msg"));//分享内容
        shareInfo.setImageUrl(getIntent().getStringExtra("imageUrl"));//若有图片  这个不为空 否则为null
        shareInfo.setUrl(getIntent().getStringExtra("url")); //分享的url
        // The platform extra is required, since equals is called on it directly.
        shareType = getIntent().getStringExtra("platform"); //分享渠道

        // A value other than the three platform names starts no share and posts no message.
        if (shareType.equals("facebook")) {
            shareFacebook(shareInfo);
        } else if (shareType.equals("twitter")) {
            shareTwitter(shareInfo);
        } else if (shareType.equals("line")) {
            shareLine(shareInfo);
        }
    }

    private void shareFacebook(MCShareInfoBean shareInfo) {
        // The start and end log calls wrap only the setup and launch of the dialog. The user's
        // choice arrives later through the callback.
        MCLogUtil.start3rdCall("facebook", "share");
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        // Maps Facebook's three outcomes onto SHARE_SUCCESS, SHARE_CANCLE and SHARE_FAIL.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sHandler.sendEmptyMessage(SHARE_SUCCESS);
            }

            @Override
            public void onCancel() {
                sHandler.sendEmptyMessage(SHARE_CANCLE);
            }

            @Override
            public void onError(FacebookException exception) {
                sHandler.sendEmptyMessage(SHARE_FAIL);
            }
        });
        if (shareInfo.getImageUrl() != null) {
            // decodeFile reads a local file, so on this path imageUrl must be a filesystem path
            // rather than a web address.
            Bitmap bmp = BitmapFactory.decodeFile(shareInfo.getImageUrl());
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp).build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
            ShareDialog.show(this, photoContent);
        } else {
            // Without an image, the text becomes the quote and the URL the shared link.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setQuote(shareInfo.getText())
                    .setContentUrl(Uri.parse(shareInfo.getUrl()))
                    .build();
            ShareDialog.show(this, linkContent);
        }
        MCLogUtil.end3rdCall("facebook", "share");
    }

    private void shareTwitter(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("twitter", "share");
            // Initializes the Twitter SDK with this context before the composer is built.
            Twitter.initialize(this);
            TweetComposer.Builder builder = new TweetComposer.Builder(this);
            builder.text(shareInfo.getText());
            // An image URI takes the place of the link. With no image, a malformed URL prints its
            // stack trace, and the composer still opens with only the text.
            if (shareInfo.getImageUrl() != null) {
                builder.image(Uri.parse(shareInfo.getImageUrl()));
            } else {
                try {
                    URL url = new URL(shareInfo.getUrl());
                    builder.url(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // The composer's return lands in onActivityResult under TWITTER_REQUEST_CODE.
            startActivityForResult(builder.createIntent(), TWITTER_REQUEST_CODE);
            MCLogUtil.end3rdCall("twitter", "share");
        } catch (Exception e) {
            // Any exception while building or launching the composer is reported as a failed
            // share.
            sHandler.sendEmptyMessage(SHARE_FAIL);
        }
    }

    //line分享
    private void shareLine(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("line", "share");
            if (shareInfo.getImageUrl() != null) {
                // Targets Line's chat-picker activity directly. If that activity cannot be found,
                // startActivityForResult throws, and the catch below reports SHARE_FAIL.
                ComponentName comp = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareInfo.getImageUrl()));
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
                share.putExtra(Intent.EXTRA_TEXT, shareInfo.getText());
                share.setComponent(comp);
                startActivityForResult(share, LINE_REQUEST_CODE);
            } else {
                Uri uri = Uri.parse("line://msg/text/" +
                        URLEncoder.encode(shareInfo.getTitle() + "\n" + shareInfo.getText() + "\n" + shareInfo.getUrl()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, LINE_REQUEST_CODE);
            }
            MCLogUtil.end3rdCall("line", "share");
        } catch (Exception e) {
            sHandler.sendEmptyMessage(SHARE_FAIL);
            MCLogUtil.e(TAG, "line share exception" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Twitter and Line returns count as success without checking resultCode or data.
        if (requestCode == TWITTER_REQUEST_CODE) {
            sHandler.sendEmptyMessage(SHARE_SUCCESS);
        } else if (requestCode == LINE_REQUEST_CODE) {
            sHandler.sendEmptyMessage(SHARE_SUCCESS);
        } else {
            // Any other code goes to Facebook's CallbackManager, which dispatches it to the
            // callback registered in shareFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Every result finishes the activity, on any path.
        finish();
    }

    /**
     * One static handler is shared by all instances of this activity, and the single shareResult
     * object is reused for every message.
     */
    static Handler sHandler = new Handler() {
        MCShareResult shareResult = new MCShareResult();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    // Success stores result code 1 and failure stores -1. Cancel leaves
                    // shareResult unchanged. In all three cases only the JSON with the type is
                    // passed on.
                    shareResult.mResultCode = 1;
                    shareResult.mShareType = shareType;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", shareType);
                        MCLogUtil.i(TAG, "share success" + shareType);
                        MCShareActivity.success(MCStringUtil.convertToJsonData(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE_FAIL:
                    shareResult.mResultCode = -1;
                    shareResult.mShareType = shareType;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", shareType);
                        MCLogUtil.i(TAG, "share fail" + shareType);
                        MCShareActivity.fail(MCStringUtil.convertToJsonData(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE_CANCLE:
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", shareType);
                        MCLogUtil.i(TAG, "share cancel" + shareType);
                        MCShareActivity.cancel(MCStringUtil.convertToJsonData(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
