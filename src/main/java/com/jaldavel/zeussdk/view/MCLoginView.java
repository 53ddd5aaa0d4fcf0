/*
 * Shows the login dialog as a single shared instance and routes the user's choice into the SDK
 * login callback. initView runs from onCreateView. It reads the screen density, wires the one-tap
 * button and the agreement checkbox, and builds the terms text with clickable links from
 * MCConstant URLs. It then adds one icon per enabled third-party login type. onStart sizes the
 * window from that density and turns the back key into a cancel report. Every login path first
 * requires isAgree; closing the dialog without logging in reports a cancel through the login
 * callback.
 */
package com.jaldavel.zeussdk.view;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class MCLoginView extends DialogFragment implements View.OnClickListener{
    private static final String TAG = "MCLoginView";

    /**
     * 一键登录
     */
    private View btn1;
    private View or;
    /**
     * First icon row; it receives list entries 0 to 4, and small2 receives entry 5 onward.
     */
    private LinearLayout small;
    private LinearLayout small2;
    /**
     * Checkbox swatch whose background color shows the agreement state; agreeBox is the wrapper
     * that is shaken or hidden.
     */
    private View agree;
    private View agreeBox;
    private View agreeView;
    private TextView agreeText;

    /**
     * Login type codes in display order, rebuilt on each initView; each icon's listener looks up
     * its code here by position at click time.
     */
    private List<Integer> logintype;
    
    /**
     * Gate for login(): show() sets it to false before the view exists, initView sets it to true
     * when there is no terms text, and each checkbox tap flips it.
     */
    private boolean isAgree = false;
    /**
     * Filled in by initView during onCreateView, which runs before onStart, so onStart and the
     * icon sizing both read a real value.
     */
    private float density = 0;

    /**
     * Kept so the handler can run initView again on the same inflated view.
     */
    private View superView;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * reopening the dialog reuses one fragment.
     */
    public static MCLoginView getInstance(){
        if (instance == null) {
            instance = new MCLoginView();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        superView = inflater.inflate(R.layout.dialog_login_view, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Listeners, terms text and icons must be in place before the view is returned and shown.
        initView(superView);

        return superView;
    }
    
    @Override
    public void onStart() {
        DisplayMetrics dm = new DisplayMetrics();
        // 拦截返回键
        getDialog().setCancelable(false);
        // With cancelable off, the back key only reaches this listener, which reports the cancel,
        // closes the dialog and returns true so default handling does not also run.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    cancel("user close the login view");
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Using the shorter side gives the same width in portrait and landscape.
        int shortSide = width < height ? width : height;
        // 横屏与竖屏适配 适配宽度
        int dialogWidth = (int)(shortSide*0.90);
        // The cap is in dp: for a 3000 px short side at density 2, 2700 px is 1350 dp, over 970,
        // so the width becomes 1940 px; for 1080 px at density 3 the width is 972 px, or 324 dp,
        // which is kept.
        if (dialogWidth/density > 970){
            dialogWidth = (int)(density*970);
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Reset before the view is built, so initView then decides the starting state (true only
        // when no terms URL exists).
        isAgree = false;
        super.show(manager, tag);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the checkbox flips agreement and recolors the swatch to match.
        if (id == R.id.login_view_agree_view){
            isAgree = !isAgree;
            if (isAgree){
                agree.setBackgroundColor(Color.parseColor("#fe613c"));
            }else{
                agree.setBackgroundColor(Color.parseColor("#F6C7B7"));
            }
        }else if(id == R.id.login_view_1_btn){
            // -1 marks the one-tap button, which login() sends to the account login.
            login(-1);
        }else if(id == R.id.login_view_agree_text){

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // A system cancel also reports to the login callback, like the back-key path.
        cancel("user close the login view");
        super.onCancel(dialog);
    }
    
    // ：对外的api****************************************************************************************
    public void show(){
        // Without a context there is no fragment manager to show on, so the failure is reported
        // instead.
        if (MCApiFactoryControl.getInstance().getContext() == null ) {
            fail("context is null");
            return;
        }
        show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), "MCLoginView");
    }
    
    // ：内部实现******************************************************************************************
    
    private void login(int type){
        // Without agreement the dialog stays open and the checkbox row shakes along X through the
        // listed offsets, which return to 0 over one second.
        if (!isAgree){
            ObjectAnimator animator = ObjectAnimator.ofFloat(agreeBox, "translationX", 0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0);
            animator.setDuration(1000);
            animator.start();
        }else {
            // The dialog closes before the login starts, so the login flow's own screens are not
            // covered by it.
            MCLoginView.this.dismiss();
            // Type 11 is the account entry at the end of the list and -1 the one-tap button; both go
            // through ZeusSDK.login. Every other type goes to loginThird.
            if (type == 11 || type == -1){
                ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
            }else {
                MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), type, MCCallbackBean.getInstance().getLoginCallback());
            }
        }
    }

    /**
     * Reports a login failure through the shared login callback, with the error code and message
     * packed by MCErrorCodeUtil.
     */
    public static void fail(String msg) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE, MCErrorCodeUtil.getErrorJson(10002, msg));
    }

    public static void success(String msg) {

    }

    /**
     * Reports a cancelled login through the same callback; the back key and onCancel call this.
     */
    public static void cancel(String msg) {
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_CANCEL_CODE, MCErrorCodeUtil.getErrorJson(10001, msg));
    }

    private static MCLoginView instance;

    /**
     * When it receives THIRD_LOGIN_TYPE_SUCCESS, it rebuilds the view so the icon list reflects
     * the current MCConstant flags.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MCConstant.THIRD_LOGIN_TYPE_SUCCESS){
                MCLoginView.this.initView(superView);
            }
        }
    };

    private void initView(View view){
        // 横屏与竖屏适配 获取像素密度
        WindowManager wm = (WindowManager)MCApiFactoryControl.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        btn1 = view.findViewById(R.id.login_view_1_btn);
        or = view.findViewById(R.id.login_view_or);
        small = (LinearLayout) view.findViewById(R.id.login_view_small);
        small2 = (LinearLayout) view.findViewById(R.id.login_view_small2);
        agree = view.findViewById(R.id.login_view_agree);
        agreeBox = view.findViewById(R.id.login_view_agree_box);
        agreeView = view.findViewById(R.id.login_view_agree_view);
        agreeText = (TextView) view.findViewById(R.id.login_view_agree_text);
        agreeText.setOnClickListener(MCLoginView.this);
        agreeView.setOnClickListener(MCLoginView.this);
        btn1.setOnClickListener(MCLoginView.this);


        // With neither URL set there is nothing to agree to, so the box is hidden and login is
        // allowed at once.
        if (TextUtils.isEmpty(MCConstant.UserSecretURL) && TextUtils.isEmpty(MCConstant.UserServiceURL)){
            isAgree = true;
            agreeBox.setVisibility(View.GONE);
        }else {
            String str = getString(R.string.XG_i_have_agree);
            String textA;
            String textB;
            String textC;
            final SpannableString spannableString;
            // Exactly one URL is set here: a single combined label is shown, and its link opens
            // whichever URL is not empty.
            if (TextUtils.isEmpty(MCConstant.UserSecretURL) || TextUtils.isEmpty(MCConstant.UserServiceURL)){
                textA = getString(R.string.XG_agree_user_and_secret);
                str += textA;
                spannableString = new SpannableString(str);
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //不显示下划线
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserServiceURL.isEmpty() ? MCConstant.UserSecretURL : MCConstant.UserServiceURL));
                    }
                };
                // Span bounds come from the first occurrence of the label in the full string; for
                // example, a 10-char prefix and 8-char label give the range 10 to 18.
                int start = str.indexOf(textA);
                int end = start + textA.length();
                spannableString.setSpan(clickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3396FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                // Both URLs are set: the first label links to the service URL and the third to the
                // secret URL, with the joining word left as plain text.
                textA = getString(R.string.XG_agree_user);
                textB = getString(R.string.XG_and);
                textC = getString(R.string.XG_agree_secret);
                str += textA;
                str += textB;
                str += textC;
                spannableString = new SpannableString(str);
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //不显示下划线
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserServiceURL));
                    }
                };
                int start = str.indexOf(textA);
                int end = start + textA.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3396FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3396FF"));
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //不显示下划线
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserSecretURL));
                    }
                };
                start = str.indexOf(textC);
                end = start + textC.length();
                spannableString.setSpan(foregroundColorSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            agreeText.setText(spannableString);
            // Clickable spans only receive taps when a LinkMovementMethod is set on the TextView.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());
            // When terms are shown, the user must tick the box before any login proceeds.
            isAgree = false;
            agreeBox.setVisibility(View.VISIBLE);
        }

        logintype = new ArrayList<>();
        // Icons are added only once MCConstant.HaveRequested is true; otherwise both rows stay
        // empty.
        if (MCConstant.HaveRequested){
            if (MCConstant.haveGoogle) {
                logintype.add(6);
            }
            if (MCConstant.haveFacebook) {
                logintype.add(1);
            }
            if (MCConstant.haveLine) {
                logintype.add(3);
            }
            if (MCConstant.haveTwitter) {
                logintype.add(2);
            }
            if (MCConstant.haveQQ) {
                logintype.add(8);
            }
            if (MCConstant.haveWX) {
                logintype.add(9);
            }
            if (MCConstant.haveMobile){
                logintype.add(10);
            }
            // The account entry is always added last, after the enabled third-party types; with
            // all seven enabled the list is 6,1,3,2,8,9,10,11.
            logintype.add(11);

            if (logintype.size() > 0) {
                for (int i = 0; i < logintype.size(); i++) {
                    ImageView imgView = new ImageView(MCApiFactoryControl.getInstance().getContext());
                    switch (logintype.get(i)) {
                        case 1:// FaceBook
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.iconfacebook));
                            break;
                        case 2:// Twitter
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.icontwitter));
                            break;
                        case 3:// Line
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.iconline));
                            break;
                        case 6:// Google
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.icongoogle));
                            break;
                        case 8:// QQ
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.iconqq));
                            break;
                        case 9:// WX
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.iconweixin));
                            break;
                        case 10:// 手机号
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.iconmobile));
                            break;
                        case 11:// 账号
                            imgView.setImageDrawable(getResources().getDrawable(R.drawable.user2));
                            break;
                    }
                    // A final copy of the loop index is needed for the anonymous listener to
                    // capture it.
                    final int index = i;
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MCLoginView.this.login(logintype.get(index));
                        }
                    });
                    // Icons are 28dp square with 10dp side and 8dp vertical margins, converted to
                    // pixels; at density 2 that gives 56 px icons.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(28*density), (int)(28*density));
                    params.setMargins((int)(10*density), (int)(8*density), (int)(10*density), (int)(8*density));
                    imgView.setLayoutParams(params);
                    // 前5个放第一行，其余放第二行
                    if (i < 5){
                        small.addView(imgView);
                    }else {
                        small2.addView(imgView);
                    }
                }
            } else {
                or.setVisibility(View.GONE);
                small.setVisibility(View.GONE);
            }
        }
    }
}
