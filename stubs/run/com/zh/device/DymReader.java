// Stands in for the D-YM Bluetooth card reader: answers com.torsarel.mpos SwiperTask's commands on Robolectric's RFCOMM socket.
package com.zh.device;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A thread on the socket's piped streams that lives until the app closes the connection. Frames are the app's
 * DefaultDeviceComm frames: [0x02][len 2][cmd 2][index 1][body]. The card body is the NMSSwiperDecoder layout.
 */
public class DymReader extends Thread {

	private final int status; // the swipe report: 0x00 magnetic, 0x05 IC, 0x01 swipe failed
	private String pan, expiry, track2, icSeq, icData, pinBlock;
	private byte[] amount = new byte[0]; // the 9F02 element of the PBOC command, added to the IC data as field 55 carries it
	private BluetoothSocket socket;
	private OutputStream toApp;
	private int index;

	private DymReader(int status) {
		this.status = status;
		setDaemon(true);
	}

	/** track2 like "6226090213929488D49121201234567890000", no track 3; pinBlock null means the holder entered no PIN. */
	public static DymReader magnetic(String pan, String expiry, String track2, String pinBlock) {
		return card(0x00, pan, expiry, track2, pinBlock);
	}

	/** icSeq one byte in hex ("01"), icData the field 55 TLV block in hex. */
	public static DymReader ic(String pan, String expiry, String track2, String icSeq, String icData, String pinBlock) {
		DymReader r = card(0x05, pan, expiry, track2, pinBlock);
		r.icSeq = icSeq;
		r.icData = icData;
		return r;
	}

	/** A reader that reports the swipe as failed. */
	public static DymReader failing() {
		return new DymReader(0x01);
	}

	private static DymReader card(int status, String pan, String expiry, String track2, String pinBlock) {
		DymReader r = new DymReader(status);
		r.pan = pan;
		r.expiry = expiry;
		r.track2 = track2;
		r.pinBlock = pinBlock;
		return r;
	}

	/** Takes the RFCOMM socket the app will open to mac (Robolectric shares one) and starts answering. */
	public DymReader start(String mac) throws IOException {
		socket = ShadowBluetoothDevice.newInstance(mac).createRfcommSocketToServiceRecord(UUID.randomUUID());
		start();
		return this;
	}

	@Override
	public void run() {
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		PipedInputStream fromApp = shadow.getOutputStreamSink();
		toApp = shadow.getInputStreamFeeder();
		boolean connected = false;
		try {
			while (true) {
				if (fromApp.available() >= 3) {
					DataInputStream in = new DataInputStream(fromApp);
					in.readByte();
					byte[] data = new byte[in.readUnsignedShort()];
					in.readFully(data);
					int cmd = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
					answer(cmd, data[2] & 0xff, data);
				} else if (socket.isConnected()) {
					connected = true;
					Thread.sleep(10);
				} else if (connected) {
					return;
				} else {
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void answer(int cmd, int idx, byte[] data) throws IOException {
		switch (cmd) {
		case 0x0304: // open card reader, then the swipe report
			send(cmd, idx);
			send(0x0302, ++index, (byte) status);
			break;
		case 0x0305: // magnetic card data
			send(cmd, idx, cardData());
			break;
		case 0x0503: // run PBOC, then its report
			for (int i = 3; i + 9 <= data.length; i++)
				if (data[i] == (byte) 0x9F && data[i + 1] == 0x02 && data[i + 2] == 6)
					amount = Arrays.copyOfRange(data, i, i + 9);
			send(cmd, idx);
			send(0x0504, ++index, (byte) 0x00);
			break;
		case 0x0505: // IC card data
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(cardData());
			b.write(hex(icSeq));
			b.write(hex(icData));
			b.write(amount);
			send(cmd, idx, b.toByteArray());
			break;
		case 0x0509: // end PBOC
			send(cmd, idx);
			break;
		case 0x0404: // read PIN, then the PIN report: 0x00 entered, 0x01 none
			send(cmd, idx);
			send(0x0402, ++index, (byte) (pinBlock == null ? 0x01 : 0x00));
			break;
		case 0x0405: // PIN block
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			p.write(8);
			p.write(hex(pinBlock));
			send(cmd, idx, p.toByteArray());
			break;
		default: // the app's acks of the reports
		}
	}

	/** [t2 digits][t3 digits: 0][expiry BCD][random 8][pan len][pan ASCII][t2 BCD] */
	private byte[] cardData() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(track2.length());
		b.write(0);
		b.write(hex(expiry));
		b.write(hex("0102030405060708"));
		b.write(pan.length());
		b.write(pan.getBytes("US-ASCII"));
		b.write(hex(track2));
		return b.toByteArray();
	}

	private void send(int cmd, int idx, byte... body) throws IOException {
		int len = 3 + body.length;
		toApp.write(new byte[] { 0x02, (byte) (len >> 8), (byte) len, (byte) (cmd >> 8), (byte) cmd, (byte) idx });
		toApp.write(body);
		toApp.flush();
	}

	/** Hex digits (and the track separator D) packed two to a byte, padded with 0 when odd. */
	private static byte[] hex(String s) {
		if (s.length() % 2 == 1)
			s = s + "0";
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return b;
	}
}
