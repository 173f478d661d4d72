/*
 * Reads a payment card on a background thread and reports the outcome to a SwiperListener on the
 * UI thread. doInBackground sends command 772 with the encoded OpenReadCard and waits for report
 * 770. The first byte of that report selects the magnetic path (773) or the IC path (1283, 1284,
 * 1285, 1289), or ends the task with an error code. After a card is read, readPin requests the PIN
 * through 1028, 1026 and 1029. isIc, pinBlock and swiperDecoder are written on the worker thread
 * and read in onProgressUpdate when COMPLETE arrives. onPostExecute maps the returned error code
 * to a listener callback.
 */
package com.torsarel.mpos.api;

import android.os.AsyncTask;

import com.torsarel.mpos.DefaultDeviceComm;
import com.torsarel.mpos.DeviceComm;
import com.torsarel.mpos.ErrorCode;
import com.torsarel.mpos.YFLog;
import com.torsarel.mpos.codec.DevicePackage;
import com.torsarel.mpos.codec.NMSSwiperDecoder;
import com.torsarel.mpos.codec.PackageBuilder;
import com.torsarel.mpos.exception.MPOSException;
import com.torsarel.mpos.model.CardModel;
import com.torsarel.mpos.model.ReadCardModel;
import com.torsarel.mpos.model.syn.OpenReadCard;
import com.torsarel.mpos.model.syn.ReadPin;
import com.torsarel.mpos.tlv.TLVCollection;
import com.torsarel.mpos.tlv.support.BERTLV;
import com.torsarel.mpos.utils.ByteUtils;
import com.torsarel.mpos.utils.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 * 执行刷卡的任务
 */
public class SwiperTask extends AsyncTask<Void, Object, Integer> {

	private static final YFLog logger = YFLog.getLog(SwiperTask.class);

	/** 刷卡事件 **/
	private final static int WAITINGFORCARDSWIPE = 0;
	private final static int DETECTICC = WAITINGFORCARDSWIPE + 1;
	private final static int DECODINGSTART = DETECTICC + 1;
	private final static int INPUTPINEVENT = DECODINGSTART + 1;
	private final static int READ_CARD_DATA = INPUTPINEVENT + 1;
	/**
	 * COMPLETE evaluates to 5 and the other events to 0 to 4. onProgressUpdate dispatches on these
	 * values, so they must stay distinct.
	 */
	private final static int COMPLETE = INPUTPINEVENT + 2;

	/**
	 * Set by readMagnetic or readIc. onProgressUpdate reads it on COMPLETE to decide whether IC
	 * data goes into the CardModel.
	 */
	private boolean isIc = false;

	/**
	 * Starts as eight zero bytes. readPin replaces it with all 0xFF bytes when the device reports
	 * state 1, or fills it from bytes 1 to 8 of the 1029 response.
	 */
	private byte[] pinBlock = new byte[8];

	private final SwiperListener listener;

	private final DeviceComm deviceComm;

	private final OpenReadCard openReadCard;

	/**
	 * Keeps the fields parsed by decodeMagnetic or decodeIc. readPin takes its random value from
	 * here, and the COMPLETE handler takes every card field from here.
	 */
	private final NMSSwiperDecoder swiperDecoder;

	public SwiperTask(DeviceComm deviceComm, OpenReadCard openReadCard,
			SwiperListener listener) {
		super();
		this.listener = listener;
		this.deviceComm = deviceComm;
		this.openReadCard = openReadCard;
		this.swiperDecoder = new NMSSwiperDecoder();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			
			logger.d("请求刷卡");
			publishProgress(WAITINGFORCARDSWIPE);

			DevicePackage ack = this.deviceComm.execute(PackageBuilder.syn(
					772, this.openReadCard
							.encode()));

			logger.d("等待刷卡上报结果");
			// The wait is one second longer than the card timeout. For example, a 30 second
			// timeout waits 31000 ms for report 770, which carries the next package sequence.
			DevicePackage recv = this.deviceComm.recv(
					new DevicePackage.DevicePackageSequence(
							770, PackageBuilder
									.getNextPackageSequence()),
					(this.openReadCard.getTimeout() + 1) * 1000);
			// The report is acknowledged with its own index and command before any further command
			// is sent.
			this.deviceComm.write(PackageBuilder.ackSucc(recv.getIndex(),
					recv.getCmd()));

			// 解析刷卡上报数据
			publishProgress(DECODINGSTART);

			int result;
			byte[] recvData = recv.getBody();
			// Only the first byte is checked. An empty body throws an index exception, which the
			// generic catch turns into UNKNOWN.
			if (recvData == null) {
				return ErrorCode.UNKNOWN.getCode();
			} else if (recvData[0] == 0x00 || recvData[0] == 0x06) {
				result = readMagnetic(ack);
				if (result != ErrorCode.SUCC.getCode())
					return result;
			} else if (recvData[0] == 0x01 || recvData[0] == 0x02) {
				return ErrorCode.SWIPER_FAIL.getCode();
			} else if (recvData[0] == 0x03) {
				return ErrorCode.SWIPER_TIMEOUT.getCode();
			} else if (recvData[0] == 0x04) {
				return ErrorCode.CANCEL.getCode();
			} else if (recvData[0] == 0x05) {
				// IC卡
				result = readIc(ack);
				if (result != ErrorCode.SUCC.getCode())
					return result;
			}

			/**
			 * 输入密码
			 */
			result = readPin();
			if (result != ErrorCode.SUCC.getCode()) {
				return result;
			}

			logger.d("执行结束");
			publishProgress(COMPLETE);

		} catch (MPOSException ex) {
			logger.e(ex.getMessage(), ex);
			return ex.getErrorCode();
		} catch (Exception ex) {
			logger.e(ex.getMessage(), ex);
			return ErrorCode.UNKNOWN.getCode();
		}

		return ErrorCode.SUCC.getCode();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Runs on the UI thread. values[0] is always the event, and any extra values are ignored
		// here.
		Integer event = (Integer) values[0];
		if (event.intValue() == INPUTPINEVENT) {
			this.listener.onInputPin();
		} else if (event.intValue() == COMPLETE) {
			CardModel cardModel = new CardModel();
			cardModel.setIc(isIc);
			cardModel.setExpireDate(this.swiperDecoder.getExpiryDate());
			cardModel
					.setMac(ByteUtils.byteToHex(this.swiperDecoder.getMac()));
			cardModel.setPan(this.swiperDecoder.getPan());

			cardModel.setEncryTrack2Len(this.swiperDecoder
					.getEncryTrack2Len());
			cardModel.setEncryTrack3Len(this.swiperDecoder
					.getEncryTrack3Len());

			cardModel.setEncryTrack2(ByteUtils.byteToHex(this.swiperDecoder
					.getEncryTrack2()));
			cardModel.setEncryTrack3(ByteUtils.byteToHex(this.swiperDecoder
					.getEncryTrack3()));
			cardModel.setTrack2Len(this.swiperDecoder
					.getTrack2Len());
			cardModel.setTrack3Len(this.swiperDecoder
					.getTrack3Len());
			cardModel.setTrack2(ByteUtils.byteToHex(this.swiperDecoder
					.getTrack2()));
			cardModel.setTrack3(ByteUtils.byteToHex(this.swiperDecoder
					.getTrack3()));
			// IC data is added only for IC cards, while the IC sequence number is set for both
			// card types.
			if (isIc)
				cardModel.setIcData(ByteUtils.byteToHex(this.swiperDecoder
						.getIcData()));
			cardModel.setIcSeq(this.swiperDecoder.getIcSeq());

			cardModel.setRandom(ByteUtils.byteToHex(this.swiperDecoder
					.getRandom()));
			cardModel.setPinBlock(ByteUtils.byteToHex(this.pinBlock));
			cardModel.setBatchNo(this.swiperDecoder.getBatchNo());
			cardModel.setSerialNo(this.swiperDecoder.getSerialNo());
			listener.onSwiperSuccess(cardModel);
		} else if (event.intValue() == DETECTICC) {
			this.listener.onDetectIc();
		}
	}

	@Override
	protected void onPostExecute(Integer errorCode) {
		// Nothing is done on SUCC, because success was already delivered through the COMPLETE
		// progress event. Both card and PIN timeouts map to onTimeout, and both cancel codes map
		// to onTradeCancel.
		if (errorCode.intValue() != ErrorCode.SUCC.getCode()) {
			if (errorCode.intValue() == ErrorCode.SWIPER_TIMEOUT.getCode()
					|| errorCode.intValue() == ErrorCode.INPUT_PASSWORD_TIMEOUT
							.getCode()) {
				this.listener.onTimeout();
			} else if (errorCode.intValue() == ErrorCode.CANCEL.getCode()
					|| errorCode.intValue() == ErrorCode.CANCEL_INPUT_PASSWORD
							.getCode())
				this.listener.onTradeCancel();
			else {
				listener.onError(
						errorCode,
						((DefaultDeviceComm) deviceComm)
								.getErrorMessage(errorCode.intValue()));
			}
		}
	}

	private int readMagnetic(DevicePackage ack) throws InterruptedException {
		int result;
		isIc = false;
		Thread.sleep(200 * 1);

		DevicePackage dp = this.deviceComm.execute(PackageBuilder
				.syn(773));

		publishProgress(READ_CARD_DATA, ReadCardModel.MAGNETIC_CARD,
				dp.getBody());
		// A body shorter than 23 bytes counts as a failed swipe, so decodeMagnetic only sees
		// bodies of 23 bytes or more.
		if (dp.getBody() == null
				|| dp.getBody().length < 23) {
			result = ErrorCode.SWIPER_FAIL.getCode();
			return result;
		}

		this.swiperDecoder.decodeMagnetic(dp.getBody());
		result = ErrorCode.SUCC.getCode();
		return result;
	}

	private int readIc(DevicePackage ack) throws InterruptedException {
		isIc = true;
		publishProgress(DETECTICC);
		// 下指令去执行PBOC流程
		logger.d("开始执行PBOC标准流程");

		Thread.sleep(200 * 1);
		ByteArrayOutputStream binary = new ByteArrayOutputStream(100);
		TLVCollection data = new TLVCollection();
		// Converts the amount to minor units and rounds instead of truncating. For example, 0.29 *
		// 100 gives 28.999999999999996, which rounds to 29 where a cast would give 28.
		long money = Math.round(this.openReadCard.getTrxMoney() * 100);
		data.add(new BERTLV(40706,
				ByteUtils.hexToByte(StringUtils.leftAddZero(money, 12)))); // 交易金额
		data.add(new BERTLV(40707,
				new byte[6]));
		data.add(new BERTLV(156,
				this.openReadCard.getTrxType().getValue()));
		data.add(new BERTLV(57212,
				(byte) 0x01));
		data.add(new BERTLV(57201, (byte) 0x01));
		data.add(new BERTLV(57202, (byte) 0x01));
		data.add(new BERTLV(57203,
				(byte) 0x00));
		// The collected TLVs are encoded into one buffer, which becomes the body of command 1283.
		data.encode(binary);

		this.deviceComm.execute(PackageBuilder.syn(
				1283, binary.toByteArray()));// 开始执行pboc流程
		logger.d("等待接收上报执行PBOC标准流程结果");

		// The wait for report 1284 is fixed at 60000 ms and does not depend on the OpenReadCard
		// timeout.
		DevicePackage recv = this.deviceComm.recv(new DevicePackage.DevicePackageSequence(
				1284,
				PackageBuilder.getNextPackageSequence()), 60000);
		this.deviceComm.write(PackageBuilder.ackSucc(recv.getIndex(),
				recv.getCmd()));

		/**
		 * 接收到PBOC上报结果
		 */

		if (recv.getBody() == null || recv.getBody()[0] == (byte) 0x07) {
			// Reached when the 1284 report has no body or starts with 0x07. The 1285 and 1289
			// commands are not sent on this path.
			return ErrorCode.SWIPER_FAIL.getCode();
		}
		// 读取TAG数据流程
		logger.d("获取数据PBOC标准流程结果");
		Thread.sleep(200 * 1);
		byte[] icData = this.deviceComm.execute(
				PackageBuilder.syn(1285))
				.getBody();

		// 结束PBOC流程

		logger.d("结束PBOC流程指令");

		// Command 1289 is sent before the length check, so it also goes out when the 1285 data is
		// too short.
		this.deviceComm.execute(PackageBuilder
				.syn(1289));

		// IC data shorter than 15 bytes is rejected before decodeIc is called.
		if (icData == null
				|| icData.length < 15) {
			return ErrorCode.SWIPER_FAIL.getCode();
		}

		this.swiperDecoder.decodeIc(icData);
		return ErrorCode.SUCC.getCode();
	}

	private int readPin() throws InterruptedException {
		logger.d("请求PIN输入");
		publishProgress(INPUTPINEVENT);

		ReadPin readPin = new ReadPin();
		// With 120 seconds here, the wait for report 1026 below lasts 121000 ms.
		readPin.setTimeout(120);
		// The random value comes from the decoder, so a card must already be decoded before this
		// method runs.
		readPin.setRandom(swiperDecoder.getRandom());

		this.deviceComm.execute(PackageBuilder.syn(
				1028, readPin.encode()));

		logger.d("等待PIN输入上报数据");

		DevicePackage recv = this.deviceComm.recv(
				new DevicePackage.DevicePackageSequence(
						1026, PackageBuilder
								.getNextPackageSequence()),
				(readPin.getTimeout() + 1) * 1000);

		this.deviceComm.write(PackageBuilder.ackSucc(recv.getIndex(),
				recv.getCmd()));

		// 解析PIN输入上报数据
		int result;
		// A report without a body is treated the same as the user cancelling PIN entry.
		if (recv.getBody() == null) {
			result = ErrorCode.CANCEL_INPUT_PASSWORD.getCode();
			return result;
		} else {
			// 等待一下再获取
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw e;
			}

			// The mask reads the byte as unsigned. State 1 returns SUCC with an all-0xFF block, 2
			// means cancel, 3 means timeout, and any other state goes on to read the PIN
			// ciphertext.
			int pinInputState = recv.getBody()[0] & 0xff;
			if (pinInputState == 0x01) {
				// 使用全FF的默认PIN块
				this.pinBlock = new byte[] { (byte) 0xff, (byte) 0xff,
						(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
						(byte) 0xff, (byte) 0xff };

				result = ErrorCode.SUCC.getCode();
				return result;
			} else if (pinInputState == 2) {
				result = ErrorCode.CANCEL_INPUT_PASSWORD.getCode();
				return result;
			} else if (pinInputState == 3) {
				result = ErrorCode.INPUT_PASSWORD_TIMEOUT.getCode();
				return result;
			}

			// 读取PIN密文
			logger.d("读取PIN密文");
			DevicePackage ack = this.deviceComm.execute(PackageBuilder
					.syn(1029));
			// The first response byte is skipped and the next eight bytes are copied, so at least
			// 9 bytes are needed. A shorter or missing body falls through to UNKNOWN.
			if (ack.getBody() != null && ack.getBody().length >= 9) {
				System.arraycopy(ack.getBody(), 1, this.pinBlock, 0,
						this.pinBlock.length);

				result = ErrorCode.SUCC.getCode();
				return result;
			}
		}
		return ErrorCode.UNKNOWN.getCode();
	}

}
