package example;

import android.app.Activity;
import android.content.Intent;

import com.jaldavel.zeussdk.control.ZeusSDK;
import com.meldelix.basic.core.BasicSDK;

/**
 * Stands for the game's activity (a Unity game's player activity, not rebuilt): it hands its
 * lifecycle on to the SDK and the device-helper plug-in as a game does.
 */
public class GameActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        // After super on start and resume, so the SDK sees the activity already in that state.
        ZeusSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZeusSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Before super on pause, stop and destroy, so the SDK acts while the activity is still in
        // its earlier state.
        ZeusSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ZeusSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ZeusSDK.getInstance().onDestroy();
        BasicSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDKs get every result, whatever its request code.
        ZeusSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        BasicSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
