/*
 * Robolectric tests of the tab screen for a light already linked: the setup connects the service
 * to a StandInLight and seeds the preferences the scan screen would save, then opens
 * MainTabActivity. The tests cover the tab titles, leaving on link loss, the colour tab's wheel,
 * dimmer, toggle and yellow, the palette tab's slots, start, stop and speed, and the clock tab's
 * alarm dialog, week cancel, off alarms and sync. Frames are compared byte for byte through frame,
 * and each check reads the light's newest received frame or a slice of them.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.AndroidSystem;
import stubs.StandInLight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	static final String ADDRESS = "00:11:22:33:44:55";
	BluetoothLeService service;
	StandInLight light;
	SharedPreferences prefs;
	ActivityController<MainTabActivity> controller;
	MainTabActivity activity;

	/** Linked to the light, with the state the scan screen saved from its packet. */
	@Before
	public void connected() {
		service = AndroidSystem.start();
		light = new StandInLight(ADDRESS);
		service.initialize();
		// The link exists before the activity opens, so frames sent on its first screen reach the
		// light.
		service.connect(ADDRESS);
		idle();
		prefs = service.getSharedPreferences("SharedPreferences_LightData", 0);
		// Besides the current state, palette slot 3 (keys ending 03) is seeded with 1, 2 and 3;
		// the blue key is named Change_GetSelect_B03 as it stands.
		prefs.edit().putString("KEY_Now_CheckConnetUUID", ADDRESS).putString("SharecurrentlyLight_name", "Desk")
				.putInt("SharecurrentlyLight_R", 10).putInt("SharecurrentlyLight_G", 20)
				.putInt("SharecurrentlyLight_B", 30).putInt("SharecurrentlyDimmer", 40)
				.putInt("SharecurrentlyLight_on_off", 0).putInt("Change_GetLight_R03", 1)
				.putInt("Change_GetLight_G03", 2).putInt("Change_GetSelect_B03", 3).commit();
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		activity = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] frame(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low 8 bits, so 200 becomes -56 and 0xFF becomes -1, the same
			// bytes the app sends.
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	/** A touch on the colour wheel's disc (0xC8, 0x50, 0x28). */
	static void touchWheel(View wheel) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	/** A drag of the bar's thumb to the given progress, as a finger moves it and lets go. */
	static void drag(SeekBar bar, int progress) {
		// Maps progress onto the track between the paddings: with no padding, a width of 255 and
		// max 255, progress 120 lands at x 120.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
				* progress / (float) bar.getMax();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot, with no move in between.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
	}

	byte[] lastReceived() {
		return light.received.get(light.received.size() - 1);
	}

	View tab(int index) {
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// Switching tabs commits a fragment transaction, which the idle carries out before the
		// page is looked up.
		host.setCurrentTab(index);
		idle();
		return activity.findViewById(R.id.realtabcontent);
	}

	static int colorOf(View view) {
		// Works only for backgrounds set as a colour, which give a ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void threeTabsWithTitleAndBackButton() {
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		String[] titles = { "Color", "Jump colors", "Clock" };
		assertEquals(3, host.getTabWidget().getTabCount());
		for (int i = 0; i < 3; i++) {
			View indicator = host.getTabWidget().getChildTabViewAt(i);
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.textview)).getText());
		}
		// The title comes from the saved SharecurrentlyLight_name.
		assertEquals("Desk", activity.titleText.getText().toString());
		activity.backButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void losingTheLinkLeavesAndStoppingDropsIt() {
		// Shadow.extract reaches the link's shadow, whose notifyDisconnection raises the
		// disconnect callback.
		ShadowBluetoothGatt link = Shadow.extract(service.gatt);
		link.notifyDisconnection(ADDRESS);
		idle();
		assertTrue(activity.isFinishing());
		controller.pause().stop();
		// Stopping the screen closes the link, which clears service.gatt.
		assertNull(service.gatt);
	}

	@Test
	public void colorTabRestoresAndSendsWheelDimmerToggleAndYellow() {
		View page = tab(0);
		SeekBar dimmer = (SeekBar) page.findViewById(R.id.seekBar1);
		View preview = page.findViewById(R.id.currentlycolorimageButton);
		assertEquals(40, dimmer.getProgress());
		// Restored from the seeded dimmer 40 and colour 10, 20, 30.
		assertEquals(Color.rgb(10, 20, 30), colorOf(preview));

		touchWheel(page.findViewById(R.id.view_picture));
		// The wheel's colour is sent with the current dimmer 40.
		assertArrayEquals(frame(0x58, 1, 3, 1, 40, 0, 0xC8, 0x50, 0x28), lastReceived());
		assertEquals(0xC8, prefs.getInt("SharecurrentlyLight_R", 0));
		// Saved both as the current colour and under KEY_GetLight_R0.
		assertEquals(0xC8, prefs.getInt("KEY_GetLight_R0", 0));

		// The first change after the screen opens is held back, as the listener says.
		drag(dimmer, 100);
		drag(dimmer, 120);
		// Only the second drag's value reaches the light and the preferences.
		assertEquals(120, light.dimmer);
		assertEquals(120, prefs.getInt("SharecurrentlyDimmer", 0));

		ImageButton toggle = (ImageButton) page.findViewById(R.id.setbutton_on_off);
		toggle.performClick();
		assertEquals(0, light.onOff);
		// The toggle's image switches to the off drawable.
		assertEquals(R.drawable.off_btn1, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.button_yellow).performClick();
		assertArrayEquals(frame(0x58, 1, 3, 1, 120, 0, 0xFF, 0xB8, 0x32), lastReceived());
	}

	@Test
	public void paletteSlotsEditedInTheDialogAreSentAndSaved() {
		View page = tab(1);
		// Opening the tab sends a 0x58, 3 frame with 25 in byte 5.
		assertArrayEquals(frame(0x58, 3, 3, 1, 0, 25, 0, 0, 0), lastReceived());
		View slot = page.findViewById(R.id.button_change4);
		// Slot 4 shows the seeded colour 1, 2, 3.
		assertEquals(Color.rgb(1, 2, 3), colorOf(slot));
		slot.performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		touchWheel(dialog.findViewById(R.id.view_picture));
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(90);
		// The slot's background follows the colour picked in the dialog.
		assertEquals(Color.rgb(0xC8, 0x50, 0x28), colorOf(slot));

		int before = light.received.size();
		page.findViewById(R.id.button_changeStart).performClick();
		List<byte[]> sent = light.received.subList(before, light.received.size());
		// Start sends eight frames; byte 2 counts the slot, so frame 0 is unedited slot 0 in full
		// white and frame 3 is the edited slot with dimmer 90.
		assertEquals(8, sent.size());
		assertArrayEquals(frame(0x58, 2, 0, 1, 255, 0, 255, 255, 255), sent.get(0));
		assertArrayEquals(frame(0x58, 2, 3, 1, 90, 0, 0xC8, 0x50, 0x28), sent.get(3));
		page.findViewById(R.id.button_changestop).performClick();
		// Stop sends a 0x58, 1 frame in full white at full brightness.
		assertArrayEquals(frame(0x58, 1, 3, 1, 255, 0, 255, 255, 255), lastReceived());
		((SeekBar) page.findViewById(R.id.changespeedBar)).setProgress(60);
		// The speed bar sends a 0x58, 3 frame with its value, 60, in byte 5.
		assertArrayEquals(frame(0x58, 3, 3, 1, 0, 60, 0, 0, 0), lastReceived());

		controller.pause().stop();
		// Stopping the screen saves the edited slot under the 03 keys.
		assertEquals(0xC8, prefs.getInt("Change_GetLight_R03", 0));
		assertEquals(90, prefs.getInt("Change_GetDimmer03", 0));
	}

	/** The Clock tab's "set time", which opens AlarmSettingDialog. */
	static AlarmSettingDialog openAlarmSettings(View page) {
		page.findViewById(R.id.settimetveiw).performClick();
		idle();
		return AlarmSettingDialog.getInstance();
	}

	@Test
	public void alarmDialogSavesAnAlarmThatTheListShowsAndDeletes() {
		View page = tab(2);
		AlarmSettingDialog settings = openAlarmSettings(page);
		View form = settings.getView();

		form.findViewById(R.id.settime).performClick();
		((TimePickerDialog) AlarmSettingDialog.dialogHolder).updateTime(7, 5);
		((TimePickerDialog) AlarmSettingDialog.dialogHolder).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", settings.timeView.getText().toString());
		form.findViewById(R.id.setweek).performClick();
		// Item 2 is Tuesday; after OK the label reads "Tue," and the keys end in 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Tue,", settings.weekView.getText().toString());
		form.findViewById(R.id.buttonsetcolor).performClick();
		idle();
		// A touch on the new picker's wheel sets the alarm colour, red 0xC8.
		touchWheel(settings.pickerDialog.findViewById(R.id.view_picture));
		form.findViewById(R.id.setaction).performClick();
		idle();

		assertEquals(1, prefs.getInt(ADDRESS + "Key_Alarmon_en2", 0));
		assertEquals(7, prefs.getInt(ADDRESS + "Key_Alarmon_MHour2", 0));
		assertEquals(0xC8, prefs.getInt(ADDRESS + "Key_Alarmon_Color_R2", 0));
		ListView list = (ListView) page.findViewById(R.id.alarmlightlistView1);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row reads repeat, day, time and on or off.
		assertEquals("Every Tue 07:05 On ", ((TextView) row.findViewById(R.id.time_name)).getText());

		row.findViewById(R.id.delealarmLightButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Delete writes 0 to the enable key; the default of 1 shows the key was written.
		assertEquals(0, prefs.getInt(ADDRESS + "Key_Alarmon_en2", 1));
	}

	@Test
	public void weekTicksUndoneByCancelAreNotSaved() {
		View page = tab(2);
		AlarmSettingDialog settings = openAlarmSettings(page);
		settings.getView().findViewById(R.id.setweek).performClick();
		AlertDialog week = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(week).clickOnItem(4);
		// Cancel restores the ticks from the empty label, so day 4 is unticked and nothing is
		// saved for it.
		week.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(week.getListView().isItemChecked(4));
		settings.getView().findViewById(R.id.setaction).performClick();
		idle();
		assertEquals(0, prefs.getInt(ADDRESS + "Key_Alarmon_en4", 0));
	}

	@Test
	public void offAlarmIsStoredAtSevenPlusTheDay() {
		View page = tab(2);
		AlarmSettingDialog settings = openAlarmSettings(page);
		settings.getView().findViewById(R.id.seton_off_off).performClick();
		settings.getView().findViewById(R.id.setweek).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// No OK is pressed; the tick alone is saved, as an off alarm.
		settings.getView().findViewById(R.id.setaction).performClick();
		idle();
		// Day 2 plus 7 gives key 9, and no on key is written for day 2.
		assertEquals(1, prefs.getInt(ADDRESS + "Key_Alarmoff_en9", 0));
		assertEquals(0, prefs.getInt(ADDRESS + "Key_Alarmon_en2", 0));
		ListView list = (ListView) page.findViewById(R.id.alarmlightlistView1);
		View row = list.getAdapter().getView(0, null, list);
		// 12:10 is the time the dialog holds when none was picked.
		assertEquals("Every Tue 12:10 Off ", ((TextView) row.findViewById(R.id.time_name)).getText());
	}

	@Test
	public void syncSendsTheClearPacketsTheClockAndEachEnabledAlarm() {
		View page = tab(2);
		// An on alarm for day 1 at 6:30 with red 200, and an off alarm under key 12, that is day
		// 5.
		prefs.edit().putInt(ADDRESS + "Key_Alarmon_en1", 1).putInt(ADDRESS + "Key_Alarmon_MHour1", 6)
				.putInt(ADDRESS + "Key_Alarmon_MMinute1", 30).putInt(ADDRESS + "Key_Alarmon_Color_R1", 200)
				.putInt(ADDRESS + "Key_Alarmoff_en12", 1).putInt(ADDRESS + "Key_Alarmoff_MHour12", 23)
				.putInt(ADDRESS + "Key_Alarmoff_MMinute12", 15).commit();
		Time now = new Time();
		// Read before the click, for the clock frame's weekday, hour, minute and second.
		now.setToNow();
		page.findViewById(R.id.synctimetveiw).performClick();

		List<byte[]> sent = light.received;
		// Seven clear frames, one clock frame and one frame per enabled alarm.
		assertEquals(10, sent.size());
		for (int day = 0; day < 7; day++) {
			// Each clear frame is 18 bytes: 'X', 6, the day, then zeros.
			byte[] clear = new byte[18];
			clear[0] = 'X';
			clear[1] = 6;
			clear[2] = (byte) day;
			assertArrayEquals(clear, sent.get(day));
		}
		// The clock frame uses command 5 with the weekday, and the time in bytes 12 to 14.
		assertArrayEquals(frame('X', 5, now.weekDay, 1, 0x25, 0, 0, 0, 0, 0, 0, 0, now.hour, now.minute,
				now.second, 0, 0, 0), sent.get(7));
		// The off alarm comes first: command 4, day 12 minus 7 = 5, byte 3 at 0, white at full,
		// 23:15.
		assertArrayEquals(frame('X', 4, 5, 0, 0xFF, 0, 0xFF, 0xFF, 0xFF, 0, 0, 0, 23, 15, 0, 0, 0, 1),
				sent.get(8));
		// The on alarm for day 1 has byte 3 at 1, red 200 and unsaved green and blue at 255.
		assertArrayEquals(frame('X', 4, 1, 1, 255, 0, 200, 255, 255, 0, 0, 0, 6, 30, 0, 0, 0, 1),
				sent.get(9));
		assertEquals("Synchronization Successfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
