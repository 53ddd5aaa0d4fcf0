/*
 * onCreate reads the picked image from the intent Uri, shrinking large images while decoding, then
 * builds the screen in code. The screen is a full-screen ImageClipView that also outlines the box
 * from the static clip edges, with cancel and OK buttons along the bottom. OK is ignored until the
 * view is ready and then hands off to saveClip, which writes the PNG to the app's cache directory.
 * A picture that cannot be read ends the page at once.
 */
package com.meldelix.basic.imageutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basic.model.MeldelixGetImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪页面：显示 getData() 的图片和裁剪框（四边存于 clipLeft/clipTop/clipRight/clipBottom，由 ImageClipView 计算），
 * 确定后把框内图片缩放到目标宽高存为 PNG，路径和 Uri 放入结果返回；取消或返回键时结果为空
 */
public class ImageClipperActivity extends Activity {

    /**
     * 裁剪框的四个边（屏幕坐标）
     */
    public static int clipLeft, clipTop, clipRight, clipBottom;

    public static final int MAX_SIDE = 2048;// 载入图片的最大边长，超过时按 2 的幂缩小

    public ImageClipView clipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(BasicSDK.orientation);

        Bitmap bitmap = loadBitmap(getIntent().getData());
        if (bitmap == null) {
            BasicSDKLog.e("clip: cannot read image " + getIntent().getData());
            // The result is RESULT_OK, not a cancel, so the caller can tell this apart from a
            // cancel only by the missing path.
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        final Paint boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
        boxPaint.setColor(Color.WHITE);
        // The box is drawn after super.onDraw so it lies over the image, and only once the view is
        // ready.
        clipView = new ImageClipView(this) {
            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (ready) {
                    canvas.drawRect(clipLeft, clipTop, clipRight, clipBottom, boxPaint);
                }
            }
        };
        clipView.setBackgroundColor(Color.BLACK);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the view is ready do nothing, so nothing is cropped before setup has
                // finished.
                if (clipView.ready) {
                    saveClip();
                }
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel);
        buttons.addView(ok);
        FrameLayout root = new FrameLayout(this);
        root.addView(clipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        clipView.setInputAndInit(new ImageClipView.BitmapInfo.Builder().setBitmap(bitmap).build(), 0);
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass decodes only the size and uses up the stream, so a second stream is
            // opened for the real decode. Any failure, such as an unreadable Uri, gives null.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits, by integer division: 5000x3000
            // gives 5000, then 2500, then 1250 at inSampleSize 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 裁剪、缩放到目标宽高并保存；失败时结果里没有路径
     */
    private void saveClip() {
        Intent result = new Intent();
        try {
            Bitmap clipped = clipView.getCroppedBitmap(true);
            // Both target sides must be positive. The crop is then stretched to exactly that size,
            // so a 300x150 crop with target 200x200 becomes 200x200; otherwise it keeps its
            // cropped size.
            if (MeldelixGetImageUtils.getX() > 0 && MeldelixGetImageUtils.getY() > 0) {
                clipped = Bitmap.createScaledBitmap(clipped, MeldelixGetImageUtils.getX(), MeldelixGetImageUtils.getY(), true);
            }
            // Each file gets a fresh name from the current time in milliseconds.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.putExtra("CLIPPED_IMG_PATH_RESULT", file.getAbsolutePath());
            result.putExtra("CLIPPED_IMG_URI_RESULT", Uri.fromFile(file));
        } catch (Exception e) {
            BasicSDKLog.e("clip failed: " + e.getMessage());
        }
        setResult(RESULT_OK, result);
        clipView.recover();
        finish();
    }

}
