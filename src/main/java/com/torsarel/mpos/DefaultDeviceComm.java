/*
 * Implements DeviceComm over an input and output stream pair. execute writes a request frame and
 * waits up to 10 s for a frame with the same command code, while recv waits for the timeout the
 * caller gives. Reads poll available() every 20 ms until the deadline. A timeout raises
 * MPOSException with SWIPER_TIMEOUT, and a stream error raises it with UNKNOWN. The reply's
 * sequence byte is passed back in the DevicePackage but is not compared with the request.
 */
package com.torsarel.mpos;

import com.torsarel.mpos.codec.DevicePackage;
import com.torsarel.mpos.exception.MPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 蓝牙串口上的通讯。一帧为 [0x02][长度 2字节][指令 2字节][序号 1字节][数据]，长度为指令、序号与数据的字节数。
 * 读出的指令不是所等待的指令时丢弃该帧。
 */
public class DefaultDeviceComm implements DeviceComm {

	/** 等待应答的时间(毫秒) */
	private static final int EXECUTE_TIMEOUT = 10000;

	private final InputStream in;
	private final OutputStream out;

	public DefaultDeviceComm(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public DevicePackage execute(DevicePackage request) throws InterruptedException {
		write(request);
		return read(request.getCmd(), EXECUTE_TIMEOUT);
	}

	public DevicePackage recv(DevicePackage.DevicePackageSequence sequence, int timeout) throws InterruptedException {
		return read(sequence.getCmd(), timeout);
	}

	public void write(DevicePackage pkg) {
		byte[] body = pkg.getBody() == null ? new byte[0] : pkg.getBody();
		// len counts the two command bytes, the sequence byte and the body. A 10-byte body gives
		// len 13 and a 16-byte frame once the 3-byte header is added.
		int len = 3 + body.length;
		byte[] frame = new byte[3 + len];
		frame[0] = 0x02;
		frame[1] = (byte) (len >> 8);
		frame[2] = (byte) len;
		frame[3] = (byte) (pkg.getCmd() >> 8);
		frame[4] = (byte) pkg.getCmd();
		// Only the low 8 bits of the index are sent.
		frame[5] = (byte) pkg.getIndex();
		System.arraycopy(body, 0, frame, 6, body.length);
		try {
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			throw new MPOSException(ErrorCode.UNKNOWN.getCode(), e.getMessage(), e);
		}
	}

	public String getErrorMessage(int code) {
		for (ErrorCode errorCode : ErrorCode.values()) {
			if (errorCode.getCode() == code)
				return errorCode.getMessage();
		}
		return ErrorCode.UNKNOWN.getMessage();
	}

	private DevicePackage read(int cmd, int timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (true) {
			// head[0] is the start byte and head[1..2] give the length high byte first, so 0x00
			// 0x0D means 13 more bytes. One deadline covers every frame, including frames skipped
			// because they carry another command.
			byte[] head = readFully(3, end);
			byte[] data = readFully(((head[1] & 0xff) << 8) | (head[2] & 0xff), end);
			int readCmd = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
			if (readCmd == cmd) {
				// Drops the two command bytes and the sequence byte; the body is everything after
				// them.
				byte[] body = new byte[data.length - 3];
				System.arraycopy(data, 3, body, 0, body.length);
				return new DevicePackage(readCmd, data[2] & 0xff, body);
			}
		}
	}

	private byte[] readFully(int len, long end) throws InterruptedException {
		byte[] data = new byte[len];
		int got = 0;
		try {
			while (got < len) {
				// Reads only when data is waiting, so the deadline is checked between polls
				// instead of blocking in read.
				if (in.available() > 0) {
					got += in.read(data, got, len - got);
				} else if (System.currentTimeMillis() > end) {
					throw new MPOSException(ErrorCode.SWIPER_TIMEOUT.getCode(), "设备应答超时", null);
				} else {
					Thread.sleep(20);
				}
			}
		} catch (IOException e) {
			throw new MPOSException(ErrorCode.UNKNOWN.getCode(), e.getMessage(), e);
		}
		return data;
	}
}
