/*
 * Checks the local alarms and the dev id that starting push produces. The first test expects five
 * alarms at 18:30 on days 1, 2, 4, 7 and 14 from today, rejects an out-of-range request and
 * expects a fired alarm to post one notification. The second expects the dev id to reach Lua
 * whether its function is registered before or after the id arrives.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.UnisdkTest.idle;
import static org.cocos2dx.lua.UnisdkTest.lua;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.netease.candydefence.uc.R;
import com.netease.pushclient.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void startSchedulesFiveEveningAlarmsThatPostNotifications() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		List<Long> expected = new ArrayList<Long>();
		// Each expected time is today plus n days at 18:30:00.000, built the same way the alarms
		// present after setup are compared against.
		for (int days : new int[] {1, 2, 4, 7, 14}) {
			Calendar at = Calendar.getInstance();
			at.add(Calendar.DATE, days);
			at.set(Calendar.HOUR_OF_DAY, 18);
			at.set(Calendar.MINUTE, 30);
			at.set(Calendar.SECOND, 0);
			at.set(Calendar.MILLISECOND, 0);
			expected.add(at.getTimeInMillis());
		}
		List<Long> scheduled = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			scheduled.add(alarm.getTriggerAtMs());
		}
		Collections.sort(scheduled);
		assertEquals(expected, scheduled);

		PushHelper.setLocalPush("late_alarm", "title", "message", "", 25, 0, 1);
		// Hour 25 lies outside 0 to 23, and the count stays at 5, so the call adds no alarm.
		assertEquals(5, alarms.getScheduledAlarms().size());

		// Fires the alarm that triggers last, the one 14 days out.
		alarms.fireAlarm(Collections.max(alarms.getScheduledAlarms()));
		idle();
		List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("塔防盟主", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("亲，似乎好久没来看小布丁了，它非常想你", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, posted.get(0).getSmallIcon().getResId());
	}

	@Test
	public void devIdReachesLuaRegisteredBeforeOrAfterItArrives() {
		// create runs onCreate, but the dev id broadcast waits for idle, so function 77 is
		// registered before the id arrives and function 78 after.
		Robolectric.buildActivity(AppActivity.class).create();
		PushHelper.registerRegId(77);
		idle();
		String devId = PushManager.getDevId();
		List<String> before = lua(77);
		// Only the last call to 77 is checked; 78 must get exactly one call carrying the id.
		assertEquals(devId, before.get(before.size() - 1));

		PushHelper.registerRegId(78);
		idle();
		assertEquals(Arrays.asList(devId), lua(78));
	}
}
