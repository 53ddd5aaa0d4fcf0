/*
 * Bottom dialog that lists the accounts in a login response and logs in with the one the user
 * taps. getInstance keeps one static instance and replaces its response JSON and Handler on every
 * call. onCreateView parses the response's "result" array into MCUserLoginBean rows, binds them to
 * SelectUserAdapter and starts a slide-up animation. Tapping a row calls
 * MCLoginModel.loginByAccount, then slides the sheet down before dismissing. Touching the window
 * outside the list instead slides it down and sends a cancel message to the Handler.
 */
package com.jaldavel.zeussdk.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.adapter.SelectUserAdapter;
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginThirdDialog extends DialogFragment implements View.OnClickListener {


    private View mRootView;
    private Handler handler;
    public OnDialogListener mListener;
    /**
     * Holds the one shared instance from getInstance until onDestroy clears it.
     */
    private static MCLoginThirdDialog dialog;
    private LinkedList<MCUserLoginBean> userlist = null;
    private JSONObject userLoginBean;
    private ListView listView = null;

    public static MCLoginThirdDialog getInstance(Handler h, JSONObject msg) {
        if (dialog == null) {
            dialog = new MCLoginThirdDialog();
        }
        // Overwritten on every call, so a dialog that is already showing only picks up new data
        // when its view is recreated.
        dialog.userLoginBean = msg;
        dialog.handler = h;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content view is set.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.mc_select_user, null);
        slideToUp(mRootView);
        // initData must run before initListView, because the adapter is built from the list it
        // fills.
        initData();
        initListView(mRootView);
        return mRootView;
    }

    private void initData() {
        userlist = new LinkedList<>();
        try {
            // A missing "result", or a missing field in any entry, throws and ends the loop; only
            // entries read before it are kept. Example: with three entries and "token" absent from
            // the second, one row is shown.
            JSONArray loginMsg = userLoginBean.getJSONArray("result");
            for (int i = 0; i < loginMsg.length(); i++) {
                JSONObject object = loginMsg.getJSONObject(i);
                MCUserLoginBean _user = new MCUserLoginBean();
                _user.setLoginStatus("1");
                _user.setUserName(object.getString("account"));
                _user.setAccountUserId(object.getString("id"));
                _user.setToken(object.getString("token"));
                _user.setYKLogin(false);
                // The whole entry is also kept as text, next to the fields picked out above.
                _user.setMsg(object.toString());
                _user.setLastTime(object.getString("login_time"));
                userlist.add(_user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initListView(View view) {
        listView = view.findViewById(R.id.select_user_list);
        SelectUserAdapter adapter = new SelectUserAdapter(userlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // userlist is not filtered or sorted, so the row index is also the index into
                // userlist.
                MCUserLoginBean user = userlist.get(i);
                MCLoginModel.loginByAccount(user.getUserName());
                MCLogUtil.e("loginUserId", user.getAccountUserId());
                // No Handler message is sent on this path; the login result comes through
                // MCLoginModel.
                slideDown();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the next getInstance makes a new dialog, so this one and its activity can be freed
        if (dialog == this) {
            dialog = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams wl = Objects.requireNonNull(window).getAttributes();
        // The sheet sits at the bottom of the screen and is only as wide as its content.
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        View rv = window.getDecorView();
        // Padding of 100 pixels on the left, top and right, with a transparent background, leaves
        // a see-through margin where touches land on the decor view.
        rv.setPadding(100, 100, 100, 0);
        rv.setBackground(new ColorDrawable(Color.TRANSPARENT));
        //点击外部消失
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that the list consumes never reach this listener, so only touches
                // elsewhere in the window cancel. Returning true for ACTION_DOWN as well keeps the
                // following ACTION_UP coming here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slideDown();
                    // The cancel reaches the caller only through the Handler given to getInstance;
                    // with no Handler it is dropped.
                    noticeResult(MCConstant.USER_THIRD_PARAMS_FAIL, Common.CANCEL.jsonWithMsg("user cancel"));
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * 收起用户列表
     */
    private void slideDown() {
        //内部关闭的滑动隐藏动画
        slideToDown(mRootView, new AnimationEndListener() {
            @Override
            public void onFinish() {
                //隐藏之余再 dismiss
                dismiss();
            }
        });
    }


    /**
     * 点击事件
     *
     * @param listener
     */
    public void setOnDialogListener(OnDialogListener listener) {
        mListener = listener;
    }


    /**
     * 开始平滑滑动动画区域
     *
     * @param view
     */
    public void slideToUp(View view) {
        // Moves the view from one full height of itself below its place up into place over 400 ms.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(400);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    public void slideToDown(final View view, final AnimationEndListener listener) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(400);
        slide.setFillEnabled(true);
        // Fill-after keeps the view at its lowered position until dismiss runs, so it does not
        // jump back before the dialog closes.
        slide.setFillAfter(true);
        view.startAnimation(slide);

        // Attaching the listener just after start still works, because the end callback arrives
        // later on the UI thread.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void noticeResult(int code, Object object) {
        // Wraps the code and payload in a Message; with a null Handler nothing is sent.
        Message msg = new Message();
        msg.what = code;
        msg.obj = object;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public interface OnDialogListener {
        void onDialogClick(String result);
    }

    public interface AnimationEndListener {
        void onFinish();
    }

}
