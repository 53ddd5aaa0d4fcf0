/*
 * Wraps the clipboard service, fetched once at construction, for plain-text reads and writes. It
 * also shows a two-button dialog whose choice comes back through BasicSDKOnClickListener.
 */
package com.meldelix.basic.model;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.basic.interfaces.BasicSDKOnClickListener;

/**
 * 剪贴板与系统弹窗
 */
public class MeldelixSystem {

	public ClipboardManager clipboard;

	public MeldelixSystem(Context context) {
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 读取剪贴板文本，没有时为空串
	 */
	public String getCopyStr() {
		ClipData clip = clipboard.getPrimaryClip();
		// Only the first item is read. A clip whose first item has no text, such as one holding
		// only a URI, also reads as empty.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return "";
		}
		return clip.getItemAt(0).getText().toString();
	}

	public void setCopyStr(String copyVal) {
		// The label "text" is only the clip's description. The value replaces whatever was on the
		// clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", copyVal));
	}

	/**
	 * 在主线程弹出确定/取消对话框，点击结果交给 onClickListener：0 确定，1 取消
	 */
	public void showDialog(final Context context, final String title, final String msg, final BasicSDKOnClickListener onClickListener) {
		// Posting to the main looper lets callers on any thread ask for the dialog, which appears
		// after the current main-thread work.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The dialog is not cancelable, so back or an outside tap cannot close it without
				// a choice. The context must be able to host a dialog.
				new AlertDialog.Builder(context)
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onClickListener.onClick(0);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onClickListener.onClick(1);
							}
						})
						.show();
			}
		});
	}

}
