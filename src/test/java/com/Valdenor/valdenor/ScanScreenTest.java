/*
 * Robolectric tests of the scan screen: first-run seeding of the light preferences, rebuilding the
 * saved list, Bluetooth off or BLE missing, scanning with its ten-second limit, renaming and
 * deleting lights, and connecting to a saved light. Lights are saved in
 * "SharedPreferences_LightData" under LightNUMBER and KEY_GetLightStringAddress plus an index.
 * openWithSavedLight saves one light and reloads the list, as an earlier scan would have.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.AndroidSystem;
import stubs.StandInLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
	static final String ADDRESS = "00:11:22:33:44:55";
	BluetoothLeService service;

	@Before
	public void system() {
		// Keeps the service AndroidSystem.start returns.
		service = AndroidSystem.start();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	DeviceScanActivity open() {
		DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		idle();
		return activity;
	}

	/** A light already saved at index 0, as an earlier scan leaves it. */
	DeviceScanActivity openWithSavedLight(String address) {
		DeviceScanActivity activity = open();
		activity.addLight(address);
		// addLight saves the address; reloadLights rebuilds the list from what is saved.
		activity.reloadLights();
		return activity;
	}

	SharedPreferences prefs(DeviceScanActivity activity) {
		return activity.getSharedPreferences("SharedPreferences_LightData", 0);
	}

	View row(DeviceScanActivity activity, int position, int id) {
		ListView list = activity.lightListView;
		// A null convertView makes the adapter inflate a new row each time, so each call reflects
		// current data.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void firstRunSeedsPreferencesAndLaterRunsRebuildTheList() {
		DeviceScanActivity first = open();
		SharedPreferences prefs = prefs(first);
		// The first-run marker key holds its own name as its value; LightNUMBER starts at 0 and
		// Change_GetDimmer47 at 255.
		assertEquals("KEY_CreateSharedPreferencesLightDate",
				prefs.getString("KEY_CreateSharedPreferencesLightDate", null));
		assertEquals(0, prefs.getInt("LightNUMBER", -1));
		assertEquals(255, prefs.getInt("Change_GetDimmer47", 0));
		assertEquals(0, first.lightListView.getAdapter().getCount());

		first.addLight(ADDRESS);
		// A second screen rebuilds the list from the saved address, under the default name "new
		// light".
		DeviceScanActivity later = open();
		assertEquals(1, later.lightListView.getAdapter().getCount());
		assertEquals("new light",
				((TextView) row(later, 0, R.id.device_name)).getText().toString());
	}

	@Test
	public void reloadCutsTheCountAtTheFirstMissingAddress() {
		DeviceScanActivity activity = open();
		// The count says 3 but index 1 has no address, so the reload keeps only index 0 and writes
		// LightNUMBER back as 1; index 2 is dropped.
		prefs(activity).edit().putInt("LightNUMBER", 3)
				.putString("KEY_GetLightStringAddress0", ADDRESS)
				.putString("KEY_GetLightStringAddress2", "00:11:22:33:44:66").commit();
		activity.reloadLights();
		assertEquals(1, activity.lightListView.getAdapter().getCount());
		assertEquals(1, prefs(activity).getInt("LightNUMBER", -1));
	}

	@Test
	public void bluetoothOffAsksToEnableAndARefusalClosesTheScreen() {
		// With the adapter off the screen asks to enable it; result code 0 is a refusal.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		DeviceScanActivity activity = open();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		shadowOf(activity).receiveResult(request, 0, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutBleItToastsAndCloses() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature("android.hardware.bluetooth_le", false);
		DeviceScanActivity activity = open();
		assertEquals("BLE is not supported", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanListsAndSavesTheLightAndEndsAfterTenSeconds() {
		StandInLight light = new StandInLight(ADDRESS);
		DeviceScanActivity activity = open();
		activity.scanButton.performClick();
		assertEquals("Searching......",
				shadowOf(activity.waitDialog).getMessage());
		light.advertise();
		// Idling delivers the advertisement, which adds the light to the list and saves it at
		// index 0.
		idle();
		assertEquals(1, activity.lightListView.getAdapter().getCount());
		assertEquals(ADDRESS, prefs(activity).getString("KEY_GetLightStringAddress0", null));
		assertEquals(1, prefs(activity).getInt("LightNUMBER", 0));

		// After ten seconds the dialog is gone and no scan callback is left registered.
		idleFor(10);
		assertFalse(activity.waitDialog.isShowing());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void aLightSeenTwiceIsListedOnceAndOtherNamesAreIgnored() {
		StandInLight light = new StandInLight(ADDRESS);
		// A light with another name is ignored, and the second advertisement from the same address
		// adds nothing.
		StandInLight other = new StandInLight("00:11:22:33:44:66", "OtherLight");
		DeviceScanActivity activity = open();
		activity.scanButton.performClick();
		light.advertise();
		other.advertise();
		light.advertise();
		idle();
		assertEquals(1, activity.lightListView.getAdapter().getCount());
		assertEquals(1, prefs(activity).getInt("LightNUMBER", 0));
	}

	@Test
	public void menuStartsAndStopsScanning() {
		DeviceScanActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.menu_scan);
		assertTrue(activity.scanning);
		assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		shadowOf(activity).clickMenuItem(R.id.menu_stop);
		assertFalse(activity.scanning);
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

		// A new scan runs its own ten seconds: the stopped scan's timer doesn't end it.
		idleFor(5);
		shadowOf(activity).clickMenuItem(R.id.menu_scan);
		// Eleven seconds after the first scan started, but only six after the second, so the
		// second is still running.
		idleFor(6);
		assertTrue(activity.scanning);
	}

	@Test
	public void renameSavesTheNameAndAnEmptyNameIsAnError() {
		DeviceScanActivity activity = openWithSavedLight(ADDRESS);
		row(activity, 0, R.id.editLightButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Change Name", shadowOf(dialog).getTitle().toString());
		// The name is typed straight into the dialog's field before OK is pressed.
		activity.nameEdit.setText("Desk");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Desk", prefs(activity).getString("LightName0", null));
		assertEquals("Desk", ((TextView) row(activity, 0, R.id.device_name)).getText().toString());

		row(activity, 0, R.id.editLightButton).performClick();
		// An empty name raises the error dialog and leaves the saved name unchanged.
		activity.nameEdit.setText("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Light Name Error",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Desk", prefs(activity).getString("LightName0", null));
	}

	@Test
	public void deleteDropsTheLightFromListAndPreferences() {
		DeviceScanActivity activity = openWithSavedLight(ADDRESS);
		row(activity, 0, R.id.deleLightButton).performClick();
		assertEquals(0, activity.lightListView.getAdapter().getCount());
		assertNull(prefs(activity).getString("KEY_GetLightStringAddress0", null));
		// The address key is removed and the count drops to 0.
		assertEquals(0, prefs(activity).getInt("LightNUMBER", -1));
	}

	@Test
	public void deletingAnEarlierLightKeepsTheLaterOnes() {
		DeviceScanActivity activity = openWithSavedLight(ADDRESS);
		activity.addLight("00:11:22:33:44:66");
		// After index 0 is deleted, the light at index 1 moves to index 0 with its name.
		prefs(activity).edit().putString("LightName1", "Desk").commit();
		activity.reloadLights();
		row(activity, 0, R.id.deleLightButton).performClick();
		assertEquals("00:11:22:33:44:66", prefs(activity).getString("KEY_GetLightStringAddress0", null));
		assertEquals("Desk", ((TextView) row(activity, 0, R.id.device_name)).getText().toString());
		// A fresh reload still finds one light, so the count and addresses stay in step.
		activity.reloadLights();
		assertEquals(1, activity.lightListView.getAdapter().getCount());
	}

	@Test
	public void connectSavesTheLightsStateAndOpensTheTabs() {
		StandInLight light = new StandInLight(ADDRESS);
		light.onOff = 0;
		light.dimmer = 180;
		light.red = 200;
		light.green = 100;
		light.blue = 50;
		DeviceScanActivity activity = openWithSavedLight(ADDRESS);
		// A running scan's ten seconds end while the light is looked for, and don't stop that.
		shadowOf(activity).clickMenuItem(R.id.menu_scan);
		idleFor(6);
		row(activity, 0, R.id.lightImageButton).performClick();
		// Ten seconds after the scan started and four after the connect, the dialog is still up.
		idleFor(4);
		assertTrue(activity.progressDialog.isShowing());
		light.advertise();
		idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(activity.progressDialog.isShowing());
		SharedPreferences prefs = prefs(activity);
		// On connect the screen saves the address, name, colour, dimmer and on/off state from the
		// light's packet.
		assertEquals(ADDRESS, prefs.getString("KEY_Now_CheckConnetUUID", null));
		assertEquals("new light", prefs.getString("SharecurrentlyLight_name", null));
		assertEquals(200, prefs.getInt("SharecurrentlyLight_R", 0));
		assertEquals(100, prefs.getInt("SharecurrentlyLight_G", 0));
		assertEquals(50, prefs.getInt("SharecurrentlyLight_B", 0));
		assertEquals(180, prefs.getInt("SharecurrentlyDimmer", 0));
		// A default of -1 tells a saved 0 apart from a missing key.
		assertEquals(0, prefs.getInt("SharecurrentlyLight_on_off", -1));
	}

	@Test
	public void countdownEndsASilentConnection() {
		// Never seen: five seconds.
		DeviceScanActivity activity = openWithSavedLight(ADDRESS);
		// A connect to a light never seen is ended after five seconds.
		row(activity, 0, R.id.lightImageButton).performClick();
		idleFor(4);
		assertTrue(activity.progressDialog.isShowing());
		idleFor(1);
		assertFalse(activity.progressDialog.isShowing());

		// Seen but never answering: fifteen seconds.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName("RGBLightOne");
		row(activity, 0, R.id.lightImageButton).performClick();
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter())
				.getLeScanCallbacks()) {
			callback.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), -50, null);
		}
		idleFor(14);
		assertTrue(activity.progressDialog.isShowing());
		idleFor(1);
		assertFalse(activity.progressDialog.isShowing());
		// After the timeout the connect state is back to 0.
		assertEquals(0, activity.connectState);
	}

	@Test
	public void adapterOffClosesTheScanScreen() {
		DeviceScanActivity activity = open();
		// With the adapter switched off, one idle is enough for the screen to close.
		AndroidSystem.adapterOff();
		idle();
		assertTrue(activity.isFinishing());
	}
}
