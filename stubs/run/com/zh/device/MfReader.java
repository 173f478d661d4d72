// Stands in for an MF ("MF-…") Bluetooth card reader: answers the com.mf.mpos frames on the Robolectric RFCOMM socket.
package com.zh.device;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * An MF reader holding one card. It answers SetDatetime (the connect handshake), OpenCardReader, ReadMagcard,
 * StartEmv, GetEmvData and EndEmv, and nothing else. Frames: "MF" | length (2-byte BCD, counts from 0x4F to the
 * end of the data) | 0x4F | command (2) | sequence | "00" on replies | data | 0x02 | XOR of length..0x02.
 * Under Robolectric every device shares one RFCOMM socket, so attach() before the app connects; the reader
 * thread lives until the app closes that socket.
 */
public class MfReader implements Runnable {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final boolean answers;
	private final boolean ic;
	private final String pan, expiry, track2;
	/** IC card data by tag (hex), each value the whole TLV */
	private final Map<String, byte[]> tlvs = new LinkedHashMap<String, byte[]>();
	private BluetoothSocket socket;

	/** A magnetic card, without track 3. track2 is digits with '=' (or 'D') as separator, expiry is YYMM. */
	public MfReader(String pan, String expiry, String track2) {
		this(true, false, pan, expiry, track2);
	}

	/**
	 * An IC card. expiry is YYMMDD (5F24), panSn the card sequence number (5F34), emvTlv (hex) the card's
	 * other EMV data; GetEmvData answers with the asked tags the card has, in this order.
	 */
	public MfReader(String pan, String expiry, String track2, String panSn, String emvTlv) {
		this(true, true, pan, expiry, track2);
		addTlv(tlv("5A", bcd(pan)));
		addTlv(tlv("57", bcd(track2)));
		addTlv(tlv("5F34", bcd(panSn)));
		addTlv(tlv("5F24", bcd(expiry)));
		byte[] b = bcd(emvTlv);
		for (int p = 0; p < b.length;) {
			int v = tagEnd(b, p) + 1;
			int e = v + (b[v - 1] & 0xFF);
			addTlv(Arrays.copyOfRange(b, p, e));
			p = e;
		}
	}

	/** A reader that reads every frame and never answers. */
	public static MfReader silent() {
		return new MfReader(false, false, "", "", "");
	}

	private MfReader(boolean answers, boolean ic, String pan, String expiry, String track2) {
		this.answers = answers;
		this.ic = ic;
		this.pan = pan;
		this.expiry = expiry;
		this.track2 = track2;
	}

	/** Takes the shared RFCOMM socket and starts answering on it. */
	public MfReader attach() throws IOException {
		socket = ShadowBluetoothDevice.newInstance("00:00:00:00:00:00").createRfcommSocketToServiceRecord(SPP_UUID);
		Thread t = new Thread(this, "MfReader");
		t.setDaemon(true);
		t.start();
		return this;
	}

	@Override
	public void run() {
		ShadowBluetoothSocket s = Shadow.extract(socket);
		DataInputStream in = new DataInputStream(s.getOutputStreamSink());
		OutputStream out = s.getInputStreamFeeder();
		boolean connected = false;
		try {
			while (!connected || socket.isConnected()) {
				connected |= socket.isConnected();
				if (in.available() == 0) {
					Thread.sleep(20);
					continue;
				}
				byte[] head = new byte[4];
				in.readFully(head);
				byte[] rest = new byte[unbcd(head[2]) * 100 + unbcd(head[3]) + 2];
				in.readFully(rest);
				byte x = (byte) (head[2] ^ head[3]);
				for (int i = 0; i < rest.length - 1; i++)
					x ^= rest[i];
				byte[] reply = answers && x == rest[rest.length - 1] ? answer(rest) : null;
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
		} catch (Exception e) {
			// the app's side of the pipe is gone
		}
	}

	/** rest = 0x4F | command | sequence | data | 0x02 | XOR */
	private byte[] answer(byte[] rest) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		switch (((rest[1] & 0xFF) << 8) | (rest[2] & 0xFF)) {
		case 0x1D04: // SetDatetime
		case 0x1C07: // EndEmv
			break;
		case 0xD121: // OpenCardReader: SWIPECARDTYPE MAGCARD (1) or ICCARD (2)
			p.write(ic ? 2 : 1);
			break;
		case 0xD122: // ReadMagcard
			p.write(0);
			ll(p, pan.getBytes());
			p.write(bcd(expiry), 0, 2);
			p.write('1');
			p.write('2');
			p.write('0');
			p.write(track2.length());
			p.write(0);
			ll(p, bcd(track2));
			ll(p, new byte[0]);
			p.write(new byte[8], 0, 8);
			break;
		case 0x1C05: // StartEmv: SUCC, no online PIN; the card keeps the amount authorised (9F02, the first TLV sent)
			addTlv(Arrays.copyOfRange(rest, 6, 15));
			p.write(0);
			p.write(0);
			break;
		case 0x1C04: // GetEmvData: LL tag list asked
			Set<String> asked = new HashSet<String>();
			for (int i = 6, e = 6 + unbcd(rest[4]) * 100 + unbcd(rest[5]); i < e;) {
				int t = tagEnd(rest, i);
				asked.add(hex(Arrays.copyOfRange(rest, i, t)));
				i = t;
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (Map.Entry<String, byte[]> en : tlvs.entrySet()) {
				if (asked.contains(en.getKey()))
					data.write(en.getValue(), 0, en.getValue().length);
			}
			ll(p, data.toByteArray());
			p.write(data.size() >> 8);
			p.write(data.size());
			p.write(new byte[8], 0, 8);
			break;
		default:
			return null;
		}
		byte[] d = p.toByteArray();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		int n = d.length + 6;
		f.write('M');
		f.write('F');
		f.write(bcd2(n / 100));
		f.write(bcd2(n % 100));
		f.write(0x4F);
		f.write(rest, 1, 3);
		f.write('0');
		f.write('0');
		f.write(d, 0, d.length);
		f.write(0x02);
		byte[] b = f.toByteArray();
		byte x = 0;
		for (int i = 2; i < b.length; i++)
			x ^= b[i];
		f.write(x);
		return f.toByteArray();
	}

	private void addTlv(byte[] tlv) {
		tlvs.put(hex(Arrays.copyOfRange(tlv, 0, tagEnd(tlv, 0))), tlv);
	}

	/** end of the BER tag starting at p */
	private static int tagEnd(byte[] b, int p) {
		if ((b[p++] & 0x1F) == 0x1F) {
			while ((b[p++] & 0x80) != 0)
				;
		}
		return p;
	}

	private static byte[] tlv(String tag, byte[] value) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] t = bcd(tag);
		o.write(t, 0, t.length);
		o.write(value.length);
		o.write(value, 0, value.length);
		return o.toByteArray();
	}

	private static void ll(ByteArrayOutputStream p, byte[] b) {
		p.write(bcd2(b.length / 100));
		p.write(bcd2(b.length % 100));
		p.write(b, 0, b.length);
	}

	/** hex digits ('=' read as 'D') packed two to a byte, an odd count padded with F */
	private static byte[] bcd(String digits) {
		String s = digits.replace('=', 'D');
		if (s.length() % 2 != 0)
			s += "F";
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static int bcd2(int v) {
		return ((v / 10) << 4) | (v % 10);
	}

	private static int unbcd(byte b) {
		return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x));
		return sb.toString();
	}
}
