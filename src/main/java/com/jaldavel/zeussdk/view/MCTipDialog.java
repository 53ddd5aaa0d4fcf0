/*
 * Builder collects the message into a Bundle under KEY_MESSAGE, and show adds a new MCTipDialog
 * carrying that Bundle as its arguments under TAG. When the fragment is created, onCreate picks
 * the frameless style with the MCCustomDialog theme looked up by name. onCreateView then builds
 * the spinner and text row in code from those arguments, so no layout resource is needed.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * 加载提示弹窗DialogFragment: a spinner with a message, shown while a request runs. It cannot be
 * cancelled by the user; the caller dismisses it when the reply arrives.
 */
public class MCTipDialog extends DialogFragment {

    /**
     * Also the fragment tag used by Builder.show.
     */
    private static final String TAG = "MCTipDialog";
    protected static final String KEY_MESSAGE = "tip_message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme id comes from the style resource named MCCustomDialog; a missing name gives 0.
        setStyle(DialogFragment.STYLE_NO_FRAME, MCInflaterUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is 16 dp in whole pixels, truncated: at density 2.625 it is 42.0, so 42.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // Dark grey with alpha 0xE6 (230 of 255), so the screen behind shows faintly through.
        layout.setBackgroundColor(Color.parseColor("#E6333333"));
        layout.addView(new ProgressBar(getActivity()));

        TextView message = new TextView(getActivity());
        message.setTextColor(Color.WHITE);
        message.setPadding(padding, 0, 0, 0);
        Bundle arguments = getArguments();
        // A dialog made without Builder has no arguments and shows an empty message.
        if (arguments != null) {
            message.setText(arguments.getCharSequence(KEY_MESSAGE));
        }
        layout.addView(message);
        return layout;
    }

    public static class Builder {
        /**
         * Every dialog this Builder shows gets this same Bundle object.
         */
        private Bundle mBundle = new Bundle();

        public Builder setMessage(CharSequence msg) {
            mBundle.putCharSequence(KEY_MESSAGE, msg);
            return this;
        }

        /**
         * Returns null when fm is null; otherwise adds a new dialog under TAG, committing even
         * after state has been saved.
         */
        public MCTipDialog show(Activity activity, FragmentManager fm) {
            // Callers must check the result for null before dismissing it.
            if (fm == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCTipDialog dialog = new MCTipDialog();
            dialog.setArguments(mBundle);
            MCLogUtil.d(TAG, "show MCTipDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            // The transaction runs later on the main thread, so the dialog appears after show has
            // returned.
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
