/*
 * Robolectric tests of the direct control screen against a StandInLight, after AndroidSystem.start
 * prepares the system. They check a connect that shows the light's state and service names and
 * then sends each control, a connect nobody answers, which ends in an error dialog and closes the
 * screen, and packets the screen must ignore. open builds the activity with both extras and idles
 * the main looper, so work already due runs before the checks.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import stubs.AndroidSystem;
import stubs.StandInLight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
	static final String ADDRESS = "00:11:22:33:44:55";

	@Before
	public void system() {
		AndroidSystem.start();
	}

	static void idle() {
		// Runs only tasks that are due now; delayed tasks such as the countdown wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	DeviceControlActivity open(String address) {
		Intent intent = new Intent().putExtra("DEVICE_NAME", "NEW LIGHT").putExtra("DEVICE_ADDRESS", address);
		DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, intent)
				.setup().get();
		idle();
		return activity;
	}

	byte[] last(StandInLight light) {
		// The newest frame the light has received.
		return light.received.get(light.received.size() - 1);
	}

	@Test
	public void connectsShowsTheLightListsItsServiceAndSendsEachControl() {
		StandInLight light = new StandInLight(ADDRESS);
		light.dimmer = 180;
		light.red = 200;
		DeviceControlActivity activity = open(ADDRESS);
		assertFalse(activity.connectingDialog.isShowing());
		assertEquals(180, activity.brightnessBar.getProgress());
		assertEquals((byte) 200, activity.red);

		ExpandableListView services = (ExpandableListView) activity.findViewById(R.id.gatt_services_list);
		ExpandableListAdapter names = services.getExpandableListAdapter();
		assertEquals("Service KEY (18E0)", ((Map) names.getGroup(0)).get("NAME"));
		assertEquals("Read  Write data", ((Map) names.getChild(0, 0)).get("NAME"));

		activity.findViewById(R.id.button_off).performClick();
		// Off frame: header 0x58, 1, 3, then 0 for off, the light's dimmer 180, a 0, its red 200,
		// and green and blue still at 255.
		assertArrayEquals(TabScreenTest.frame(0x58, 1, 3, 0, 180, 0, 200, 255, 255), last(light));
		activity.findViewById(R.id.button_on).performClick();
		assertEquals(1, light.onOff);
		activity.findViewById(R.id.button_yellow).performClick();
		assertArrayEquals(TabScreenTest.frame(0x58, 1, 3, 1, 180, 0, 0xFF, 0xB8, 0x32), last(light));
		activity.brightnessBar.setProgress(90);
		assertEquals(90, light.dimmer);
		activity.findViewById(R.id.view_picture).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The brightness of 90 set just before is carried into the colour frame.
		assertArrayEquals(TabScreenTest.frame(0x58, 1, 3, 1, 90, 0, 0xC8, 0x50, 0x28), last(light));

		// A click on the characteristic reads it again: the light's new state is shown.
		light.red = 7;
		services.expandGroup(0);
		// With group 0 expanded, position 0 is its header and position 1 its first characteristic.
		services.performItemClick(null, 1, 0);
		idle();
		assertEquals(7, activity.red);
		// The read is preceded by the all-zero 0x58 frame.
		assertArrayEquals(TabScreenTest.frame(0x58, 0, 0, 0, 0, 0, 0, 0, 0), last(light));
		assertEquals(activity.gattServiceList.get(0).get(0), activity.selectedCharacteristic);
	}

	@Test
	public void withNoLightAnsweringItShowsConnectErrorAndGoesBack() {
		DeviceControlActivity activity = open(ADDRESS);
		// Ten seconds let every step of the countdown run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connect Error", shadowOf(error).getMessage().toString());
		assertFalse(activity.connectingDialog.isShowing());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nullShortAndOtherPacketsAreIgnored() {
		DeviceControlActivity activity = open(ADDRESS);
		activity.updateFromPacket(null);
		// Rejected for length (5 bytes); the next frame is rejected for its 0x57 header.
		activity.updateFromPacket(new byte[] { 0x58, 1, 3, 1, 9 });
		activity.updateFromPacket(TabScreenTest.frame(0x57, 1, 3, 1, 9, 0, 1, 2, 3));
		assertEquals(0, activity.packetReady);
		assertEquals((byte) 0xff, activity.brightness);
		assertTrue(activity.connectingDialog.isShowing());
		// Still 10, because open idles only tasks due now and no countdown step has run yet.
		assertEquals(10, activity.connectionPhase);
	}
}
