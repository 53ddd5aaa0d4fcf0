/*
 * Provides a platform account login dialog whose actions are supplied from outside through
 * Builder. Builder gathers a starting account in a Bundle plus several listeners. It creates the
 * dialog, copies them in, and adds it with a fragment transaction. onCreateView inflates the
 * layout by resource name through MCInflaterUtil using mContext. It wires the header back button,
 * login and quick-register buttons, and four tagged third-party entries, then hides those entries
 * until setThirdLoginButtonShow is called. Key events go to the supplied key listener, and a long
 * press on the account field opens a saved-account popup that fills both fields.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * A login dialog whose behaviour comes from listeners set through Builder. Only the account field
 * has the long-press handler; the focus handler is attached to no view.
 */
public class MCPlatformLoginDialog extends DialogFragment implements View.OnFocusChangeListener, TextWatcher, View.OnLongClickListener, DialogInterface.OnKeyListener {

	private static final String TAG = "PlatformLogin";
	/**
	 * 账号参数的键
	 */
	protected static final String KEY_ACCOUNT = "mc_account";

	/**
	 * These listeners are filled in by Builder.create before the dialog is shown; none of them is
	 * kept in the arguments Bundle.
	 */
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private MCPlatformLoginCallback mLoginCallback;
	private View.OnClickListener mQuickRegisterClick;
	private View.OnClickListener mLoginCancelClick;
	private View.OnClickListener mThirdLoginClick;
	/**
	 * This context comes from the one-argument constructor. A dialog rebuilt by the system through
	 * the no-argument constructor takes the activity it is attached to in onCreate.
	 */
	private Context mContext;

	/**
	 * Package-visible fields that showAccountList hands to the popup, so choosing an account fills
	 * both inputs.
	 */
	EditText edtAccount;
	EditText edtPassword;

	/**
	 * These stay null until onCreateView runs, which is why setThirdLoginButtonShow checks each
	 * one for null.
	 */
	LinearLayout ll_facebooklogin;
	LinearLayout ll_twitterlogin;
	LinearLayout ll_linelogin;
	LinearLayout ll_googlelogin;

	/**
	 * The framework uses this constructor when it recreates the fragment; mContext is then taken
	 * from the activity in onCreate.
	 */
	public MCPlatformLoginDialog() {
	}

	public MCPlatformLoginDialog(Context con) {
		mContext = con;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout and every id are looked up by name through mContext, so mContext must be set
		// before this runs.
		View view = inflater.inflate(MCInflaterUtil.getLayoutId(mContext, "mc_dialog_platform_login"), container, false);
		if (view != null) {
			TextView tv_mch_header_title = (TextView) view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "tv_mch_header_title"));
			// The string resource is found by name and passed as a resource id, so setText loads
			// its text.
			tv_mch_header_title.setText(MCInflaterUtil.getIdByName(mContext, "string", "XG_Login_Title"));


			ImageView iv_mch_header_back = (ImageView) view.findViewById(MCInflaterUtil.getIdByName(mContext,
					"id", "iv_mch_header_back"));
			iv_mch_header_back.setVisibility(View.VISIBLE);
			// The wrapper reads mLoginCancelClick at click time, so the value current when the
			// back button is tapped is used.
			iv_mch_header_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mLoginCancelClick.onClick(v);
				}
			});

			// The account field starts with the account from the arguments; a long press on it
			// lists the saved accounts.
			edtAccount = (EditText) view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "edt_mc_account"));
			edtPassword = (EditText) view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "edt_mc_password"));
			// When Builder.setAccount was not called, the key is absent, so the field starts
			// empty.
			edtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
			edtAccount.setOnLongClickListener(this);
			view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "btn_mc_login")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback receives the account text with surrounding whitespace removed;
					// the password field is not passed.
					mLoginCallback.onPlatformLoginResult(edtAccount.getText().toString().trim());
				}
			});
			// This listener is bound when the view is created, so setting mQuickRegisterClick
			// afterwards does not affect this button.
			view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "btn_mc_quick_register")).setOnClickListener(mQuickRegisterClick);

			int ll_facebookloginID = MCInflaterUtil.getIdByName(mContext, "id", "ll_facebooklogin");
			int ll_twitterloginID  = MCInflaterUtil.getIdByName(mContext, "id", "ll_twitterlogin");
			int ll_lineloginID = MCInflaterUtil.getIdByName(mContext, "id", "ll_linelogin");
			int ll_googleloginID   = MCInflaterUtil.getIdByName(mContext, "id", "ll_googlelogin");
			// One shared listener serves all four entries; the receiver tells them apart by the
			// tag each view carries.
			View.OnClickListener thirdLogin =  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mThirdLoginClick.onClick(v);
				}
			};
			LinearLayout linear = (LinearLayout)view.findViewById(ll_facebookloginID);
			linear.setTag("facebook");
			LinearLayout mtwitterlogin = (LinearLayout)view.findViewById(ll_twitterloginID);
			mtwitterlogin.setTag("twitter");
			LinearLayout mlinelogin = (LinearLayout)view.findViewById(ll_lineloginID);
			mlinelogin.setTag("line");
			LinearLayout mgooglelogin = (LinearLayout)view.findViewById(ll_googleloginID);
			mgooglelogin.setTag("google");
			linear.setOnClickListener(thirdLogin);
			mtwitterlogin.setOnClickListener(thirdLogin);
			mlinelogin.setOnClickListener(thirdLogin);
			mgooglelogin.setOnClickListener(thirdLogin);

			// The same four containers are looked up again, kept in fields and hidden, so none
			// shows until setThirdLoginButtonShow is called.
			ll_facebooklogin = (LinearLayout)view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "ll_facebooklogin"));
			ll_facebooklogin.setVisibility( View.GONE);
			ll_twitterlogin = (LinearLayout)view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "ll_twitterlogin"));
			ll_twitterlogin.setVisibility( View.GONE);
			ll_linelogin = (LinearLayout)view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "ll_linelogin"));
			ll_linelogin.setVisibility( View.GONE);
			ll_googlelogin = (LinearLayout)view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "ll_googlelogin"));
			ll_googlelogin.setVisibility( View.GONE);
		}
		// Sends the dialog's key events to onKey, which forwards them to the supplied listener.
		getDialog().setOnKeyListener(this);
		return view;
	}

	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}


	public void setmLoginCallback(MCPlatformLoginCallback loginCallback) {
		this.mLoginCallback = loginCallback;
	}

	public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}

	public void setmLoginCancelClick(View.OnClickListener mLoginCancelClick) {
		this.mLoginCancelClick = mLoginCancelClick;
	}

	public void setThirdLoginClick(View.OnClickListener thirdLoginClick) {
		mThirdLoginClick = thirdLoginClick;
	}


	/**
	 * Shows or hides each third-party entry. Before onCreateView the fields are null and the call
	 * does nothing, so it must come after the view exists.
	 */
	public void setThirdLoginButtonShow(boolean facebookShow, boolean twitterShow,boolean lineShow, boolean
			googleShow) {
		if (ll_facebooklogin !=null ) {
			ll_facebooklogin.setVisibility(facebookShow ? View.VISIBLE : View.GONE);
		}
		if (ll_twitterlogin !=null) {
			ll_twitterlogin.setVisibility( twitterShow ? View.VISIBLE : View.GONE);
		}
		if (ll_linelogin !=null) {
			ll_linelogin.setVisibility( lineShow ? View.VISIBLE : View.GONE);

		}
		if (ll_googlelogin !=null) {
			ll_googlelogin.setVisibility( googleShow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the host activity when the no-argument constructor left mContext empty.
		if (mContext == null) {
			mContext = getActivity();
		}
		// 设置对话框主题android.R.style.Theme_Translucent_NoTitleBar
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onLongClick(View view) {
		// The cast holds because only edtAccount registers this listener.
		String tmp = ((EditText) view).getText().toString().trim();
		showAccountList(tmp);
		// Returning false leaves the long press unconsumed, so the EditText's own long-press
		// handling still runs.
		return false;
	}

	/**
	 * 显示账号列表
	 *
	 * @param text 输入框中用户输入的字符串
	 */
	private void showAccountList(String text) {
		// The popup needs the activity to attach to and both fields to fill in once an account is
		// picked.
		MCAccountPopWindow popWindow = new MCAccountPopWindow();
		// The popup needs an Activity, so mContext must be one here or the cast fails.
		popWindow.act = (Activity) mContext;
		popWindow.etNumber = edtAccount;
		popWindow.etPassword = edtPassword;
		popWindow.showSelectNumberDialog();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// With no listener set, returning false lets the dialog apply its default key handling.
		if(null == mDialogKeyListener){
			return false;
		}else{
			return mDialogKeyListener.onKey(dialog, keyCode, event);
		}
	}

	/**
	 * 构造者
	 */
	public static class Builder {

		/**
		 * Holds the values to be copied into the dialog; only the account goes into the Bundle,
		 * which becomes the fragment's arguments.
		 */
		private Bundle mmBundle;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private MCPlatformLoginCallback mmLoginCallback;
		private View.OnClickListener mmQuickRegisterClick;
		private View.OnClickListener mmLoginCancelClick;
		private View.OnClickListener mmThirdLoginClick;

		public Builder() {
			mmBundle = new Bundle();
		}

		public Builder setAccount(CharSequence account) {
			mmBundle.putCharSequence(KEY_ACCOUNT, account);
			return this;
		}


		public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener){
			mmDialogKeyListener = dialogKeyListener;
			return this;
		}


		public Builder setLoginCallback(MCPlatformLoginCallback loginCallback) {
			this.mmLoginCallback = loginCallback;
			return this;
		}

		public Builder setQuickRegisterClick(View.OnClickListener click) {
			this.mmQuickRegisterClick = click;
			return this;
		}

		public Builder setLoginCancelClick(View.OnClickListener click) {
			this.mmLoginCancelClick = click;
			return this;
		}

		public Builder setThirdLoginClick(View.OnClickListener thirdLoginClick) {
			mmThirdLoginClick = thirdLoginClick;
			return this;
		}


		/**
		 * Copies the arguments Bundle and every listener into a new dialog built with the given
		 * context.
		 */
		private MCPlatformLoginDialog create(Context con) {
			MCPlatformLoginDialog loginDialog = new MCPlatformLoginDialog(con);
			loginDialog.setArguments(mmBundle);
			loginDialog.setmDialogKeyListener(mmDialogKeyListener);
			loginDialog.setmLoginCallback(mmLoginCallback);
			loginDialog.setmQuickRegisterClick(mmQuickRegisterClick);
			loginDialog.setmLoginCancelClick(mmLoginCancelClick);
			loginDialog.setThirdLoginClick(mmThirdLoginClick);
			return loginDialog;
		}

		public MCPlatformLoginDialog show(Context con, FragmentManager fm) {
			// A null manager is logged and yields null, so callers must check the result.
			if(null == fm) {
				MCLogUtil.e(TAG, "show error : fragment manager is null.");
				return null;
			}

			MCPlatformLoginDialog f = create(con);
			MCLogUtil.d(TAG, "show MCPlatformLoginDialog.");
			FragmentTransaction mft = fm.beginTransaction();
			// The fragment is added under the TAG string with no container, so it shows as a
			// dialog.
			mft.add(f, TAG);
			mft.show(f);
			// This commit does not throw if the activity's state was already saved; it runs later,
			// so the view and its fields are not ready when this method returns.
			mft.commitAllowingStateLoss();
			return f;
		}
	}
}
