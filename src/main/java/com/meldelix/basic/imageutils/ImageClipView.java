/*
 * Shows a bitmap inside a fixed clip frame and lets the user drag and pinch-zoom it while the
 * image keeps covering the frame, then cuts out the part under the frame. Setup runs
 * setInputCondition, then postInit, then initLayout: calculateCropBounds places the frame in the
 * static ImageClipperActivity.clip fields using the target aspect from MeldelixGetImageUtils, and
 * computeCropLayout builds scaledBitmap and centres it. onDraw stretches scaledBitmap into
 * cropRect, handleTouch moves the static crop edges and calls updateClipRect to redraw, and
 * cropBitmap reads those edges. The crop edge fields and rects are static, so every instance
 * shares them, and initLayout must finish before drawing or cropping.
 */
package com.meldelix.basic.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelix.basic.model.MeldelixGetImageUtils;

public class ImageClipView extends View {
    /**
     * 接口： 输入条件。{@code setInputCondition(BitmapInfo bitmapInfo)}
     * <p/>
     * 一个 View ，使其在设定的 Rect 之内可以进行图片平移和缩放。
     */

    /**
     * 输入图片及其宽高
     */

    public static final class BitmapInfo {
        /**
         * Builder.build fills these from the bitmap, and computeCropLayout reads them as the
         * source size.
         */
        public int width;
        public int height;
        public Bitmap bitmap;

        /**
         * These static accessors take the holder as an argument, so a null holder throws
         * NullPointerException.
         */
        public static Bitmap getBitmap(BitmapInfo bitmapInfo) {
            return bitmapInfo.bitmap;
        }

        public static int getWidth(BitmapInfo bitmapInfo) {
            return bitmapInfo.width;
        }

        public static int getHeight(BitmapInfo bitmapInfo) {
            return bitmapInfo.height;
        }

        /**
         * Each setter returns the value it stored, not the holder.
         */
        public static Bitmap setBitmap(BitmapInfo bitmapInfo, Bitmap bitmap) {
            bitmapInfo.bitmap = bitmap;
            return bitmap;
        }

        public static int setWidth(BitmapInfo bitmapInfo, int width) {
            bitmapInfo.width = width;
            return width;
        }

        public static int setHeight(BitmapInfo bitmapInfo, int height) {
            bitmapInfo.height = height;
            return height;
        }

        public static final class Builder {
            public Bitmap bitmap = null;

            public Builder setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
                return this;
            }


            /**
             * With no bitmap set, the result keeps a null bitmap and zero width and height.
             */
            public BitmapInfo build() {
                BitmapInfo bitmapInfo = new BitmapInfo();
                if (bitmap != null) {
                    BitmapInfo.setBitmap(bitmapInfo, bitmap);
                    BitmapInfo.setHeight(bitmapInfo, bitmap.getHeight());
                    BitmapInfo.setWidth(bitmapInfo, bitmap.getWidth());
                }
                return bitmapInfo;
            }
        }

    }

    /**
     * Set by setInputCondition and cleared by recover; onDraw draws nothing while this is null.
     */
    public BitmapInfo bitmapInfo;

    /**
     * Only initLayout sets this, after the frame and the scaled bitmap are computed; recover
     * leaves it unchanged.
     */
    public boolean ready = false;// flag 初始化是否完成

    /**
     * 图片在屏幕上的绘制区域
     */
    public static Rect cropRect;

    /**
     * 图片绘制区域的四个边
     */
    public static int cropLeft, cropTop, cropRight, cropBottom;
    /**
     * 画 bitmap 用到的 Rect
     */
    public static Rect bitmapRect;

    /**
     * Set on a second finger and cleared on the last finger up; while set, ACTION_MOVE skips
     * single-finger dragging and goes to the pinch branch.
     */
    public boolean isMultiTouch;// 多点触摸

    /**
     * Committed zoom on top of the fit size, so the drawn width is scaledWidth * zoomScale; it is
     * updated from newScale only when a finger lifts.
     */
    public float zoomScale = 1;// 当前缩放比例，初始为 1

    /**
     * Live zoom during a pinch, clamped to 1..maxScale.
     */
    public float newScale = 1;// 新缩放比例

    public float maxScale = 3;// 最大缩放比例

    /**
     * Taken from the parent ViewGroup, not from this view.
     */
    public int viewWidth;// ViewGroup的宽
    public int viewHeight;// ViewGroup的高

    /**
     * Fit size at zoom 1, with one side equal to the clip frame and the other at least as large.
     */
    public int scaledWidth;// 图片适应裁切框后的宽
    public int scaledHeight;// 图片适应裁切框后的高
    public float scale;// 计算上值的 scale

    /**
     * Owned by this view and recycled by recover.
     */
    public Bitmap scaledBitmap;

    public float pinchDownX0, pinchDownX1;// 多点触摸刚按下时两点的 x 坐标
    public float pinchDownY0, pinchDownY1;// 多点触摸刚按下时两点的 y 坐标

    public float pinchDownLeft, pinchDownTop, pinchDownRight, pinchDownBottom;// 多点触摸刚按下时
    // 图片的四个边


    public float pinchDownDistance;// 两点按下时的距离
    public float pinchDistance;// 两点按下后的距离 （拖动中）

    /**
     * Raw-screen offset of the finger from downX/downY.
     */
    public int dragDx, dragDy;// 单点拖动的位移
    /**
     * onTouchEvent sets this before handleTouch, which relies on it for the pinch branches.
     */
    public int pointerCount;// 触摸点的数目

    /**
     * Raw screen coordinates. ACTION_POINTER_UP resets them to the remaining finger so the drag
     * resumes without a jump.
     */
    public float downX;// 单点触摸刚按下时的 x 坐标
    public float downY;// 单点触摸刚按下时的 y 坐标
    public float touchRawX;
    public float touchRawY;


    /**
     * Drag baseline; each move is computed from these plus dragDx/dragDy, not from the previous
     * move.
     */
    public float dragDownLeft, dragDownRight, dragDownTop, dragDownBottom;// 单点触摸刚按下时
    // 图片的四个边

    public ImageClipView(Context context) {
        this(context, null);
    }

    public ImageClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 延迟 delay 毫秒后执行 initLayout
     *
     * @param delay
     */
    public void postInit(long delay) {
        // Runs on this view's message queue, so initLayout runs on the UI thread after the current
        // pass; a delay of zero or less uses post.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initLayout();
            }
        };
        if (delay <= 0) {
            post(runnable);
        } else {
            postDelayed(runnable, delay);
        }
    }

    /**
     * Float division, so y of zero gives Infinity, or NaN when x is also zero, instead of
     * throwing.
     */
    public static float ratio(int x, int y) {
        return (float) x / (float) y;
    }

    /**
     * 绘图
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before initLayout finishes, cropRect and scaledBitmap are not set up, so nothing is
        // drawn.
        if (!ready) {
            return;
        }
        if (bitmapInfo == null) {
            return;
        }

        boolean result = drawCropBitmap(canvas);
        if (!result) {
            // Shown on every draw pass that finds no scaled bitmap while ready and bitmapInfo are
            // set.
            Toast.makeText(getContext(), "请正确设置裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }


    public final void initLayout() {

        // The parent must be a ViewGroup, or the cast throws ClassCastException.
        ViewGroup viewGroup = (ViewGroup) this.getParent();

        viewWidth = viewGroup.getWidth();
        viewHeight = viewGroup.getHeight();
        // Retries every 10 ms only while both sizes are zero, meaning the parent has not been laid
        // out yet.
        if (viewWidth == 0 && viewHeight == 0) {
            postInit(10);
        } else {
            // Order matters: computeCropLayout reads the clip fields that calculateCropBounds
            // writes.
            calculateCropBounds();
            computeCropLayout(bitmapInfo);

            // postInvalidate is used so the redraw request also works off the UI thread.
            ready = true;// 执行 initLayout （）后，ready 为 true.
            postInvalidate();
        }
    }

    public void setInputAndInit(BitmapInfo bitmapInfo, long delay) {
        setInputCondition(bitmapInfo);
        postInit(delay);
    }

    public void setInputCondition(BitmapInfo bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
    }

    // 释放图片并清空输入
    public void recover() {

        // Recycling the bitmap while ready stays true makes later draws show the message until
        // initLayout runs again.
        setBackgroundColor(Color.TRANSPARENT);
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        this.bitmapInfo = null;
    }

    /**
     * 真正的 Bitmap 裁切。
     *
     * @return
     */
    public final Bitmap cropBitmap(boolean filter) {
        Bitmap cropedBitmap;


        // Scales scaledBitmap up to the current drawn size. For example, a 540x540 bitmap drawn at
        // zoom 1.5 has edges 810 apart, giving a factor of 1.5.
        Matrix matrix = new Matrix();
        // The scaled bitmap is enlarged to the drawn edges' size (the current zoom, in whole pixels)
        // so it matches what is drawn on screen and the clip region below stays inside it.
        matrix.postScale((float) (cropRight - cropLeft) / scaledBitmap.getWidth(),
                (float) (cropBottom - cropTop) / scaledBitmap.getHeight());

        cropedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                this.scaledBitmap.getWidth(), this.scaledBitmap.getHeight(),
                matrix, true);

        // The frame offsets are taken relative to the drawn image's top-left. For example,
        // clipLeft 270 and cropLeft 100 give x 170. Touch handling keeps the frame inside the
        // edges so the region fits.
        cropedBitmap = Bitmap.createBitmap(cropedBitmap,
                ImageClipperActivity.clipLeft - cropLeft,
                ImageClipperActivity.clipTop - cropTop,
                ImageClipperActivity.clipRight - ImageClipperActivity.clipLeft,
                ImageClipperActivity.clipBottom - ImageClipperActivity.clipTop);

        return cropedBitmap;
    }

    public Bitmap getCroppedBitmap(boolean filter) {
        return cropBitmap(filter);
    }

    /*
     * 计算图片适应裁切框后的尺寸和绘制区域
     */
    public final void computeCropLayout(BitmapInfo bitmapInfo) {
        // Fits the image to the frame so its shorter side relative to the target aspect matches
        // the frame. For example, with a 540x304 frame (16:9) and a 1000x1000 image, ratio 1 <=
        // 1.78, so scale is 0.54 and the fit size is 540x540, covering the frame's height.
        int width = BitmapInfo.getWidth(bitmapInfo);
        int height = BitmapInfo.getHeight(bitmapInfo);

        float ratioOrigin = ratio(MeldelixGetImageUtils.getX(),
                MeldelixGetImageUtils.getY());
        float ratioShow = ratio(width, height);

        if (ratioShow <= ratioOrigin) {// resized by clipWidth
            scale = (float) (ImageClipperActivity.clipRight - ImageClipperActivity.clipLeft)
                    / (float) width;
            scaledWidth = (ImageClipperActivity.clipRight - ImageClipperActivity.clipLeft);// 图片伸缩后的宽
            scaledHeight = (int) (height * scale);// 图片伸缩后的高

        } else {// ratioShow > ratioOrigin // resized by clipHeight

            scale = (float) (ImageClipperActivity.clipBottom - ImageClipperActivity.clipTop)
                    / (float) height;
            scaledHeight = (ImageClipperActivity.clipBottom - ImageClipperActivity.clipTop);// 图片伸缩后的高
            scaledWidth = (int) (width * scale);// 图片伸缩后的宽
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // The whole source is scaled with filtering into a new bitmap. Zooming later stretches
        // this bitmap at draw time and does not rebuild it.
        scaledBitmap = Bitmap.createBitmap(BitmapInfo.getBitmap(bitmapInfo), 0,
                0, BitmapInfo.getWidth(bitmapInfo),
                BitmapInfo.getHeight(bitmapInfo), matrix, true);

        // Centred in the parent with integer division. The frame is centred too, so the image
        // starts covering it evenly on both sides.
        cropLeft = (viewWidth - scaledWidth) / 2;
        cropTop = (viewHeight - scaledHeight) / 2;
        cropRight = cropLeft + scaledWidth;
        cropBottom = cropTop + scaledHeight;

        cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
    }

    /**
     * 根据目标宽高比计算裁切框的位置
     */
    public final void calculateCropBounds() {
        // When the target is wider than the container, the frame is half the view's width;
        // otherwise it is half the view's height. In both cases it is centred. For example,
        // 1080x1920 with 16:9: the frame is x 270..810, height 540 / 1.78 = 303.75, top (1920 -
        // 303.75) / 2 = 808.125, so the frame is top 808, bottom 1111.
        float pictureRatio = ratio(MeldelixGetImageUtils.getX(),
                MeldelixGetImageUtils.getY());
        float containerRatio = ratio(viewWidth, viewHeight);

        if (pictureRatio > containerRatio) {
            ImageClipperActivity.clipLeft = viewWidth / 4;
            ImageClipperActivity.clipRight = viewWidth * 3 / 4;

            // 上下空出的距离
            float upAndDown = (viewHeight - (viewWidth / 2) / pictureRatio) / 2;

            ImageClipperActivity.clipTop = (int) upAndDown;
            ImageClipperActivity.clipBottom = (int) (upAndDown + (viewWidth / 2)
                    / pictureRatio);

        } else if (pictureRatio == containerRatio) {
            // This gives the same frame as the branch above.
            ImageClipperActivity.clipLeft = viewWidth / 4;
            ImageClipperActivity.clipRight = viewWidth * 3 / 4;

            float upAndDown = (viewHeight - (viewWidth / 2) / pictureRatio) / 2;

            ImageClipperActivity.clipTop = (int) upAndDown;
            ImageClipperActivity.clipBottom = (int) (upAndDown + (viewWidth / 2)
                    / pictureRatio);

        } else {

            // For a target narrower than the container, the frame width is (viewHeight / 2) *
            // pictureRatio, centred horizontally.
            ImageClipperActivity.clipTop = viewHeight / 4;
            ImageClipperActivity.clipBottom = viewHeight * 3 / 4;

            // 左右空出的距离
            float leftAndRight = (viewWidth - (viewHeight / 2) * pictureRatio) / 2;

            ImageClipperActivity.clipLeft = (int) leftAndRight;
            ImageClipperActivity.clipRight = (int) (leftAndRight + (viewHeight / 2)
                    * pictureRatio);

        }
        android.util.Log
                .e("initCutView", "\n" + "letf:" + ImageClipperActivity.clipLeft + "\n"
                        + "top:" + ImageClipperActivity.clipTop + "\n"
                        + "right:" + ImageClipperActivity.clipRight + "\n"
                        + "bottom:" + ImageClipperActivity.clipBottom);
    }

    public final boolean drawCropBitmap(Canvas canvas) {

        // A false result makes onDraw show the message.
        if (scaledBitmap == null) {
            return false;
        }

        // The whole bitmap is the source, and drawBitmap stretches it into cropRect, which is how
        // zoom and pan appear.
        bitmapRect = new Rect(0, 0,// 整张图片作为源区域
                scaledBitmap.getWidth(), scaledBitmap.getHeight());

        canvas.drawBitmap(scaledBitmap, bitmapRect, cropRect, null);

        return true;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Must come before handleTouch, which reads pointerCount in the pinch branches.
        pointerCount = event.getPointerCount();

        handleTouch(event);
        return super.onTouchEvent(event);
    }

    public final boolean handleTouch(MotionEvent event) {

        // Single-finger drag uses raw screen coordinates; pinch uses the view-relative per-pointer
        // coordinates.
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();

        float dstX = event.getX();
        float dstY = event.getY();

        // DOWN, UP and MOVE carry no pointer index bits, so they are compared unmasked. The
        // pointer actions below are masked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = touchRawX;
            downY = touchRawY;

            dragDownLeft = cropLeft;
            dragDownRight = cropRight;
            dragDownTop = cropTop;
            dragDownBottom = cropBottom;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && isMultiTouch == false) {
            // 单点拖动

            dragDx = (int) (touchRawX - downX);
            // A drag is skipped while isMultiTouch is set, so a pinch never mixes with it.
            dragDy = (int) (touchRawY - downY);

            // 分为是否平移到边界外情形。
            if (((dragDownLeft + dragDx) <= ImageClipperActivity.clipLeft)
                    && (((int) dragDownRight + dragDx) >= ImageClipperActivity.clipRight)) {
                // The image moves freely while its edges still enclose the frame; otherwise the
                // crossing edge is pinned to the frame. For example, with clipLeft 270,
                // dragDownLeft 100 and width 800, dx +200 gives 300 > 270, so left is pinned at
                // 270 and right becomes 1070.
                cropLeft = (int) dragDownLeft + dragDx;
                cropRight = (int) dragDownRight + dragDx;

            } else if ((dragDownLeft + dragDx) >= ImageClipperActivity.clipLeft) {
                cropLeft = ImageClipperActivity.clipLeft;
                cropRight = (int) (ImageClipperActivity.clipLeft + scaledWidth
                        * zoomScale);

            } else {
                cropRight = ImageClipperActivity.clipRight;
                cropLeft = (int) (ImageClipperActivity.clipRight - scaledWidth
                        * zoomScale);
            }

            // The same rule is applied vertically with the fit height times zoomScale.
            if (((dragDownTop + dragDy) <= ImageClipperActivity.clipTop)
                    && ((dragDownBottom + dragDy) >= ImageClipperActivity.clipBottom)) {

                cropTop = (int) dragDownTop + dragDy;
                cropBottom = (int) dragDownBottom + dragDy;

            } else if ((dragDownTop + dragDy) >= ImageClipperActivity.clipTop) {
                cropTop = ImageClipperActivity.clipTop;
                cropBottom = (int) (ImageClipperActivity.clipTop + scaledHeight
                        * zoomScale);

            } else {
                cropBottom = ImageClipperActivity.clipBottom;
                cropTop = (int) (ImageClipperActivity.clipBottom - scaledHeight
                        * zoomScale);
            }


            updateClipRect();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isMultiTouch = false;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {

            // getRawX and getX both refer to pointer 0, so their difference is the view's screen
            // offset. Adding the staying finger's getX gives its raw position, whichever finger
            // lifted.
            int rest = event.getActionIndex() == 0 ? 1 : 0;// the finger that stays
            downX = touchRawX - dstX + event.getX(rest);
            downY = touchRawY - dstY + event.getY(rest);
            // With one finger left, single-finger dragging takes over again.
            isMultiTouch = pointerCount > 2;

            dragDownLeft = cropLeft;
            dragDownRight = cropRight;
            dragDownTop = cropTop;
            dragDownBottom = cropBottom;

            // Commits the pinch zoom, so later drags and pinches build on it.
            zoomScale = newScale;
            updateClipRect();
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {

            // The start state is taken only when the second finger lands, so a third finger does
            // not reset the pinch.
            isMultiTouch = true;
            // Set Start point
            if (pointerCount == 2) {

                pinchDownLeft = cropLeft;
                pinchDownRight = cropRight;
                pinchDownTop = cropTop;
                pinchDownBottom = cropBottom;

                pinchDownX0 = event.getX(0);
                pinchDownX1 = event.getX(1);
                pinchDownY0 = event.getY(0);
                pinchDownY1 = event.getY(1);

                pinchDownDistance = getPinchSpacing(event);
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Pans by the average displacement of both fingers. For example, +10 and +30 give +20,
            // clamped like a drag.
            if (pointerCount == 2) {
                // 按两指的平均位移平移图片
                float pinchX0 = event.getX(0);
                float pinchX1 = event.getX(1);
                float pinchY0 = event.getY(0);
                float pinchY1 = event.getY(1);

                float pinchDownDx = (float) ((pinchX0 - pinchDownX0) / 2.0 + (pinchX1 - pinchDownX1) / 2.0);
                float pinchDownDy = (float) ((pinchY0 - pinchDownY0) / 2.0 + (pinchY1 - pinchDownY1) / 2.0);

                if (((pinchDownLeft + pinchDownDx) <= ImageClipperActivity.clipLeft)
                        && ((pinchDownRight + pinchDownDx) >= ImageClipperActivity.clipRight)) {

                    cropLeft = (int) (pinchDownLeft + pinchDownDx);
                    cropRight = (int) (pinchDownRight + pinchDownDx);

                } else if ((pinchDownLeft + pinchDownDx) >= ImageClipperActivity.clipLeft) {
                    cropLeft = ImageClipperActivity.clipLeft;
                    cropRight = (int) (ImageClipperActivity.clipLeft + scaledWidth
                            * zoomScale);

                } else {

                    cropRight = ImageClipperActivity.clipRight;
                    cropLeft = (int) (ImageClipperActivity.clipRight - scaledWidth
                            * zoomScale);
                }

                if (((pinchDownTop + pinchDownDy) <= ImageClipperActivity.clipTop)
                        && ((pinchDownBottom + pinchDownDy) >= ImageClipperActivity.clipBottom)) {

                    cropTop = (int) (pinchDownTop + pinchDownDy);
                    cropBottom = (int) (pinchDownBottom + pinchDownDy);

                } else if ((pinchDownTop + pinchDownDy) >= ImageClipperActivity.clipTop) {
                    cropTop = ImageClipperActivity.clipTop;
                    cropBottom = (int) (ImageClipperActivity.clipTop + scaledHeight
                            * zoomScale);

                } else {

                    cropBottom = ImageClipperActivity.clipBottom;
                    cropTop = (int) (ImageClipperActivity.clipBottom - scaledHeight
                            * zoomScale);
                }
                // The pan resets the edges to the pinch-start edges plus the pan, at zoomScale
                // width, on every move. So the zoom step below is applied fresh each event instead
                // of piling up.
                updateClipRect();

                // 按两指距离的变化计算缩放比例

                pinchDistance = getPinchSpacing(event);
                // Change in finger distance over the fit diagonal. For example, a 540x540 fit has
                // a diagonal of about 763.7, so spreading the fingers by 150 adds about 0.196.
                // This local shadows the field scale.
                double scale = (double) (pinchDistance - pinchDownDistance) / ((float) Math
                        .sqrt(scaledWidth * scaledWidth + scaledHeight
                                * scaledHeight));

                // pinchDownDistance and zoomScale stay fixed for the whole pinch, so this is the
                // absolute target zoom, not a per-event step.
                float tmpNewScale = (float) (zoomScale + scale);

                if (tmpNewScale < 1) {
                    tmpNewScale = 1;
                } else if (1 <= tmpNewScale && tmpNewScale <= maxScale) {
                    // 在范围内则保持不变
                } else {
                    tmpNewScale = maxScale;
                }

                // 以两指中点为中心缩放
                newScale = tmpNewScale;
                // Relative to zoomScale, because the edges at this point still have zoomScale
                // width.
                float deltaScale = newScale - zoomScale;

                float picLeft = cropLeft;
                float picTop = cropTop;

                float touchMidPointX = (pinchX0 * 1.0f + pinchX1) / 2.0f;
                float touchMidPointY = (pinchY0 * 1.0f + pinchY1) / 2.0f;

                // The left and top edges move away from the finger midpoint in proportion to the
                // scale change relative to the current zoom. For example, with left at 100, midpoint
                // x at 300, a zoom of 1 and a delta of 0.2, newLeft is 100 - 200 * 0.2 = 60.
                int newLeft = (int) (picLeft - (touchMidPointX - picLeft)
                        * deltaScale / zoomScale);
                int newTop = (int) (picTop - (touchMidPointY - picTop)
                        * deltaScale / zoomScale);

                cropLeft = newLeft;
                cropTop = newTop;
                // Size comes from the fit size times the new zoom, not from the current edge
                // spacing.
                float newImageWidth = scaledWidth * newScale;
                float newImageHeight = scaledHeight * newScale;

                cropRight = (int) (cropLeft + newImageWidth);
                cropBottom = (int) (cropTop + newImageHeight);

                // After zooming around the midpoint, the frame coverage rule is enforced again. A
                // left edge that moved inside the frame is pinned to it; otherwise the right edge
                // is pinned.
                if ((cropLeft <= ImageClipperActivity.clipLeft)
                        && (cropRight >= ImageClipperActivity.clipRight)) {
                    cropRight = (int) (cropLeft + newImageWidth);

                } else if (cropLeft > ImageClipperActivity.clipLeft) {
                    cropLeft = ImageClipperActivity.clipLeft;
                    cropRight = (int) (cropLeft + scaledWidth * newScale);
                } else {

                    cropRight = ImageClipperActivity.clipRight;
                    cropLeft = (int) (cropRight - scaledWidth * newScale);

                }

                // The same coverage rule is applied vertically.
                if ((cropTop <= ImageClipperActivity.clipTop)
                        && (cropBottom >= ImageClipperActivity.clipBottom)) {

                    cropBottom = (int) (cropTop + scaledHeight * newScale);

                } else if (cropTop > ImageClipperActivity.clipTop) {
                    cropTop = ImageClipperActivity.clipTop;
                    cropBottom = (int) (cropTop + scaledHeight * newScale);

                } else {

                    cropBottom = ImageClipperActivity.clipBottom;
                    cropTop = (int) (cropBottom - scaledHeight * newScale);
                }
                // Only logs; the edges are left as computed.
                if (cropRight < ImageClipperActivity.clipRight) {
                    Log.e("出错了", "" + cropRight);

                }
                updateClipRect();
            }
        }
        return true;
    }

    /**
     * 获得两点之间的距离
     */
    public static float getPinchSpacing(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down.
        float distance = 0;

        if (event.getPointerCount() == 2) {// 大于2点不管
            float x = event.getX(0) - event.getX(1);// 1,2两点
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);// 两点间距离
        }

        return distance;
    }

    /**
     * 更新图片的绘制区域
     */
    public void updateClipRect() {

        // A new Rect is built each time, and drawCropBitmap reads the static field. invalidate
        // expects the UI thread, which touch events run on.
        cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);

        invalidate();// 开始下一轮绘图。
    }
}
