/*
 * Keeps the picker state in static fields shared by both steps. cutImageByPhoto must run first so
 * that activity is set before cutPhoto starts the clipper. getX and getY expose the size most
 * recently requested.
 */
package com.meldelix.basic.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.imageutils.ImageClipperActivity;

/**
 * 从相册选图并裁剪：cutImageByPhoto 打开相册（REQUEST_CUT_IMAGE_CAPTURE），
 * 选中的图片经 cutPhoto 交给 ImageClipperActivity（REQUEST_CUT_IMAGE），结果都回到 BasicSDK.onActivityResult
 */
public class MeldelixGetImageUtils {

	/**
	 * Set only by cutImageByPhoto; cutPhoto starts the clipper from this Activity.
	 */
	public static Activity activity;

	// 目标图片的宽高（裁剪框按此比例，结果按此尺寸）
	public static int x;
	public static int y;

	public static int getX() {
		return x;
	}

	public static int getY() {
		return y;
	}

	public static void cutImageByPhoto(Activity gameAct, int x, int y) {
		activity = gameAct;
		MeldelixGetImageUtils.x = x;
		MeldelixGetImageUtils.y = y;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		gameAct.startActivityForResult(intent, BasicSDK.REQUEST_CUT_IMAGE_CAPTURE);
	}

	/**
	 * Writes the size again, so the caller can change it between picking and clipping.
	 */
	public static void cutPhoto(Uri uri, int x, int y) {
		MeldelixGetImageUtils.x = x;
		MeldelixGetImageUtils.y = y;
		Intent intent = new Intent(activity, ImageClipperActivity.class);
		intent.setData(uri);
		activity.startActivityForResult(intent, BasicSDK.REQUEST_CUT_IMAGE);
	}

	/**
	 * 文件 Uri 直接取路径；content Uri 查询媒体库的 DATA 列，查不到时为 null
	 */
	public static String getRealPathFromUri(Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = {MediaStore.Images.Media.DATA};
		// try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
		// missing column. That exception still reaches the caller.
		try (Cursor cursor = BasicSDK.getInstance().app.getContentResolver().query(uri, projection, null, null, null)) {
			// A null cursor or an empty result leaves path null.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		}
		return path;
	}

}
