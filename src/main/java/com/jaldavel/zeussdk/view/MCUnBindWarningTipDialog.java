/*
 * Shows a warning dialog about unbinding, built from the mc_dialog_unbind_warning_tip layout and
 * otherwise working like the plain unbind tip. While the dialog's view exists, the host activity's
 * window alpha is lowered to 0.5 and then set back to 1 in onDestroyView. onStart sizes the window
 * to 80% of the screen's shorter side and centres it. OK dismisses the dialog and then calls the
 * listener passed through Builder.setOKClick, while Cancel only dismisses; Builder supplies the
 * activity and an empty argument Bundle, then commits.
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
 * 解绑警告提示弹窗DialogFragment
 */
@SuppressLint("ValidFragment")
public class MCUnBindWarningTipDialog extends DialogFragment {

    private static final String TAG = "MCUnBindWarningTipDialog";
    /**
     * The context has to be an Activity, because the dimming and the restore both cast it to reach
     * the activity's window.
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
    public MCUnBindWarningTipDialog() {
    }

    public MCUnBindWarningTipDialog(Context ctx) {
        context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // Called in onCreate because setStyle only takes effect before DialogFragment creates its
        // dialog; the theme is looked up by resource name.
        setStyle(DialogFragment.STYLE_NO_FRAME, MCInflaterUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String layoutname = "mc_dialog_unbind_warning_tip";
        View view = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout", layoutname), container, false);
        //设置背景透明度
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        // This dims the host activity's window, not the dialog, and applies it through
        // setAttributes. It runs before the arguments check, so a dialog without arguments still
        // dims the screen.
        layoutParams.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(layoutParams);

        //防止意外情况 没有数据 只显示界面
        final Bundle arguments = getArguments();
        // Only a dialog constructed without Builder can reach this with null arguments; it then
        // shows the layout with unwired buttons.
        if (arguments == null) {
            return view;
        }

        Button ok = (Button) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "btn_mch_update_ok"));
        Button cancel = (Button) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "btn_mch_update_cancel"));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called with the clicked view; if
                // no listener was set, only the dismissal happens.
                MCUnBindWarningTipDialog.this.dismissAllowingStateLoss();
                if (MCUnBindWarningTipDialog.this.onClickListener != null) {
                    MCUnBindWarningTipDialog.this.onClickListener.onClick(v);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCUnBindWarningTipDialog.this.dismissAllowingStateLoss();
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
        // The size is set in onStart because the dialog window is available by then.
        super.onStart();
        // 重新设置大小
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕解析度
            Point size = new Point();
            d.getSize(size);

            // A screen of 2340×1080 counts as landscape, and the width becomes (int)(1080 × 0.8) =
            // 864; a square screen also takes this branch, and in either branch the height wraps
            // the content.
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
        private MCUnBindWarningTipDialog dialog;

        public Builder(){
        }

        /**
         * Nothing is ever put into this Bundle; its presence alone makes onCreateView wire the
         * buttons.
         */
        private Bundle mBundle = new Bundle();
        private View.OnClickListener okClickListener;

        public Builder setOKClick(View.OnClickListener okListener) {
            this.okClickListener = okListener;
            return this;
        }

        /**
         * The activity handed in here becomes the context whose window gets dimmed and restored.
         */
        private MCUnBindWarningTipDialog create(Activity activity) {
            dialog = new MCUnBindWarningTipDialog(activity);
            dialog.setArguments(mBundle);
            dialog.setOkClick(okClickListener);
            return dialog;
        }

        /**
         * A null manager makes this log an error and return null. Otherwise a new dialog is added
         * under TAG and committed allowing state loss, so showing it late in the activity's
         * lifecycle does not throw.
         */
        public MCUnBindWarningTipDialog show(Activity activity, FragmentManager fm) {
            if (fm == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCUnBindWarningTipDialog dialog = create(activity);
            MCLogUtil.d(TAG, "show MCUnBindTipDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
