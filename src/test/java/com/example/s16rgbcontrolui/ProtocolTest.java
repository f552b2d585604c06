/*
 * Checks the byte frames that SendData builds and how ReadData.decompose reads frames back. Except
 * for one test, the controller's replies come from ControllerStandIn.answer() with no socket.
 * Every frame here is a 12-byte header, then a payload whose length is in byte 11, then a two-byte
 * checksum. The checksum is the payload's byte sum, high byte first. decompose writes what it
 * reads into GlobalData's static fields and returns the frames to send back, or null. That state
 * is static and outlives a test, so setUp resets it before each one.
 */
package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.example.data.GlobalData;
import com.example.data.ReadData;
import com.example.data.SendData;
import com.example.data.TimeControlByData;
import com.example.data.TimeControlByWeek;
import com.example.rgb.RGBRules;
import com.example.rgb.ReadThread;
import com.example.rules.RGBTCP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.ControllerStandIn;

/** SendData's frames and ReadData's reading of what the controller's stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	private final SendData send = new SendData();
	private final ReadData read = new ReadData();

	@Before
	public void setUp() throws Exception {
		// GlobalData.app and its server handler are set before any frame is decoded; the handler
		// posts to Robolectric's main looper.
		GlobalData.app = (MyApplication) RuntimeEnvironment.getApplication();
		GlobalData.app.setServerHandler(new Handler(Looper.getMainLooper()));
		// The last two octets, 3 and 7, reappear in header bytes 8 and 9 of the frames built
		// below.
		GlobalData.hostIP = "127.0.3.7";
		GlobalData.isOnline = false;
		// With isFirst true a status frame is taken in without an answer, and isfinish starts at 0
		// so tests can see decompose set it to 1.
		GlobalData.isFirst = true;
		GlobalData.isfinish = 0;
		// Emptied so assertions on these lists and maps see only this test's frames.
		GlobalData.replyList.clear();
		GlobalData.readList.clear();
		GlobalData.Listweek.clear();
		GlobalData.num.clear();
		GlobalData.numMap.clear();
	}

	@Test
	public void aSettingsFrameHasHeaderLengthPayloadAndChecksum() {
		// 513 is 0x0201, so the value goes out as 2 then 1, high byte first.
		GlobalData.DMX = 513;
		byte[] frame = send.sendDatagram(2, 3, true);

		// 27 is 12 header bytes, 13 payload bytes (byte 11 is 0x0D) and 2 checksum bytes; bytes
		// 12-13 are type 2 and command 3, 14-15 the DMX value.
		assertEquals(27, frame.length);
		assertArrayEquals(new byte[] { 1, -1, -1, -1, -1, -1, 1, 1, 3, 7, 0, 0x0D, 2, 3, 2, 1 },
				Arrays.copyOf(frame, 16));
		// The checksum covers only the payload: 2+3+2+1 = 8 gives high byte 0 and low byte 8, so
		// the payload's other bytes are all zero.
		assertEquals(0, frame[25]);
		assertEquals(2 + 3 + 2 + 1, frame[26]);
	}

	@Test
	public void theClockGoesOutInBcdWithTheWeekBinary() {
		GlobalData.dataTime.setYear("2026");
		GlobalData.dataTime.setWeek("2");
		GlobalData.dataTime.setMonth("12");
		GlobalData.dataTime.setDay("25");
		GlobalData.dataTime.setHour("23");
		GlobalData.dataTime.setMinute("59");
		byte[] frame = send.sendDatagram(2, 2, true);

		// Bytes 12-19 are type, command, then year (last two digits), week, month, day, hour and
		// minute. All but the week are BCD, one decimal digit per nibble (25 becomes 0x25); the
		// week goes out in plain binary.
		assertArrayEquals(new byte[] { 2, 2, 0x26, 2, 0x12, 0x25, 0x23, 0x59 }, Arrays.copyOfRange(frame, 12, 20));
	}

	@Test
	public void theWeekSetterSendsTheChosenDaysAndBothTimes() {
		new RGBRules().timeControlByWeek(3, new ArrayList<String>(), new int[] { 0, 1, 0, 1, 0, 0, 0 }, 1, "7", "30",
				"22", "15");
		send.sendDatagram(2, 210, true);
		// Called after RGBRules.timeControlByWeek and sendDatagram(2, 210, true); the no-argument
		// form's bytes reflect the week set there.
		byte[] frame = send.timeContronTwo();

		// A set day flag is sent as its own index (entry 3 becomes 3), a clear one as 0; then
		// 07:30 and 22:15 in BCD.
		assertArrayEquals(new byte[] { 0, 1, 0, 3, 0, 0, 0, 0x07, 0x30, 0x22, 0x15 }, Arrays.copyOfRange(frame, 17, 28));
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
		// The one mode added lands at byte 36; FillMode leaves 0xFD in the next slot, byte 37.
		date.FillMode();
		byte[] frame = send.timeControlOne(2, 209, true, date);

		// 48 = 12 + 34 + 2, since byte 11 is 0x22; command 209 is 0xD1 at byte 13.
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

		// With isFirst true the status is taken in and nothing is returned to send.
		assertNull(read.decompose(status));
		assertEquals(ControllerStandIn.EFFECT_TOTAL, GlobalData.effTotal);
		assertEquals(ControllerStandIn.SOUND_TOTAL, GlobalData.soundTotal);
		assertEquals(300, GlobalData.DMX);
		// Brightness is kept in dataRGB as a decimal string.
		assertEquals("77", GlobalData.dataRGB.getRGB());
		assertEquals(1, GlobalData.isfinish);
		assertTrue(GlobalData.replyList.contains("1"));
		controller.stop();
	}

	@Test
	public void aFrameLongerThan127BytesAndADmxLowByteOfZeroAreReadWhole() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		controller.dmx = 256;
		byte[] status = controller.answer(send.heartPacket()).get(0);
		byte[] longer = Arrays.copyOf(status, 12 + 130 + 2);
		// 130 as a byte is -126, so the length reads right only if byte 11 is taken as unsigned.
		longer[11] = (byte) 130;
		int sum = 0;
		// The checksum is recomputed over payload bytes 12-141 and stored high byte first in
		// 142-143, so the longer frame passes the check.
		for (int i = 12; i < 142; i++) {
			sum += longer[i] & 0xFF;
		}
		longer[142] = (byte) (sum >> 8);
		longer[143] = (byte) sum;
		// Set to -1 so the assertion proves this frame was read.
		GlobalData.effTotal = -1;
		read.decompose(longer);
		assertEquals(ControllerStandIn.EFFECT_TOTAL, GlobalData.effTotal);
		// 256 is 0x0100, whose low byte 0 must still count.
		assertEquals(256, GlobalData.DMX);

		GlobalData.DMX = 512;
		// A sent DMX-change frame is decoded too: 512 is 0x0200, again a zero low byte, and DMX
		// goes from 0 back to 512.
		byte[] change = send.sendDatagram(2, 3, true);
		GlobalData.DMX = 0;
		read.decompose(change);
		assertEquals(512, GlobalData.DMX);
		controller.stop();
	}

	@Test
	public void afterAFailedSendTheStatusIsAnsweredWithTheAppsBrightnessAndLanguage() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		// With isFirst false and isSendFail true, the status is answered with frames carrying the
		// app's own settings instead of overwriting them.
		GlobalData.isFirst = false;
		GlobalData.isSendFail = true;
		GlobalData.dataRGB.setRGB("40");
		GlobalData.isChinese = true;
		byte[] change = read.decompose(controller.answer(send.heartPacket()).get(0));
		GlobalData.isSendFail = false;

		Map<Integer, Integer> sent = new HashMap<Integer, Integer>();
		// The answer is 27-byte frames back to back; in each, byte 13 is the command and byte 14
		// its value.
		for (int i = 0; i + 27 <= change.length; i += 27) {
			sent.put(change[i + 13] & 0xFF, (int) change[i + 14]);
		}
		// 0xB2 carries the brightness 40, and 0xC1 the language, 0 for Chinese.
		assertEquals(Integer.valueOf(40), sent.get(0xB2));
		assertEquals(Integer.valueOf(0), sent.get(0xC1));
		assertEquals("40", GlobalData.dataRGB.getRGB());
		controller.stop();
	}

	@Test
	public void aTimerSentToThePhoneIsConfirmedAsATimer() {
		GlobalData.isQueryReply = false;
		TimeControlByData date = new TimeControlByData();
		date.setNum(1);
		date.FillMode();
		// A timer frame is answered with a confirmation: byte 7 is 0 and byte 13 repeats the
		// timer's command, 0xD1 or 0xD2.
		byte[] confirm = read.decompose(send.timeControlOne(2, 209, true, date));
		assertEquals(0, confirm[7]);
		assertEquals((byte) 0xD1, confirm[13]);

		TimeControlByWeek week = new TimeControlByWeek();
		week.setNum(2);
		week.FillMode();
		confirm = read.decompose(send.timeContronTwo(2, 210, true, week));
		assertEquals(0, confirm[7]);
		assertEquals((byte) 0xD2, confirm[13]);
	}

	@Test
	public void aFestivalTimersDelaysAreReadFromTheirOwnBytes() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		GlobalData.Listdata.clear();
		TimeControlByData date = TimersTest.midAutumn();
		date.setDelayStart(true);
		date.setDelayDayStart(3);
		date.setDelayEnd(false);
		date.setDelayDayEnd(2);
		read.decompose(controller.answer(send.timeControlOne(2, 209, true, date)).get(0));
		// The query's second answer frame carries the stored record, read into Listdata, while the
		// echo above fills timeControlByData.
		read.decompose(controller.answer(send.queryOrder(5, 0, 2, 209, 10, true)).get(1));

		// Both keep the end delay of 2 days though that delay is off, so each count is read from
		// its own byte.
		for (TimeControlByData timer : new TimeControlByData[] { GlobalData.timeControlByData, GlobalData.Listdata.get(0) }) {
			assertTrue(timer.isDelayStart() && !timer.isDelayEnd());
			assertEquals(3, timer.getDelayDayStart());
			assertEquals(2, timer.getDelayDayEnd());
		}
		controller.stop();
	}

	@Test
	public void reopeningAnOpenLinkKeepsItAndAClosedReadThreadEnds() throws Exception {
		// The one test with a real socket: start() listens on 8888 and RGBTCP connects to
		// 127.0.0.1.
		ControllerStandIn controller = new ControllerStandIn(8888).start();
		RGBTCP tcp = new RGBTCP("127.0.0.1", 8888);
		assertTrue(tcp.openLink());
		assertTrue(tcp.openLink());
		assertTrue(tcp.getConnected());

		// With isRun true, the reader ending within 2 s comes from setClose(true).
		GlobalData.isRun = true;
		ReadThread reader = new ReadThread(tcp);
		reader.start();
		reader.setClose(true);
		reader.join(2000);
		assertFalse(reader.isAlive());
		tcp.close();
		controller.stop();
	}

	@Test
	public void aConfirmedCommandIsRepliedAndABadChecksumIgnored() throws Exception {
		ControllerStandIn controller = new ControllerStandIn(0);
		GlobalData.dataRGB.setRGB("40");
		// A brightness command answered by the controller comes back with byte 7 at 0.
		byte[] confirm = controller.answer(send.sendDatagram(2, 0xB2, true)).get(0);
		assertEquals(0, confirm[7]);

		read.decompose(confirm);
		assertEquals(Arrays.asList("690"), GlobalData.replyList);

		byte[] status = controller.answer(send.heartPacket()).get(0);
		// One changed byte breaks the checksum, and the whole frame is dropped: effTotal stays -1.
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
		// Of the ten slots queried, only the filled one becomes an entry; its number goes into num
		// as "2" and into numMap as key 2, mapped to false.
		assertEquals(1, GlobalData.Listweek.size());
		assertEquals("7", GlobalData.Listweek.get(0).getStartHour());
		assertEquals(Arrays.asList("2"), GlobalData.num);
		assertEquals(Boolean.FALSE, GlobalData.numMap.get(2));
		assertTrue(GlobalData.readList.contains("5"));
		assertEquals(1, GlobalData.isfinish);
		controller.stop();
	}
}
