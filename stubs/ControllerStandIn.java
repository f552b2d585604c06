/*
 * Stand-in for the RGB lighting controller, a device that this machine doesn't have: a small TCP
 * server on 127.0.0.1 that speaks the controller's frames as the app's SendData builds them and
 * its ReadData reads them. It keeps the values that commands set and the timers that it is sent,
 * confirms each command by sending it back with byte 7 = 0, answers the heartbeat with a status
 * frame and the query with a status frame and the ten-record timer list, and prints a line for
 * every frame it gets.
 *
 * Alone: java stubs/ControllerStandIn.java [port]   (port 8888 by default)
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an accept loop, either on the caller's thread through main or on a daemon thread through
 * start(), and gives each accepted link its own thread in talk(). talk() reads a 12-byte head,
 * takes the payload length from bytes 10 and 11, and adds two bytes for the checksum before
 * reading the rest of the frame. answer() is synchronized, so links share the settings and timers
 * one frame at a time. It checks the sum, then dispatches on byte 12, with set() choosing by byte
 * 13. Replies are built by frame(), then status() or timerList() fill them, and checksum()
 * completes them.
 */
public class ControllerStandIn {

	/** The controller's own settings: its effect, sound and dynamic totals and its GPS flag. */
	public static final int EFFECT_TOTAL = 20;
	public static final int SOUND_TOTAL = 8;
	public static final int DYNAMIC_TOTAL = 4;
	public static final int GPS_FLAG = 0;

	// Values that the app's commands set.
	public int rate = 10, frameRate = 10, sensitivity = 5, swap = 1, dmx = 1, brightness = 50, language = 1;
	public int playType = 0, playMode = SOUND_TOTAL + 1, autoFlag = 0, contType = 0;
	/** year, week, month, day, hour, minute as the clock command carries them. */
	public final byte[] clock = new byte[6];
	/** The stored timers by number: each a 33-byte 0xD1 or 0xD2 record, or null. */
	public final byte[][] timers = new byte[10][];

	private final ServerSocket server;
	private final List<Socket> clients = new ArrayList<Socket>();

	public ControllerStandIn(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		server.setReuseAddress(true);
		LocalDateTime now = LocalDateTime.now();
		int[] parts = { now.getYear() % 100, now.getDayOfWeek().getValue(), now.getMonthValue(),
				now.getDayOfMonth(), now.getHour(), now.getMinute() };
		for (int i = 0; i < 6; i++) {
			clock[i] = bcd(parts[i]);
		}
	}

	public static void main(String[] args) throws IOException {
		ControllerStandIn standIn = new ControllerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("controller stand-in on 127.0.0.1:" + standIn.server.getLocalPort());
		standIn.serve();
	}

	/** Serves on a thread of its own until stop(). */
	public ControllerStandIn start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "controller-stand-in");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	/** Closes the port and every link, as a controller that is switched off. */
	public void stop() throws IOException {
		server.close();
		synchronized (clients) {
			for (Socket client : clients) {
				client.close();
			}
		}
	}

	private void serve() {
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				synchronized (clients) {
					clients.add(client);
				}
				new Thread(new Runnable() {
					public void run() {
						talk(client);
					}
				}, "controller-link").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void talk(Socket client) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			byte[] head = new byte[12];
			while (readFully(in, head, 12)) {
				int length = 12 + ((head[10] & 0xFF) << 8 | (head[11] & 0xFF)) + 2;
				byte[] frame = new byte[length];
				System.arraycopy(head, 0, frame, 0, 12);
				if (head[0] != 0x01 || !readFully(in, frame, length - 12)) {
					break;
				}
				for (byte[] answer : answer(frame)) {
					out.write(answer);
					out.flush();
				}
			}
		} catch (IOException e) {
			// the app closed the link
		} finally {
			synchronized (clients) {
				clients.remove(client);
			}
		}
	}

	private static boolean readFully(InputStream in, byte[] buffer, int count) throws IOException {
		int offset = buffer.length - count;
		while (offset < buffer.length) {
			int read = in.read(buffer, offset, buffer.length - offset);
			if (read < 0) {
				return false;
			}
			offset += read;
		}
		return true;
	}

	/** What the controller sends back for one frame of the app's, each frame whole. */
	public synchronized List<byte[]> answer(byte[] frame) {
		List<byte[]> answers = new ArrayList<byte[]>();
		int length = (frame[10] & 0xFF) << 8 | (frame[11] & 0xFF);
		int sum = 0;
		for (int i = 12; i < 12 + length; i++) {
			sum += frame[i] & 0xFF;
		}
		if (frame[12 + length] != (byte) (sum >> 8) || frame[13 + length] != (byte) sum) {
			System.out.println("stand-in: bad checksum, frame dropped");
			return answers;
		}
		if (frame[7] == 0) {
			System.out.println("stand-in: app confirms " + hex(frame[12]) + " " + hex(frame[13]));
			return answers;
		}
		int first = frame[12] & 0xFF;
		if (first == 0xBB) {
			System.out.println("stand-in: heartbeat");
			answers.add(status(frame, 0));
		} else if (first == 0x0C) {
			System.out.println("stand-in: the app leaves");
		} else if (first == 0xCC) {
			System.out.println("stand-in: query " + hex(frame[13]) + " " + hex(frame[14]) + " " + frame[15]);
			answers.add(status(frame, 1));
			answers.add(timerList(frame));
		} else if (first == 0x02) {
			set(frame);
			byte[] confirm = frame.clone();
			confirm[7] = 0;
			answers.add(confirm);
		}
		return answers;
	}

	private void set(byte[] f) {
		switch (f[13] & 0xFF) {
		case 0x01:
			frameRate = f[14];
			sensitivity = f[15];
			swap = f[16];
			System.out.println("stand-in: frame rate " + frameRate + ", sensitivity " + sensitivity + ", swap " + swap);
			break;
		case 0x02:
			System.arraycopy(f, 14, clock, 0, 6);
			System.out.println("stand-in: clock year " + hex(f[14]) + " week " + f[15] + " month " + hex(f[16]) + " day "
					+ hex(f[17]) + " " + hex(f[18]) + ":" + hex(f[19]));
			break;
		case 0x03:
			dmx = (f[14] & 0xFF) << 8 | (f[15] & 0xFF);
			System.out.println("stand-in: DMX address " + dmx);
			break;
		case 0xB1:
			playType = f[14];
			playMode = f[15];
			autoFlag = f[16];
			contType = f[17];
			System.out.println("stand-in: play type " + playType + ", mode " + playMode + ", auto " + autoFlag
					+ ", control " + contType);
			break;
		case 0xB2:
			brightness = f[14];
			System.out.println("stand-in: brightness " + brightness);
			break;
		case 0xC1:
			language = f[14];
			System.out.println("stand-in: language " + (language == 0 ? "Chinese" : "other"));
			break;
		case 0xD1:
		case 0xD2:
			byte[] record = new byte[33];
			System.arraycopy(f, 13, record, 0, 33);
			int num = record[1];
			// A record whose start day (date timer) or activation (week timer) is 0xFD holds no timer.
			boolean empty = record[(f[13] & 0xFF) == 0xD1 ? 7 : 2] == (byte) 0xFD;
			timers[num] = empty ? null : record;
			System.out.println("stand-in: " + (empty ? "timer " + num + " cleared" : ((f[13] & 0xFF) == 0xD1 ? "date" : "week")
					+ " timer " + num + " stored"));
			break;
		case 0xD3:
			for (int i = 14; i < 24; i++) {
				if (f[i] != (byte) 0xFD) {
					timers[f[i]] = null;
					System.out.println("stand-in: timer " + f[i] + " deleted");
				}
			}
			break;
		default:
			System.out.println("stand-in: unknown setting " + hex(f[13]));
		}
	}

	/** The 47-byte status frame; direction 0 answers a heartbeat. */
	private byte[] status(byte[] request, int direction) {
		byte[] s = frame(request, direction, 47, 0x01);
		int i = 13;
		for (int value : new int[] { rate, frameRate, swap, EFFECT_TOTAL, SOUND_TOTAL, sensitivity, brightness,
				dmx >> 8, dmx & 0xFF, playType, playMode, autoFlag, contType }) {
			s[i++] = (byte) value;
		}
		System.arraycopy(clock, 0, s, i, 6);
		i += 6;
		s[i++] = (byte) language;
		s[i++] = (byte) GPS_FLAG;
		s[i++] = 1;
		s[i] = (byte) DYNAMIC_TOTAL;
		return checksum(s);
	}

	/** The 345-byte timer list: ten 33-byte records, 0xFF for an empty slot. */
	private byte[] timerList(byte[] request) {
		byte[] list = frame(request, 1, 345, 0x05);
		for (int num = 0; num < 10; num++) {
			for (int j = 0; j < 33; j++) {
				list[13 + num * 33 + j] = timers[num] == null ? (byte) 0xFF : timers[num][j];
			}
		}
		return checksum(list);
	}

	private static byte[] frame(byte[] request, int direction, int size, int first) {
		byte[] f = new byte[size];
		f[0] = 0x01;
		for (int i = 1; i <= 5; i++) {
			f[i] = (byte) 0xFF;
		}
		f[6] = 1;
		f[7] = (byte) direction;
		f[8] = request[8];
		f[9] = request[9];
		f[10] = (byte) ((size - 14) >> 8);
		f[11] = (byte) (size - 14);
		f[12] = (byte) first;
		return f;
	}

	private static byte[] checksum(byte[] f) {
		int sum = 0;
		for (int i = 12; i < f.length - 2; i++) {
			sum += f[i] & 0xFF;
		}
		f[f.length - 2] = (byte) (sum >> 8);
		f[f.length - 1] = (byte) sum;
		return f;
	}

	private static byte bcd(int value) {
		return (byte) (value / 10 << 4 | value % 10);
	}

	private static String hex(byte b) {
		return String.format("%02X", b & 0xFF);
	}
}
