/*
 * A DialogFragment that inflates the real-name layout and is normally shown through its nested
 * Builder. The Builder passes the callback to the constructor and sets a Bundle holding the guest
 * flag as the fragment's arguments. onCreateView makes the popup non-cancelable and, only when
 * arguments are present, strips the title and clears the window background.
 */
package com.jaldavel.authentication.realname.RealName;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaldavel.zeussdk.R;

public class RealNamePopup extends DialogFragment {

    /**
     * Bundle key under which Builder.setGuest stores the guest flag.
     */
    protected static final String KEY_IS_GUEST = "keyIsGuest";

    private RealNameCallBack _callBack;
    private Activity _activity;
    private Button _btnOK;
    private EditText _nameTextField, _idTextField;


    /**
     * Used by the framework to re-create the popup, e.g. after a rotation.
     */
    public RealNamePopup() {
    }

    /**
     * Fields set by these constructors are not saved in the arguments, so a popup the framework
     * re-creates through the no-argument constructor has no activity or callback.
     */
    public RealNamePopup(Activity activity) {
        _activity = activity;
    }

    public RealNamePopup(Activity activity, RealNameCallBack callBack) {
        _activity = activity;
        _callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The back key and taps outside cannot dismiss the popup.
        setCancelable(false);

        View rootView = inflater.inflate(R.layout.dialog_real_name_popup, container, false);
        Bundle args = getArguments();
        // Builder always sets a non-null Bundle, so popups made through it take the styling path
        // below; only a popup given no arguments returns here.
        if (args == null) {
            return rootView;
        }

        // 无标题、透明背景
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // requestFeature must run before the dialog's content view is set, which DialogFragment
        // does after onCreateView; the hardware-acceleration flag above goes on the host
        // activity's window, not the dialog's.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public static class Builder {
        /**
         * One Bundle per Builder: every popup shown from the same Builder gets this same object as
         * its arguments.
         */
        private Bundle mBundle = new Bundle();
        private RealNameCallBack _callBack;
        private RealNamePopup dialog;

        public Builder setCallback(RealNameCallBack callBack) {
            _callBack = callBack;
            return this;
        }

        public Builder setGuest(boolean isGuest) {
            mBundle.putBoolean(KEY_IS_GUEST, isGuest);
            return this;
        }

        private RealNamePopup create(Activity activity) {
            dialog = new RealNamePopup(activity, _callBack);
            dialog.setArguments(mBundle);
            return dialog;
        }

        /**
         * Returns null and creates nothing when fm is null; otherwise it adds the popup under the
         * fixed tag "RealNamePopup" and commits with state loss allowed, so it works after the
         * activity has saved state, but the add can be lost on restore.
         */
        public RealNamePopup show(Activity context, FragmentManager fm) {
            if (fm == null) {
                return null;
            }

            RealNamePopup dialog = create(context);
            FragmentTransaction ft = fm.beginTransaction();
            String tag = "RealNamePopup";
            ft.add(dialog, tag);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
