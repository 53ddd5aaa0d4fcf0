/*
 * Tests local pushes against Robolectric's alarm and notification shadows. setLocalPush schedules
 * nothing before initApplication_Unity. After it, a future time given in seconds or in
 * milliseconds each gets one alarm, and a past time gets none. Firing the earlier alarm's saved
 * intent by hand through the tpbsfor receiver posts the notification. cancelLocalPush then clears
 * the alarms and the static counter.
 */
package com.meldelix.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meldelix.basic.core.BasicSDK;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import tpbsdo.tpbsdo.tpbsdo.tpbsif.tpbsfor;

/** setLocalPush / cancelLocalPush: the time rules, the alarms, and the notification an alarm posts. */
@RunWith(RobolectricTestRunner.class)
public class BasicSDKLocalPushTest {
    private Activity act;
    private AlarmManager am;
    private BasicSDK sdk;

    @Before
    public void init() {
        // BasicSDK keeps its singleton and push counter in static fields, so both are reset here
        // to stop one test's alarms counting in the next.
        BasicSDK.instance = new BasicSDK();
        BasicSDK.localPushCount = 0;
        sdk = BasicSDK.getInstance();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Three entries: an hour ahead in seconds; two hours ahead with "123" appended, so a now of
     * 1700000000 gives "1700007200123", the 13-digit millisecond form; and one a minute in the
     * past.
     */
    private String pushes() {
        long now = System.currentTimeMillis() / 1000;
        return "[{\"time\":\"" + (now + 3600) + "\",\"title\":\"Energy full\",\"content\":\"Come back\"},"
                + "{\"time\":\"" + (now + 7200) + "123\",\"title\":\"Daily\",\"content\":\"Reward ready\"},"
                + "{\"time\":\"" + (now - 60) + "\",\"title\":\"Past\",\"content\":\"skipped\"}]";
    }

    @Test
    public void twoFutureTimesScheduledThenCancelled() throws Exception {
        sdk.setLocalPush(act, pushes(), "game", "Game", android.R.drawable.ic_dialog_info);
        // Uninitialised, the call is refused outright: not even the future entries get an alarm.
        assertEquals("refused before init", 0, shadowOf(am).getScheduledAlarms().size());

        sdk.initApplication_Unity(act);
        long now = System.currentTimeMillis() / 1000;
        sdk.setLocalPush(act, pushes(), "game", "Game", android.R.drawable.ic_dialog_info);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // The past entry is skipped, so only two alarms remain and the counter matches them.
        assertEquals(2, alarms.size());
        assertEquals(2, BasicSDK.localPushCount);
        long second = Math.max(alarms.get(0).getTriggerAtMs(), alarms.get(1).getTriggerAtMs());
        // Cutting "1700007200123" to seconds must give back 1700007200. The 1000 ms slack covers
        // pushes() reading the clock a moment after the line above.
        assertTrue("13-digit time cut to seconds", Math.abs(second - (now + 7200) * 1000) <= 1000);

        // The alarm that fires earlier belongs to the one-hour entry, whose title and text are
        // checked below.
        ScheduledAlarm first = alarms.get(0).getTriggerAtMs() < second ? alarms.get(0) : alarms.get(1);
        // The alarm's pending intent is handed to the receiver by hand, as the alarm would deliver
        // it.
        new tpbsfor().onReceive(act, shadowOf(first.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("game", n.getChannelId());
        // Tapping the notification must open the activity class that scheduled the push.
        assertEquals(act.getClass().getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        sdk.cancelLocalPush(act);
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        assertEquals(0, BasicSDK.localPushCount);
    }
}
