/*
 * Keeps one static Bluetooth socket and its streams, opened by connect and closed by disconnect,
 * and exchanges command frames over them in blue_comm_prc. Each attempt increments a shared
 * sequence byte and writes send.pack(seq). It then reads frames with readFrame until one carries
 * the same command code and sequence, or the deadline passes. read polls available() every 10 ms
 * and gives up as soon as the cancel flag is set. blue_comm_prc is synchronized, so exchanges run
 * one at a time and seq stays matched to the reply being awaited.
 */
package com.mf.mpos.message;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.CONNECTMODE;
import com.mf.mpos.util.Misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 与设备的通讯：蓝牙 RFCOMM (SPP) 连接设备的 MAC，发命令帧，等待同一命令码和序号的应答帧。
 * 应答帧在序号之后多 2 字节应答码，"00" 为成功。
 */
public class MessageComm {

	private static final String TAG = "MessageComm";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** 调用者不给超时时使用 */
	private static final int DEFAULT_TIMEOUT = 5000;

	private static CONNECTMODE mode = CONNECTMODE.BLUETOOTH;
	private static BluetoothSocket socket;
	private static InputStream in;
	private static OutputStream out;
	private static byte seq = 0;
	/** 全局取消标志，由 Controler.CancelComm 设置，下次连接时清除 */
	private static volatile boolean cancel = false;

	/** 只有蓝牙连接：音频模式只记下模式，没有音频链路 */
	public static void init(Context ct, CONNECTMODE type) {
		mode = type;
	}

	public static void destory() {
		disconnect();
	}

	public static CONNECTMODE getmode() {
		return mode;
	}

	public static boolean connect(String address) {
		disconnect();
		cancel = false;
		try {
			BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
					.createRfcommSocketToServiceRecord(SPP_UUID);
			s.connect();
			in = s.getInputStream();
			out = s.getOutputStream();
			socket = s;
			return true;
		} catch (Exception e) {
			Log.w(TAG, "connect " + address + " " + e);
			return false;
		}
	}

	public static void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.w(TAG, "close " + e);
			}
			socket = null;
		}
	}

	public static boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	public static void setcancel(boolean b) {
		cancel = b;
	}

	public static MessageRecv blue_comm_prc(MessageSend send) {
		return blue_comm_prc(send, DEFAULT_TIMEOUT, 1);
	}

	public static MessageRecv blue_comm_prc(MessageSend send, int timeout) {
		return blue_comm_prc(send, timeout, 1);
	}

	/**
	 * 发送命令并等待应答，每次最多 timeout 毫秒；超时后重发，共 attempts 次。取消时返回 CANCEL。
	 */
	public static synchronized MessageRecv blue_comm_prc(MessageSend send, int timeout, int attempts) {
		if (!isConnected())
			return new MessageRecv(COMMRET.NOTCONNECT, null);
		COMMRET ret = COMMRET.TIMEOUT;
		try {
			for (int i = 0; i < attempts && ret == COMMRET.TIMEOUT; i++) {
				// seq wraps from 127 to -128 as a byte. Each retry gets a new sequence, so a late
				// reply to an earlier attempt is skipped.
				seq++;
				out.write(send.pack(seq));
				out.flush();
				// The deadline applies to each attempt, so a timeout of 5000 with 3 attempts can
				// wait about 15 s in all.
				long end = System.currentTimeMillis() + timeout;
				byte[] body;
				// 其它命令或旧序号的应答（上次超时后才到的）跳过
				while ((body = readFrame(end)) != null) {
					// body[0] is the 0x4F marker, bytes 1-2 are the command code high byte first,
					// byte 3 is the sequence and bytes 4-5 are the ASCII reply code. At least 6
					// bytes are therefore needed before any payload.
					if (body.length >= 6 && body[1] == (byte) (send.getCmd() >> 8) && body[2] == (byte) send.getCmd()
							&& body[3] == seq) {
						if (body[4] == '0' && body[5] == '0')
							return new MessageRecv(COMMRET.NOERROR, Arrays.copyOfRange(body, 6, body.length));
						return new MessageRecv(COMMRET.DEVICEERR, null);
					}
				}
				// readFrame returned null, so either the deadline passed or cancel was set. Only
				// TIMEOUT keeps the loop going for another attempt.
				ret = cancel ? COMMRET.CANCEL : COMMRET.TIMEOUT;
			}
		} catch (IOException e) {
			Log.w(TAG, "comm " + e);
			// An IOException ends all remaining attempts at once.
			ret = COMMRET.COMMERR;
		}
		return new MessageRecv(ret, null);
	}

	/** 读一帧，返回长度所计的字节（0x4F 起到数据末尾）；超时或取消时返回 null，校验不对的帧丢弃 */
	private static byte[] readFrame(long end) throws IOException {
		byte[] b = new byte[2];
		while (true) {
			// Slides a two-byte window forward one byte at a time until it holds "M" then "F",
			// skipping any bytes before a frame.
			do {
				b[0] = b[1];
				if (!read(b, 1, 1, end))
					return null;
			} while (b[0] != 'M' || b[1] != 'F');
			byte[] len = new byte[2];
			if (!read(len, 0, 2, end))
				return null;
			// The length is two BCD bytes: 0x01 0x23 gives 1*100+23 = 123 bytes, counted from the
			// 0x4F marker to the end of the data.
			int n = MessageRecv.unbcd(len[0]) * 100 + MessageRecv.unbcd(len[1]);
			// Two bytes follow the counted ones: the 0x02 end marker and the XOR check.
			byte[] rest = new byte[n + 2];
			if (!read(rest, 0, n + 2, end))
				return null;
			// The check is the XOR of both length bytes and every byte up to and including the
			// 0x02 marker, the same span pack covers.
			byte x = (byte) (len[0] ^ len[1]);
			for (int i = 0; i <= n; i++)
				x ^= rest[i];
			if (rest[n] == 0x02 && rest[n + 1] == x)
				return Arrays.copyOf(rest, n);
			// Clears the window so the search for the next "MF" starts fresh after a rejected
			// frame.
			b[1] = 0;
		}
	}

	private static boolean read(byte[] buf, int off, int n, long end) throws IOException {
		while (n > 0) {
			// Checked before every poll, so a cancel or an expired deadline is seen within about
			// 10 ms while no data is waiting.
			if (cancel || System.currentTimeMillis() > end)
				return false;
			int a = in.available();
			if (a == 0) {
				Misc.Sleep(10);
				continue;
			}
			// Asks for no more than is both available and still needed, so the read does not wait
			// and does not take bytes of the next frame.
			int r = in.read(buf, off, Math.min(a, n));
			if (r < 0)
				throw new IOException("closed");
			off += r;
			n -= r;
		}
		return true;
	}
}
