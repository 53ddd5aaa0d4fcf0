/*
 * Asks at runtime for the permissions listed in the launching Intent and returns the outcome
 * through setResult. Result code 0 means success and 1 means failure. The "data" extra holds JSON
 * that maps each permission to 0 (granted) or 1 (not granted). onCreate requests only the
 * permissions not yet granted, and onRequestPermissionsResult builds the final JSON. It then
 * exits, or first shows a dialog when the system will not ask again.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldelix.basicsdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 6.0权限适配页面
 *
 */
public class PermissionActivity extends Activity {

	public static final int PERMISSION_STATUS = 666;

	/**
	 * Filled in onCreate with the permissions still to request. The dialog's mode 0 branch reads
	 * it to ask again.
	 */
	public static ArrayList needPermission;

	public ArrayList<String> permissionArray = null;

	public JSONObject resultJson = new JSONObject();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unboxing fails if "needGrant" is absent. A false value exits at once with code 0 and an
		// empty JSON object.
		boolean needGrant = (Boolean)this.getIntent().getExtras().get("needGrant");
		if (!needGrant) {

			exitPermissionActivity(0, resultJson);
			return;
		}

		// 检测开发者注册的权限
		permissionArray = (ArrayList<String>)this.getIntent().getExtras().get("permissions");
		if (permissionArray == null) {
			exitPermissionActivity(1, resultJson);
		} else {
			// 对需要申请的进行过滤
			needPermission = new ArrayList<String>();

			for (String permission : permissionArray) {

				try {
					if (!checkIsAskPermission(permission)) {
						needPermission.add(permission);
						// Starts as 1. onRequestPermissionsResult overwrites each requested name
						// with the user's answer.
						resultJson.put(permission, 1);
					} else {
						resultJson.put(permission, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// If everything is already granted, no request is made and every entry is 0.
			if (needPermission.size() > 0) {
				ActivityCompat.requestPermissions(PermissionActivity.this, (String[])needPermission.toArray(new String[needPermission.size()]), PERMISSION_STATUS);
			} else {
				exitPermissionActivity(0, resultJson);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == PERMISSION_STATUS) {
			try {
				// 第一个被拒绝的权限；全部授权时等于 grantResults.length
				int denied = 0;
				// denied is the index of the first non-granted result. For example, results [0, 0,
				// -1] give denied = 2, and all granted gives the array length.
				while (null != grantResults && denied < grantResults.length && grantResults[denied] == PackageManager.PERMISSION_GRANTED) {
					denied++;
				}

				if (null == grantResults || grantResults.length <= 0 || denied < grantResults.length) {

					for (int i = 0; i < permissions.length; i++) {
						// Each name gets 0 only when its own result is granted. A missing result
						// counts as 1.
						resultJson.put(permissions[i], null != grantResults && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? 0 : 1);

					}

					// 申请被中断时两个数组都为空，按失败返回
					boolean check = denied >= permissions.length || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[denied]);
					// When shouldShowRequestPermissionRationale is false for the first denied
					// permission, the system will no longer prompt, so the dialog is shown.
					// Otherwise, or when denied is past the end of permissions, the activity exits
					// with failure at once.
					if (check) {
						exitPermissionActivity(1, resultJson);
					} else {

						// Mode 1 makes the dialog's button exit with failure. Mode 0 would request
						// needPermission again.
						showDialog(getResources().getString(R.string.permission_never_show_dialog_title), getResources().getString(R.string.permission_never_show_dialog_message), 1);
					}
				} else {

					for (int i = 0; i < permissions.length; i++) {
						// Every result here is PERMISSION_GRANTED, so each entry becomes 0.
						resultJson.put(permissions[i], grantResults[i]);
					}
					exitPermissionActivity(0, resultJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return;
		}
	}

	/**
	 * 判断是否授权
	 *
	 * @param permId
	 *
	 * @return
	 */
	private boolean checkIsAskPermission(String permId) {
		// True means the permission is already granted, so it needs no request.
		if (ContextCompat.checkSelfPermission(this, permId) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 退出activity
	 *
	 * @param mode
	 *            ：0 申请成功 ；1 申请失败
	 *
	 * @param resultJson
	 */
	private void exitPermissionActivity(int mode, JSONObject resultJson) {
		// The mode is used directly as the result code, so 0 equals Activity.RESULT_CANCELED and 1
		// equals RESULT_FIRST_USER.
		Intent intent = new Intent();
		intent.putExtra("data", resultJson.toString());
		setResult(mode, intent);

		finish();
	}

	/**
	 * 展示去设置权限的弹窗
	 *
	 * @param title
	 * @param content
	 * @param mode
	 */
	private void showDialog(String title, String content, int mode) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(title);
			// The dialog cannot be cancelled, so the positive button is the only way to close it.
			builder.setCancelable(false);

			builder.setMessage(content);

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (mode) {
						case 0:

							/*
							 * 重新申请
							 */
							ActivityCompat.requestPermissions(PermissionActivity.this, (String[])needPermission.toArray(new String[needPermission.size()]), PERMISSION_STATUS);
							break;
						default:
							/*
							 * 已拒绝且拒绝二次申请 - 不会弹出去申请权限的dialog
							 */
							exitPermissionActivity(1, resultJson);
							break;
					}
				}
			});

			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
