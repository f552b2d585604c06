package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.example.data.GlobalData;
import com.example.data.ReadData;
import com.example.data.SendData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.ControllerStandIn;

/** SendData's frames and ReadData's reading of what the controller's stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	private final SendData send = new SendData();
	private final ReadData read = new ReadData();

	@Before
	public void setUp() throws Exception {
		GlobalData.app = (MyApplication) RuntimeEnvironment.getApplication();
		GlobalData.app.setServerHandler(new Handler(Looper.getMainLooper()));
		GlobalData.hostIP = "127.0.3.7";
		GlobalData.isOnline = false;
		GlobalData.isFirst = true;
		GlobalData.isfinish = 0;
		GlobalData.replyList.clear();
		GlobalData.readList.clear();
		GlobalData.Listweek.clear();
		GlobalData.num.clear();
		GlobalData.numMap.clear();
	}

	@Test
	public void aSettingsFrameHasHeaderLengthPayloadAndChecksum() {
		GlobalData.DMX = 513;
		byte[] frame = send.sendDatagram(2, 3, true);

		assertEquals(27, frame.length);
		assertArrayEquals(new byte[] { 1, -1, -1, -1, -1, -1, 1, 1, 3, 7, 0, 0x0D, 2, 3, 2, 1 },
				Arrays.copyOf(frame, 16));
		assertEquals(0, frame[25]);
		assertEquals(2 + 3 + 2 + 1, frame[26]);
	}

	@Test
	public void theClockGoesOutInBcdWithWeekAndMonthBinary() {
		GlobalData.dataTime.setYear("2026");
		GlobalData.dataTime.setWeek("2");
		GlobalData.dataTime.setMonth("12");
		GlobalData.dataTime.setDay("25");
		GlobalData.dataTime.setHour("23");
		GlobalData.dataTime.setMinute("59");
		byte[] frame = send.sendDatagram(2, 2, true);

		assertArrayEquals(new byte[] { 2, 2, 0x26, 2, 12, 0x25, 0x23, 0x59 }, Arrays.copyOfRange(frame, 12, 20));
	}

	@Test
	public void timerRecordsCarryTheirFieldsAndModes() {
		TimeControlByData date = new TimeControlByData();
		date.setNum(4);
		date.setActivate(true);
		date.setFestNum(26);
		date.setStartYear("2026");
		date.setStartMonth("9");
		date.setStartDay("25");
		date.setStartHour("18");
		date.setStartMinute("5");
		date.AddMode("3");
		date.FillMode();
		byte[] frame = send.timeControlOne(2, 209, true, date);

		assertEquals(48, frame.length);
		assertEquals(0x22, frame[11]);
		assertArrayEquals(new byte[] { (byte) 0xD1, 4, 1, (byte) 0xFD, 26, 0x26, 9, 0x25, (byte) 0xFD, (byte) 0xFD,
				0, 0x18, 0x05 }, Arrays.copyOfRange(frame, 13, 26));
		assertEquals(3, frame[36]);
		assertEquals((byte) 0xFD, frame[37]);

		TimeControlByWeek week = new TimeControlByWeek();
		week.setNum(1);
		week.setActivate(1);
		week.setWeekList(new int[] { 7, 1, 0, 0, 0, 0, 6 });
		byte[] weekFrame = send.timeContronTwo(2, 210, true, week);
		assertArrayEquals(new byte[] { (byte) 0xD2, 1, 1, (byte) 0xFD, 7, 1, 0, 0, 0, 0, 6 },
				Arrays.copyOfRange(weekFrame, 13, 24));
	}

	@Test
	public void theStatusThatAnswersAHeartbeatSetsTheControllersValues() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		controller.dmx = 300;
		controller.brightness = 77;
		byte[] status = controller.answer(send.heartPacket()).get(0);

		assertNull(read.decompose(status));
		assertEquals(ControllerStandIn.EFFECT_TOTAL, GlobalData.effTotal);
		assertEquals(ControllerStandIn.SOUND_TOTAL, GlobalData.soundTotal);
		assertEquals(300, GlobalData.DMX);
		assertEquals("77", GlobalData.dataRGB.getRGB());
		assertEquals(1, GlobalData.isfinish);
		assertTrue(GlobalData.replyList.contains("1"));
		controller.stop();
	}

	@Test
	public void aConfirmedCommandIsRepliedAndABadChecksumIgnored() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		GlobalData.dataRGB.setRGB("40");
		byte[] confirm = controller.answer(send.sendDatagram(2, 0xB2, true)).get(0);
		assertEquals(0, confirm[7]);

		read.decompose(confirm);
		assertEquals(Arrays.asList("690"), GlobalData.replyList);

		byte[] status = controller.answer(send.heartPacket()).get(0);
		status[46]++;
		GlobalData.effTotal = -1;
		read.decompose(status);
		assertEquals(-1, GlobalData.effTotal);
		controller.stop();
	}

	@Test
	public void theTimerListKeepsStoredTimersAndSkipsEmptySlots() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		TimeControlByWeek week = new TimeControlByWeek();
		week.setNum(2);
		week.setActivate(1);
		week.setStartHour("7");
		week.setStartMinute("0");
		week.setEndHour("8");
		week.setEndMinute("0");
		week.FillMode();
		controller.answer(send.timeContronTwo(2, 210, true, week));
		List<byte[]> answers = controller.answer(send.queryOrder(5, 0, 2, 209, 10, true));

		read.decompose(answers.get(1));
		assertEquals(1, GlobalData.Listweek.size());
		assertEquals("7", GlobalData.Listweek.get(0).getStartHour());
		assertEquals(Arrays.asList("2"), GlobalData.num);
		assertEquals(Boolean.FALSE, GlobalData.numMap.get(2));
		assertTrue(GlobalData.readList.contains("5"));
		assertEquals(1, GlobalData.isfinish);
		controller.stop();
	}
}
