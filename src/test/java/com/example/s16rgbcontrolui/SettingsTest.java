/*
 * Drives SystemSetActivity and AdvancedSystemSetActivity over a live link. Each control is used as
 * a user would, then until() waits for the matching ControllerStandIn field to show the value
 * sent. The other direction, a status frame refreshing the screen, is checked too. Refused input
 * is checked by its toast and by the link's write queue not growing.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.ReadData;
import com.example.data.SendData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.ControllerStandIn;

/** The settings screen and its advanced settings. */
public class SettingsTest extends Connected {

	private SystemSetActivity settings;

	@Before
	public void open() {
		settings = (SystemSetActivity) host.tab("SystemSet");
	}

	@Test
	public void lampOffSendsTheModePastTheEffectsAndLampOnTheModeBefore() {
		int before = GlobalData.playMode;
		settings.findViewById(R.id.rb_lampoff).performClick();
		// Lamp off sends play mode EFFECT_TOTAL + 1, one past the last effect; lamp on sends back
		// the mode held before.
		until(() -> controller.playMode == ControllerStandIn.EFFECT_TOTAL + 1);
		settings.findViewById(R.id.rb_lampon).performClick();
		until(() -> controller.playMode == before);
	}

	@Test
	public void chineseAndEnglishSendTheLanguage() {
		settings.findViewById(R.id.rb_chinese).performClick();
		// Chinese goes out as 0, English as 1.
		until(() -> controller.language == 0);
		settings.findViewById(R.id.rb_english).performClick();
		until(() -> controller.language == 1);
	}

	@Test
	public void theBarsSendTheirValuesWhenLetGoAndSpeedSnapsWithSwapSync() {
		release(R.id.seek_brightness, 77);
		until(() -> controller.brightness == 77);
		// Speed 15 arrives as frame rate 20.
		release(R.id.seek_speed, 15);
		until(() -> controller.frameRate == 20);
		release(R.id.seek_sensitivity, 7);
		until(() -> controller.sensitivity == 7);
	}

	@Test
	public void theSwapSyncBoxSendsItsState() {
		settings.findViewById(R.id.check_SwapSyn).performClick();
		until(() -> controller.swap == 0);
	}

	@Test
	public void aDmxAddressIsSentAndShownWhenConfirmed() {
		((EditText) settings.findViewById(R.id.dmxaddress)).setText("300");
		settings.findViewById(R.id.btn_updatedmx).performClick();
		// The address is shown only after the controller has taken it, and it arrives as 300.
		until(() -> "300".equals(text(R.id.tv_showdmxaddress)));
		assertEquals(300, controller.dmx);
	}

	@Test
	public void anEmptyOrTooHighDmxAddressIsRefused() {
		// The write queue's size before any try; a refused address must add nothing to it.
		int queued = GlobalData.rgbCommunication.getRgbRules().getTcp().getWriteThreadSize();
		for (String address : new String[] { "", "506" }) {
			ShadowToast.reset();
			((EditText) settings.findViewById(R.id.dmxaddress)).setText(address);
			settings.findViewById(R.id.btn_updatedmx).performClick();
			assertEquals(settings.getString(R.string.errordmx), ShadowToast.getTextOfLatestToast());
			assertEquals(queued, GlobalData.rgbCommunication.getRgbRules().getTcp().getWriteThreadSize());
		}
	}

	@Test
	public void updateTimeSendsThePhonesClock() {
		controller.clock[0] = 0;
		settings.findViewById(R.id.btn_updatetime).performClick();
		int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
		// The year goes out in BCD: for 26, (26/10 << 4) | 26 % 10 = 0x26. clock[0] was cleared
		// first so the change is visible.
		until(() -> controller.clock[0] == (byte) (year / 10 << 4 | year % 10));
	}

	@Test
	public void aStatusRefreshesEveryControl() {
		controller.brightness = 33;
		controller.dmx = 99;
		controller.language = 0;
		// The status is decoded directly rather than over the socket; idling the main looper then
		// lets the screen update.
		new ReadData().decompose(controller.answer(new SendData().heartPacket()).get(0));
		Host.idleUntil(() -> "33".equals(text(R.id.tv_brightness)), 2000);
		assertEquals("33", text(R.id.tv_brightness));
		assertEquals("99", text(R.id.tv_showdmxaddress));
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_chinese)).isChecked());
	}

	@Test
	public void timerControlDisablesAndEnablesTheLampSwitch() {
		// TIMECONTROL_ON and TIMECONTROL_OFF on the system handler switch the lamp buttons'
		// enabled state; each 100 ms of idling lets a message run.
		GlobalData.app.systemHandler.sendEmptyMessage(HandlerMessage.TIMECONTROL_ON);
		Host.idleUntil(() -> false, 100);
		assertFalse(settings.findViewById(R.id.rb_lampon).isEnabled());
		GlobalData.app.systemHandler.sendEmptyMessage(HandlerMessage.TIMECONTROL_OFF);
		Host.idleUntil(() -> false, 100);
		assertTrue(settings.findViewById(R.id.rb_lampoff).isEnabled());
	}

	@Test
	public void theEditButtonOpensAdvancedSettingsWhoseCommandsAreSent() {
		settings.findViewById(R.id.systemset_imgbtn_edit).performClick();
		// Robolectric records the started intent instead of launching it, so the advanced screen
		// is built from that intent by hand.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AdvancedSystemSetActivity advanced = Robolectric.buildActivity(AdvancedSystemSetActivity.class, next).setup().get();

		// An empty address is refused as on the main screen; 42 is then sent and the time updated.
		advanced.findViewById(R.id.btn_updatedmx).performClick();
		assertEquals(advanced.getString(R.string.errordmx), ShadowToast.getTextOfLatestToast());
		((EditText) advanced.findViewById(R.id.dmxaddress)).setText("42");
		advanced.findViewById(R.id.btn_updatedmx).performClick();
		until(() -> controller.dmx == 42);
		controller.clock[0] = 0;
		advanced.findViewById(R.id.btn_updatetime).performClick();
		until(() -> controller.clock[0] != 0);
	}

	/**
	 * setProgress alone sends nothing; calling the listener's onStopTrackingTouch acts out lifting
	 * the finger, which sends the value.
	 */
	private void release(int seekBarId, int progress) {
		SeekBar bar = (SeekBar) settings.findViewById(seekBarId);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}
}
