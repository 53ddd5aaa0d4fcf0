/*
 * Shows a confirmation dialog for unbinding, sized to 80% of the screen's shorter side and
 * centred. While the dialog's view exists, the host activity's window alpha is lowered to 0.5, and
 * it is set back to 1 when the view is destroyed. The OK button dismisses the dialog and then
 * calls the listener passed through Builder.setOKClick; Cancel only dismisses. Builder binds the
 * activity and an empty argument Bundle, and commits the dialog allowing state loss.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * 解绑提示弹窗DialogFragment
 */
@SuppressLint("ValidFragment")
public class MCUnBindTipDialog extends DialogFragment {

    private static final String TAG = "MCUnBindTipDialog";
    /**
     * The activity must be available as a context, because it is cast to Activity to dim and
     * restore its window.
     */
    private Context context;//需要在activity跳转,所以需要传递上下文

    /**
     * 确定按钮点击回调
     */
    private View.OnClickListener onClickListener;

    /**
     * The system rebuilds a shown dialog through this constructor; onCreate then takes the
     * activity it is attached to.
     */
    public MCUnBindTipDialog() {
    }

    public MCUnBindTipDialog(Context ctx) {
        context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // setStyle has to run before DialogFragment builds the dialog, which is why it is called
        // in onCreate; the theme is looked up by resource name.
        setStyle(DialogFragment.STYLE_NO_FRAME, MCInflaterUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String layoutname = "mc_dialog_unbind_tip";
        View view = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout", layoutname), container, false);
       //设置背景透明度
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        // This dims the host activity's window, not the dialog's, and setAttributes is what makes
        // the changed alpha take effect. It happens before the arguments check, so the screen is
        // dimmed even when the buttons are not wired.
        layoutParams.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(layoutParams);

        //防止意外情况 没有数据 只显示界面
        final Bundle arguments = getArguments();
        // Builder always sets a Bundle, even though it is empty, so only a dialog constructed
        // directly without arguments skips the button wiring below.
        if (arguments == null) {
            return view;
        }

        Button ok = (Button) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "btn_mch_update_ok"));
        Button cancel = (Button) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "btn_mch_update_cancel"));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener runs with the clicked button;
                // with no listener set, OK behaves like Cancel.
                MCUnBindTipDialog.this.dismissAllowingStateLoss();
                if (MCUnBindTipDialog.this.onClickListener != null) {
                    MCUnBindTipDialog.this.onClickListener.onClick(v);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCUnBindTipDialog.this.dismissAllowingStateLoss();
            }
        });

        return view;
    }

    public void setOkClick(View.OnClickListener onOKclick) {
        this.onClickListener = onOKclick;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        // The window size is set in onStart because the dialog window exists by then.
        super.onStart();
        // 重新设置大小
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕解析度
            Point size = new Point();
            d.getSize(size);

            // The width is 80% of the shorter side: a 1080×2340 portrait screen gives (int)(1080 ×
            // 0.8) = 864, and the same screen in landscape gives the same value.
            if (size.x >= size.y) {
                //横屏
                dialogWindow.getAttributes().width = (int) (size.y * 0.8);
                dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                //竖屏
                dialogWindow.getAttributes().width = (int) (size.x * 0.8);
                dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            dialogWindow.setGravity(android.view.Gravity.CENTER);
        }
    }

    @Override
    public void onDestroyView() {

        //还原设置透明度
        super.onDestroyView();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
                layoutParams.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(layoutParams);
            }
        });
    }

    public static class Builder {
        private MCUnBindTipDialog dialog;

        public Builder(){
        }

        /**
         * The Builder never puts anything into this Bundle; it exists only so that onCreateView
         * finds non-null arguments and wires the buttons.
         */
        private Bundle mBundle = new Bundle();
        private View.OnClickListener okClickListener;

        public Builder setOKClick(View.OnClickListener okListener) {
            this.okClickListener = okListener;
            return this;
        }

        /**
         * Each call makes a new dialog and overwrites the dialog field. The activity given here
         * becomes the window that gets dimmed.
         */
        private MCUnBindTipDialog create(Activity activity) {
            dialog = new MCUnBindTipDialog(activity);
            dialog.setArguments(mBundle);
            dialog.setOkClick(okClickListener);
            return dialog;
        }

        /**
         * Returns null without showing anything if the manager is null. Otherwise the dialog is
         * added under TAG and committed allowing state loss, so a show after the state has been
         * saved does not throw.
         */
        public MCUnBindTipDialog show(Activity activity, FragmentManager fm) {
            if (fm == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCUnBindTipDialog dialog = create(activity);
            MCLogUtil.d(TAG, "show MCUnBindTipDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
