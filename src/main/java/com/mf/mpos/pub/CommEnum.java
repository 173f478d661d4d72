/*
 * Groups the enums exchanged with the device or shown to the user. Several carry a display name
 * returned by toDisplayName. Those with toByte send their ordinal, so reordering their constants
 * changes what the device receives.
 */
package com.mf.mpos.pub;

/**
 * 枚举定义。toByte() 是发给设备的字节（枚举序号）。
 */
public class CommEnum {

	/** 通讯结果 */
	public enum COMMRET {
		/**
		 * NOERROR is reported only when the device answers with reply code "00"; a device that
		 * answers with any other code gives DEVICEERR.
		 */
		NOERROR("成功"), PARAMSERR("参数错误"), CANCEL("已取消"), TIMEOUT("通讯超时"),
		NOTCONNECT("设备未连接"), COMMERR("通讯错误"), DEVICEERR("设备返回错误");

		private final String displayName;

		COMMRET(String displayName) {
			this.displayName = displayName;
		}

		public String toDisplayName() {
			return displayName;
		}
	}

	/** 串口模式 */
	public enum CONNECTMODE {
		BLUETOOTH, AUDIO
	}

	/** 读卡方式 */
	public enum OPENCARDTYPE {
		COMBINED;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** 读卡结果，设备返回的字节即序号 */
	public enum SWIPECARDTYPE {
		/**
		 * The order matters because the device byte is used as the index: 0 is a timeout, 1 a
		 * magnetic stripe card and 2 an IC card.
		 */
		TIMEOVER("超时"), MAGCARD("磁条卡"), ICCARD("IC卡");

		private final String displayName;

		SWIPECARDTYPE(String displayName) {
			this.displayName = displayName;
		}

		public String toDisplayName() {
			return displayName;
		}
	}

	/** 磁道 */
	public enum READCARDTRACK {
		COMBINED_N;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** 卡号打码 */
	public enum PANMASK {
		NOMASK;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** 交易类型 */
	public enum TRANSTYPE {
		/**
		 * There is no toByte here; UpayPub.get_emv_trans_type maps these values to the EMV 9C byte
		 * instead.
		 */
		FUNC_PREAUTH, FUNC_SALE, FUNC_BALANCE, FUNC_INSTALMENT, FUNC_BONUS_IIS_SALE, FUNC_BONUS_ALLIANCE,
		FUNC_QPBOC, FUNC_EC_PURCHASE, FUNC_EC_LOAD, FUNC_EC_LOAD_CASH, FUNC_EC_NOT_BIND_IN,
		FUNC_EC_VOID_LOAD_CASH, FUNC_TC, FUNC_EMV_SCRIPE, FUNC_REVERSAL
	}

	/** 电子现金 */
	public enum ECASHPERMIT {
		FORBIT;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** EMV 流程 */
	public enum EMVEXECTYPE {
		FULL;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** 强制联机 */
	public enum FORCEONLINE {
		NO, YES;

		/**
		 * NO sends 0 and YES sends 1.
		 */
		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** EMV 开始的结果，设备返回的字节即序号，其它为 FAIL */
	public enum STARTEMVRESULT {
		/**
		 * convertStartEmvResult maps bytes 0-2 to SUCC, ONLINE and ACCEPT and everything else to
		 * FAIL, so FAIL must stay last.
		 */
		SUCC, ONLINE, ACCEPT, FAIL
	}

	/** 联机应答处理结果 */
	public enum EMVDEALONLINERSP {
		SUCC, GAC2_AAC, GOTOONLINE, REJECT, GOTOSTRIPE, FAIL
	}

	/** 密码键盘按键 */
	public enum POSKEYTYPE {
		OK, CANCEL
	}

	public enum KEKTYPE {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum KEYINDEX {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum MACALG {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum MAINKEYENCRYPT {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum MAINKEYTYPE {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum ICPUBLICKEYACTION {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum ICAIDACTION {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	public enum POWERACTION {
		;

		public byte toByte() {
			return (byte) ordinal();
		}
	}

	/** 工作密钥类型 */
	public enum WORKKEYTYPE {
		SIGNALE, DOUBLE, DOUBLEMAG
	}

	/** 升级状态 */
	public enum UPDATESTATUS {
		BEGIN, UPDATEING, END;

		public byte toByte() {
			return (byte) ordinal();
		}

		public static UPDATESTATUS frombyte(byte b) {
			// Indexes values() directly: bytes 0-2 give BEGIN, UPDATEING and END, and any other
			// byte, including a negative one, throws ArrayIndexOutOfBoundsException.
			return values()[b];
		}
	}

	/** 升级结果码，"00" 为成功 */
	public enum UPDATERESCODE {
		SUCC, FAIL;

		public static UPDATERESCODE fromString(String s) {
			// Calling equals on the literal means a null code gives FAIL rather than an exception.
			return "00".equals(s) ? SUCC : FAIL;
		}
	}
}
