/*
 * Tests two flows that pass through activities started for a result. Each flow's result comes back
 * by hand through BasicSDK.onActivityResult, which the game's own activity would otherwise call.
 * requestNeedPermission starts PermissionActivity and reports a code plus a JSON map of each
 * permission's answer. getImageByPhoto first asks for storage, then starts an ACTION_PICK. It
 * passes the picked file to ImageClipperActivity, whose OK button hands the listener the path of a
 * clipped image of the asked size. Every listener result is kept in got, in order, so each test
 * checks the exact sequence of callbacks.
 */
package com.meldelix.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.imageutils.ImageClipperActivity;
import com.meldelix.basic.interfaces.BasicSDKGetImageListener;
import com.meldelix.basic.widgets.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** requestNeedPermission through PermissionActivity, and getImageByPhoto: permission, pick, clip. */
@RunWith(RobolectricTestRunner.class)
public class BasicSDKPermissionImageTest {
    /**
     * Each callback appends one string, so a test can check both how many callbacks arrived and in
     * what order.
     */
    private final List<String> got = new ArrayList<>();
    private Activity act;
    private BasicSDK sdk;
    /**
     * Success adds the clipped file's path; failure adds the literal "fail".
     */
    private final BasicSDKGetImageListener imageListener = new BasicSDKGetImageListener() {
        public void success(String path) { got.add(path); }
        public void fail() { got.add("fail"); }
    };

    @Before
    public void init() {
        // A fresh singleton per test keeps one test's pending request or listener from answering
        // in the next.
        BasicSDK.instance = new BasicSDK();
        sdk = BasicSDK.getInstance();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initApplication_Unity(act);
    }

    /** Starts the activity the game was asked to start for a result, as Android would. */
    private <T extends Activity> T startForResult(Class<T> cls, int requestCode) {
        // The activity must have been started with the expected request code and class. Otherwise
        // the result would come back under the wrong code.
        IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        // Built from the very intent the SDK sent, so the started activity sees the SDK's extras.
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands a finished activity's result back to BasicSDK, as the game's onActivityResult does. */
    private void finishTo(Activity done, int requestCode) {
        // A result read from an activity that has not finished itself would not be its final
        // answer.
        assertTrue(done.isFinishing());
        sdk.onActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void grantedPermissionReported() {
        // With the permission already granted, PermissionActivity finishes during setup without a
        // prompt. The answer is code 0 and a map where 0 means granted.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk.requestNeedPermission(act, Manifest.permission.CAMERA, (code, msg) -> got.add(code + " " + msg));
        finishTo(startForResult(PermissionActivity.class, BasicSDK.PERMISSION_STATUS), BasicSDK.PERMISSION_STATUS);
        assertEquals("[0 {\"android.permission.CAMERA\":0}]", got.toString());
    }

    /** Each permission is reported as the player answered it; any refusal makes the request fail. */
    @Test
    public void mixedAnswersReportedEach() {
        String camera = Manifest.permission.CAMERA, mic = Manifest.permission.RECORD_AUDIO;
        // Both rationale flags are true, unlike in refusedPermissionStopsPhotoPick, where a denial
        // with no rationale brings up the never-show dialog.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(mic, true);
        // Two rounds, each refusing one of the two permissions.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}};
        for (int[] answer : answers) {
            // Several permissions go in as one comma-separated string.
            sdk.requestNeedPermission(act, camera + "," + mic, (code, msg) -> got.add(code + " " + msg));
            PermissionActivity perm = startForResult(PermissionActivity.class, BasicSDK.PERMISSION_STATUS);
            // Plays back the player's answers in place of the system dialog.
            perm.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, new String[] {camera, mic}, answer);
            finishTo(perm, BasicSDK.PERMISSION_STATUS);
        }
        // One refusal makes the whole request fail with code 1. In the map, a refused permission
        // reads 1 and a granted one 0, not the framework's -1.
        assertEquals("[1 {\"android.permission.CAMERA\":0,\"android.permission.RECORD_AUDIO\":1}, "
                + "1 {\"android.permission.CAMERA\":1,\"android.permission.RECORD_AUDIO\":0}]", got.toString());

        // an interrupted request comes back with both arrays empty: it fails
        sdk.requestNeedPermission(act, camera, (code, msg) -> got.add(code + " " + msg));
        PermissionActivity perm = startForResult(PermissionActivity.class, BasicSDK.PERMISSION_STATUS);
        // Empty arrays are what Android delivers when the prompt is interrupted.
        perm.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, new String[0], new int[0]);
        finishTo(perm, BasicSDK.PERMISSION_STATUS);
        // got.get(2) is the third callback, coming after the two rounds above.
        assertEquals("1 {\"android.permission.CAMERA\":1}", got.get(2));
    }

    @Test
    public void refusedPermissionStopsPhotoPick() {
        // No permission is granted here, so PermissionActivity must ask.
        sdk.getImageByPhoto(act, 100, 100, imageListener);
        PermissionActivity perm = startForResult(PermissionActivity.class, BasicSDK.PERMISSION_STATUS);
        // Denies whatever the activity actually asked for, so the test does not depend on which
        // storage permission is requested.
        String[] asked = shadowOf(perm).getLastRequestedPermission().requestedPermissions;
        perm.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // With no rationale set, a denial is treated as never ask again, and the activity shows
        // this dialog.
        AlertDialog never = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(perm.getString(com.meldelix.basicsdk.R.string.permission_never_show_dialog_message),
                shadowOf(never).getMessage().toString());
        never.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the button click run, so the activity
        // reaches finishing.
        shadowOf(Looper.getMainLooper()).idle();
        finishTo(perm, BasicSDK.PERMISSION_STATUS);
        // Drains every activity started for a result; none of them may be a photo pick.
        for (IntentForResult i; (i = shadowOf(act).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("no photo pick", Intent.ACTION_PICK, i.intent.getAction());
        }
        // Exactly one callback: the refusal reaches the image listener once as "fail".
        assertEquals(Collections.singletonList("fail"), got);
    }

    /** Runs getImageByPhoto with storage granted up to the clipper, picking a 400x300 image. */
    private ImageClipperActivity pickToClipper() throws Exception {
        // Granting storage up front lets the permission step finish during setup, with no prompt.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sdk.getImageByPhoto(act, 100, 100, imageListener);
        finishTo(startForResult(PermissionActivity.class, BasicSDK.PERMISSION_STATUS), BasicSDK.PERMISSION_STATUS);

        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(BasicSDK.REQUEST_CUT_IMAGE_CAPTURE, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 400x300 PNG on disk gives the clipper a file it can decode from the pick result's
        // URI.
        File photo = new File(act.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Plays the gallery's answer: RESULT_OK with the file's URI as data.
        sdk.onActivityResult(BasicSDK.REQUEST_CUT_IMAGE_CAPTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The pick result makes the SDK start the clipper under its own request code,
        // REQUEST_CUT_IMAGE.
        ImageClipperActivity clipper = startForResult(ImageClipperActivity.class, BasicSDK.REQUEST_CUT_IMAGE);
        // The clip view only gets ready after work queued on the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clipper.clipView.ready);
        return clipper;
    }

    /** The clipper's buttons: 0 cancel, 1 ok. */
    private void press(ImageClipperActivity clipper, int button) {
        // The clip view's parent holds the button row as its second child, and the button index
        // selects within that row.
        ViewGroup root = (ViewGroup) clipper.clipView.getParent();
        ((ViewGroup) root.getChildAt(1)).getChildAt(button).performClick();
    }

    @Test
    public void clippedImagePathReachesListener() throws Exception {
        ImageClipperActivity clipper = pickToClipper();
        press(clipper, 1);
        finishTo(clipper, BasicSDK.REQUEST_CUT_IMAGE);
        assertEquals(1, got.size());
        Bitmap clipped = BitmapFactory.decodeFile(got.get(0));
        // The output size is the 100 by 100 passed to getImageByPhoto, not the picked image's 400
        // by 300.
        assertEquals(100, clipped.getWidth());
        assertEquals(100, clipped.getHeight());
    }

    /** Builds a touch event with one pointer for each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // xy.length / 2 pointers are built; a trailing unpaired value is ignored.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event goes straight to onTouchEvent, not through view dispatch. Its precision is 1
        // and device id, edge flags, source and flags are all 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A pinch to a fractional zoom, then the image dragged to its right and bottom edges, still clips. */
    @Test
    public void clipAfterZoomAtImageEdge() throws Exception {
        ImageClipperActivity clipper = pickToClipper();
        View view = clipper.clipView;
        // For POINTER_DOWN and POINTER_UP, the acting pointer's index (here 1) is packed into the
        // action above the shift.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        // The fingers start 50 px apart and move to 87 px apart. That zooms by 87 / 50 = 1.74,
        // which is not a whole number.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 150, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 200, 187, 200);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 100, 200, 187, 200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        // Dragging from (200, 300) to (-300, -300) moves the image by -500 and -600 px.
        touch(view, MotionEvent.ACTION_DOWN, 200, 300);
        touch(view, MotionEvent.ACTION_MOVE, -300, -300);
        touch(view, MotionEvent.ACTION_UP, -300, -300);
        press(clipper, 1);
        finishTo(clipper, BasicSDK.REQUEST_CUT_IMAGE);
        // The message shows every callback if the clipped file is missing.
        assertTrue(got.toString(), new File(got.get(0)).isFile());
    }

    @Test
    public void cancelledCropCallsNoListener() throws Exception {
        ImageClipperActivity clipper = pickToClipper();
        // Button 0 is cancel.
        press(clipper, 0);
        finishTo(clipper, BasicSDK.REQUEST_CUT_IMAGE);
        // Cancelling the crop sends neither a success nor a "fail" to the listener.
        assertTrue(got.isEmpty());
    }
}
