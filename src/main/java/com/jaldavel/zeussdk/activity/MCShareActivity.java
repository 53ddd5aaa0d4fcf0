/*
 * Shows a full-screen share picker and sends the title, text, image path and link from the launch
 * intent to Facebook, Twitter or LINE, then reports the outcome to the share callback held by
 * MCCallbackBean. onCreate hides every button, then reveals those enabled by the MCConstant have
 * flags, first asking the server for third-party types if that has not been done yet. A button tap
 * stores the platform in the static shareType and starts that share. Results come back through
 * Facebook's callback or onActivityResult and are posted to the static sHandler, which builds the
 * JSON with that type and calls success, fail or cancel. Tapping the background cancels at once.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.result.MCShareResult;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MCShareActivity extends MCBaseActivity {
    // logcat tag
    private static final String TAG = "MCShareActivity";
    private RelativeLayout mchShareRlGroup;
    private LinearLayout mchShareLayout_1;
    private LinearLayout mchShareLayout_2;
    private LinearLayout btnFacebookShare;
    private LinearLayout btnTwitterShare;
    private LinearLayout btnLineShare;

    private MCShareInfoBean shareInfo;

    /**
     * Request codes that let onActivityResult tell Twitter and LINE returns apart from Facebook's.
     */
    private int LINE_REQUEST_CODE = 1001;
    private int TWITTER_REQUEST_CODE = 1002;
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAIL = 2;
    private static final int SHARE_CANCLE = 3;

    /**
     * Set by any button tap so that onResume finishes the activity when the user comes back from
     * the share app.
     */
    private boolean canFinish;
    /**
     * This instance's result holder; only the background tap writes to it, and sHandler keeps its
     * own separate MCShareResult.
     */
    private MCShareResult shareResult;
    /**
     * Static so the static sHandler can read it; holds the last tapped platform, which goes into
     * every result JSON.
     */
    private static String shareType;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, which
        // requestWindowFeature requires.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCInflaterUtil.getLayout(this, "mc_share"));
        shareResult = new MCShareResult();
        shareInfo = new MCShareInfoBean();
        // The extras title, msg, imageUrl and url fill the share bean; a missing extra leaves that
        // field null.
        shareInfo.setTitle(getIntent().getStringExtra("title"));
        shareInfo.setText(getIntent().getStringExtra("msg"));
        shareInfo.setImageUrl(getIntent().getStringExtra("imageUrl"));
        shareInfo.setUrl(getIntent().getStringExtra("url"));

        mchShareRlGroup = (RelativeLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_rl_group"));
        mchShareLayout_1 = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_layout_1"));
        mchShareLayout_2 = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_layout_2"));

        btnFacebookShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_facebook"));
        btnTwitterShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_twitter"));
        btnLineShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_line"));

        btnFacebookShare.setOnClickListener(listener);
        btnTwitterShare.setOnClickListener(listener);
        btnLineShare.setOnClickListener(listener);

        // A tap on the background area cancels, passing MCStringUtil's conversion of null as the
        // data, and closes at once.
        mchShareRlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareResult.mResultCode = 0;
                MCLogUtil.w(TAG, "share cancel");
                cancel(MCStringUtil.convertToJsonData(null));
                finish();
            }
        });


        // Everything starts hidden, so if no platform flag is set the picker shows no button and
        // only the background tap can close it.
        mchShareLayout_1.setVisibility(View.GONE);
        mchShareLayout_2.setVisibility(View.GONE);
        btnFacebookShare.setVisibility(View.GONE);
        btnTwitterShare.setVisibility(View.GONE);
        btnLineShare.setVisibility(View.GONE);
        // Until the third-party types have been requested once, this asks the server and shows the
        // buttons when logintypeHandle hears back; otherwise the current flags are applied
        // directly.
        if (!MCConstant.HaveRequested) {
            thirdLoginType();
        } else {
            setLoginType();
        }

    }

    /**
     * On success the flags are read again through splitThirdLoginType; on failure the reply is
     * only logged and every button stays hidden.
     */
    private Handler logintypeHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MCConstant.THIRD_LOGIN_TYPE_SUCCESS:
                    splitThirdLoginType(message.obj.toString());
                    break;
                case MCConstant.THIRD_LOGIN_TYPE_FAIL:
                    MCLogUtil.w(TAG, message.obj + "");
                    break;
            }
        }
    };

    private void thirdLoginType() {
        MCZeusService.thirdType(logintypeHandle);
    }

    /**
     * The reply string is not parsed here; the buttons follow the MCConstant flags as they stand
     * when the reply arrives.
     */
    private void splitThirdLoginType(String logintypeStr) {
        setLoginType();
    }

    private void setLoginType() {
        // Layout 2 holds the platform buttons and is shown only if at least one platform is
        // enabled; layout 1 stays hidden in every case.
        if (MCConstant.haveFacebook || MCConstant.haveTwitter || MCConstant.haveLine) {
            mchShareLayout_2.setVisibility(View.VISIBLE);
            if (MCConstant.haveFacebook) {
                btnFacebookShare.setVisibility(View.VISIBLE);
            }
            if (MCConstant.haveTwitter) {
                btnTwitterShare.setVisibility(View.VISIBLE);
            }
            if (MCConstant.haveLine) {
                btnLineShare.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Button ids are looked up by name on each tap, using the same names that found the views in
     * onCreate.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Set before the share starts, so returning to this activity by any route finishes it.
            canFinish = true;
            if (view.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_facebook")) {
                shareType = "facebook";
                shareFacebook(shareInfo);
            } else if (view.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_twitter")) {
                shareType = "twitter";
                shareTwitter(shareInfo);
            } else if (view.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_line")) {
                shareType = "line";
                shareLine(shareInfo);
            }
        }
    };

    private void shareFacebook(MCShareInfoBean shareInfo) {
        MCLogUtil.start3rdCall("facebook","share");
        // Created here only, so callbackManager is null until the Facebook button is pressed, and
        // again in an instance the system recreated. onActivityResult falls back to it for any
        // other request code.
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on this dialog, but the content below goes through the static
        // ShareDialog.show, which builds its own dialog.
        ShareDialog shareDialog = new ShareDialog(this);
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
            public void onError(FacebookException e) {
                sHandler.sendEmptyMessage(SHARE_FAIL);
            }
        });

        // When MCTextUtil reports an image path, that file is decoded into a bitmap and shared as
        // a photo linked to the url. Otherwise the text goes out as the quote of a link share.
        if (!MCTextUtil.isEmptyStr(shareInfo.getImageUrl())) {
            Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.getImageUrl());
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).setContentUrl(Uri.parse(shareInfo.getUrl())).build();
            ShareDialog.show(this, content);
        } else {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(shareInfo.getText())
                    .setContentUrl(Uri.parse(shareInfo.getUrl())).build();
            ShareDialog.show(this, content);
        }
        MCLogUtil.end3rdCall("facebook","share");
    }

    /**
     * Builds a tweet with the text and either the image path as a Uri or the url, and launches the
     * composer intent for a result; any exception on the way is reported as a share failure.
     */
    private void shareTwitter(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("twitter","share");
            Twitter.initialize(this);

            final TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .text(shareInfo.getText());

            // Here any non-null path counts as an image, unlike the empty-string check in
            // shareFacebook; a malformed url is only logged, and the tweet goes out without a
            // link.
            if (shareInfo.getImageUrl() != null) {
                builder.image(Uri.parse(shareInfo.getImageUrl()));

            } else {
                try {
                    builder.url(new URL(shareInfo.getUrl()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            Intent createIntent = builder.createIntent();
            startActivityForResult(createIntent, TWITTER_REQUEST_CODE);
            MCLogUtil.end3rdCall("twitter","share");
        } catch (Exception e) {
            sHandler.sendEmptyMessage(SHARE_FAIL);
            e.printStackTrace();
        }
    }

    private void shareLine(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("line","share");
            if (shareInfo.getImageUrl() != null) {
                ComponentName cname = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareInfo.getImageUrl()));
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getText());
                shareIntent.setComponent(cname);
                startActivityForResult(shareIntent, LINE_REQUEST_CODE);
            } else {
                String post = URLEncoder.encode(shareInfo.getTitle() + "\n" + shareInfo.getText() + "\n" + shareInfo.getUrl());
                String link = "line://msg/text/" + post;
                Uri uriLink = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriLink);
                startActivityForResult(intent, LINE_REQUEST_CODE);
            }
            MCLogUtil.end3rdCall("line","share");
        } catch (Exception e) {
            sHandler.sendEmptyMessage(SHARE_FAIL);
            MCLogUtil.e(TAG, "line share exception" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * success, fail and cancel each forward a JSON string to the share callback registered in
     * MCCallbackBean, each with its own Unity callback code.
     */
    public static void success(String param) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_SUCCESS_CODE, param);
    }

    public static void fail(String param) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_FAIL_CODE, param);
    }

    public static void cancel(String param) {
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_CANCEL_CODE, param);
    }

    /**
     * Static so Facebook callbacks and onActivityResult can post results without holding the
     * activity; the no-argument Handler binds to the looper of the thread that loads this class.
     */
    static Handler sHandler = new Handler() {
        MCShareResult shareResult = new MCShareResult();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    // Success and fail also record the result code and type in the handler's own
                    // MCShareResult; cancel only reports.
                    shareResult.mResultCode = 1;
                    shareResult.mShareType = shareType;
                    try {
                        JSONObject param = new JSONObject();
                        param.put("type", shareType);
                        MCLogUtil.i(TAG, "share success" + shareType);
                        success(MCStringUtil.convertToJsonData(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE_FAIL:
                    shareResult.mResultCode = -1;
                    shareResult.mShareType = shareType;

                    try {
                        JSONObject param = new JSONObject();
                        param.put("type", shareType);
                        MCLogUtil.i(TAG, "share fail" + shareType);
                        fail(MCStringUtil.convertToJsonData(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE_CANCLE:
                    try {
                        JSONObject param = new JSONObject();
                        param.put("type", shareType);
                        MCLogUtil.i(TAG, "share cancel" + shareType);
                        cancel(MCStringUtil.convertToJsonData(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from Twitter or LINE is always reported as a cancel, whatever resultCode says.
        if (requestCode == TWITTER_REQUEST_CODE) {
            sHandler.sendEmptyMessage(SHARE_CANCLE);
        } else if (requestCode == LINE_REQUEST_CODE) {
            sHandler.sendEmptyMessage(SHARE_CANCLE);
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            // Recreated while Facebook was on top: the callback went with the old instance, so the
            // result can't be read and counts as a cancel, as Twitter's and LINE's do.
            sHandler.sendEmptyMessage(SHARE_CANCLE);
        }
        // Every returned result ends the activity.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a button tap sets canFinish, so without one onResume leaves the picker open.
        if (canFinish) {
            finish();
        }
    }
}
