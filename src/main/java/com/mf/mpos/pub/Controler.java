/*
 * Exposes a card-reader terminal as static calls. Each call turns one operation into a request
 * message, sends it over MessageComm and copies the reply fields into a typed result object. Most
 * methods build a MessageSend from a command code, append fields in a fixed order and call
 * MessageComm.blue_comm_prc, sometimes with a timeout and a third argument. They read reply
 * fields, in that same fixed order, only when the communication result is NOERROR; otherwise only
 * commResult is set. Init stores the connect mode and a manufacturer byte that ReadMagcard,
 * GetEmvData and SetDatetime later read. connectPos then opens the link and handshakes, and
 * disconnectPos or Destory release it.
 */
package com.mf.mpos.pub;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mf.mpos.audio.MfAudioRecord;
import com.mf.mpos.audio.MfAudioTrack;
import com.mf.mpos.message.MessageComm;
import com.mf.mpos.message.MessageRecv;
import com.mf.mpos.message.MessageSend;
import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.CONNECTMODE;
import com.mf.mpos.pub.CommEnum.ECASHPERMIT;
import com.mf.mpos.pub.CommEnum.EMVDEALONLINERSP;
import com.mf.mpos.pub.CommEnum.EMVEXECTYPE;
import com.mf.mpos.pub.CommEnum.FORCEONLINE;
import com.mf.mpos.pub.CommEnum.ICAIDACTION;
import com.mf.mpos.pub.CommEnum.ICPUBLICKEYACTION;
import com.mf.mpos.pub.CommEnum.KEKTYPE;
import com.mf.mpos.pub.CommEnum.KEYINDEX;
import com.mf.mpos.pub.CommEnum.MACALG;
import com.mf.mpos.pub.CommEnum.MAINKEYENCRYPT;
import com.mf.mpos.pub.CommEnum.MAINKEYTYPE;
import com.mf.mpos.pub.CommEnum.OPENCARDTYPE;
import com.mf.mpos.pub.CommEnum.PANMASK;
import com.mf.mpos.pub.CommEnum.POSKEYTYPE;
import com.mf.mpos.pub.CommEnum.POWERACTION;
import com.mf.mpos.pub.CommEnum.READCARDTRACK;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.CommEnum.UPDATERESCODE;
import com.mf.mpos.pub.CommEnum.UPDATESTATUS;
import com.mf.mpos.pub.CommEnum.WORKKEYTYPE;
import com.mf.mpos.pub.result.BeepResult;
import com.mf.mpos.pub.result.CalDataResult;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.CommTestResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.EndEmvResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.GetMTCodeResult;
import com.mf.mpos.pub.result.GetRandomResult;
import com.mf.mpos.pub.result.ICAidResult;
import com.mf.mpos.pub.result.ICPublicKeyResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadKekResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.PoweroffResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.ResetPosResult;
import com.mf.mpos.pub.result.SetDateTimeResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.mpos.pub.result.SetKeyIndexResult;
import com.mf.mpos.pub.result.SetMTCodeResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.pub.result.UpdatePosResult;
import com.mf.mpos.util.Misc;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Controler {

	
	private static String TAG = "Controler";
	/**
	 * Written only by Init, through a narrowing cast, so only the low 8 bits of the caller's int
	 * survive (258 becomes 2). ReadMagcard reads it to trim tracks, GetEmvData uses it to choose
	 * how IC card fields are fetched, and SetDatetime sends it to the device.
	 */
	static byte s_nManufacturerID = 0;    // 0 通用版本
	
	/**
	 * 回调接口，插拔状态
	 */
	 public static interface IControlerListener
	{
		/**
		 * Takes the address of the device that was attached; nothing in this class invokes either
		 * callback.
		 */
		void device_Plugin(String address);

		void device_Plugout(String address);
	}
	 
	/**
	 * The default listener only writes log lines. The field is public and non-final, so callers
	 * can swap in their own implementation.
	 */
	public static IControlerListener listener = new IControlerListener() {
		
		@Override
		public void device_Plugout(String address) {
			Log.i(TAG , "listener device_Plugout " + address);
		}
		
		@Override
		public void device_Plugin(String address) {
			Log.i(TAG , "listener device_Plugin " + address);
		}
	};
	
	/**
	 * 周边初始化，需要上下文，完成与手机系统的交互
	 * @param ct 安卓的上下文，用于上下文间的数据传递
	 * @param type 串口模式是蓝牙还是音频，根据机型和要求定的模式
	 */
	public static void Init(Context ct , CONNECTMODE type)
	{
		// Passes on the current manufacturer byte, so a value set by an earlier three-argument
		// Init is kept rather than reset to 0.
		Init(ct,type,s_nManufacturerID);
	}
	
	/**
	 * 周边初始化，需要上下文，完成与手机系统的交互
	 * @param ct 安卓的上下文，用于上下文间的数据传递
	 * @param type 串口模式是蓝牙还是音频，根据机型和要求定的模式
	 * @param ManufacturerID 厂商版本标识
	 */
	public static void Init(Context ct , CONNECTMODE type ,int ManufacturerID )
	{
		Log.w(TAG, SDKVer());
		Log.w(TAG,"MODEL:" + Build.MODEL);
		Log.w(TAG,"ModelConnectInfo:" + ModelConnectInfo.showinfo());
		

		s_nManufacturerID = (byte)ManufacturerID;
		
		// Must run before connectPos in audio mode. connectPos reports "Controler.Init() 未调用" when
		// MfAudioTrack.headsetPlugReceiver is still null, and GetMode reads back the mode chosen
		// here.
		MessageComm.init(ct, type);

	}
	
	/**
	 * 在周边的使用完成后，调用该函数回收资源<br>
	 * 调用该函数后，周边不工作
	 */
	public static void Destory()
	{
		MessageComm.destory();
	}
	
	/**
	 * 当前库的串口模式，蓝牙还是音频
	 * @return
	 */
	public static CONNECTMODE GetMode(){
		return MessageComm.getmode();
	}
	
	/**
	 * 打开读卡器，读卡<br>
	 * @param strAmount 金额，为0时不传
	 * @param byteTimeout 读卡的超时时间，为0时使用60
	 * @param bySupportFlag 刷卡支持标志
	 * @param strTransType 交易类型
	 * @param strMessage 附加信息
	 * @return
	 */
	public static OpenCardReaderResult OpenCardReader(
			String strTransType,
			long strAmount,
			int byteTimeout,
			OPENCARDTYPE bySupportFlag,
			String strMessage
			){
		OpenCardReaderResult ret ;
		// Request layout: support-flag byte, timeout byte, a constant 1, then three
		// length-prefixed strings (transaction type, amount, message).
		MessageSend send = new MessageSend(53537);
		send.Add(bySupportFlag.toByte());
		// Only the low 8 bits of the timeout are sent, so 200 goes out as 0xC8; 0 is replaced by
		// 60 first.
		send.Add((byte) ((byteTimeout == 0 ) ? 60 : byteTimeout));
		send.Add((byte)1);  //新结构 
		send.AddLL(strTransType);
		// A zero amount is sent as an empty field; any other value is sent as plain decimal
		// digits, so 1250 becomes "1250".
		send.AddLL((strAmount==0)?"":String.valueOf(strAmount));
		send.AddLL(strMessage);
		
		// Uses a 100*1000 timeout, much longer than the 5000 used by the connect handshake,
		// because the reply only comes once a card is presented or the reader gives up.
		MessageRecv retMap = MessageComm.blue_comm_prc(send,100*1000);
		ret = new OpenCardReaderResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			int retbyte = retMap.readByte();
			// TIMEOVER is set before the lookup, so it stays the result when the byte is not a
			// valid ordinal. Because readByte yields a signed byte, a reply such as 0xF0 becomes
			// -16, throws in values()[...] and is caught.
			ret.cardType = SWIPECARDTYPE.TIMEOVER;
			try{
				ret.cardType = SWIPECARDTYPE.values()[retbyte];
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * 读取磁卡信息
	 * @param readcardtrack 读磁卡的轨道，1，2，3轨 独立，组合
	 * @param panmask 卡号是否打码
	 * @return
	 */
	public static  ReadMagcardResult ReadMagcard(READCARDTRACK readcardtrack,PANMASK panmask){
		ReadMagcardResult ret ;
		// Request carries two single bytes: the track selection and the PAN masking choice.
		MessageSend send = new MessageSend(53538);
		send.Add(readcardtrack.toByte());
		send.Add(panmask.toByte());		
		
		//测试数据，未发送
		char[] bdatatest = {
			  (char)0x4d,(char)0x46,(char)0x01,(char)0x24,(char)0x4f,(char)0xd1,(char)0x22,(char)0x07,(char)0x30,(char)0x30,
			  (char)0x00,(char)0x00,(char)0x16,
			  (char)0x36,(char)0x32,(char)0x32,(char)0x36,(char)0x30,(char)0x39,(char)0x30,(char)0x32,(char)0x31,(char)0x33,
			  (char)0x39,(char)0x32,(char)0x39,(char)0x34,(char)0x38,(char)0x38,(char)0x49,(char)0x12,(char)0x31,(char)0x32,
			  (char)0x30,(char)0x25,(char)0x68,(char)0x00,(char)0x24,(char)0x44,(char)0x54,(char)0x0f,(char)0x8a,(char)0x6d,
			  (char)0x42,(char)0x61,(char)0xa9,(char)0x49,(char)0xc2,(char)0xc4,(char)0xd5,(char)0x3d,(char)0xd2,(char)0x97,
			  (char)0x6d,(char)0x2a,(char)0x1c,(char)0x31,(char)0x22,(char)0x1b,(char)0xe8,(char)0xfb,(char)0x4f,(char)0x00,
			  (char)0x56,(char)0x1d,(char)0x9c,(char)0xea,(char)0xb4,(char)0x7b,(char)0xa5,(char)0x35,(char)0x21,(char)0x21,
			  (char)0xb5,(char)0x4c,(char)0x69,(char)0x2f,(char)0x35,(char)0x7c,(char)0x38,(char)0x48,(char)0x77,(char)0x35,
			  (char)0x8e,(char)0xeb,(char)0xd1,(char)0x7e,(char)0x1f,(char)0x02,(char)0x56,(char)0x0e,(char)0x9d,(char)0xa3,
			  (char)0x54,(char)0x8c,(char)0xa1,(char)0x21,(char)0x03,(char)0x05,(char)0x12,(char)0x2b,(char)0x72,(char)0xe5,
			  (char)0xd1,(char)0x7f,(char)0x69,(char)0xdd,(char)0x62,(char)0x1e,(char)0xc8,(char)0x85,(char)0xab,(char)0x1d,
			  (char)0xd0,(char)0xbf,(char)0xe5,(char)0xff,(char)0x51,(char)0x27,(char)0x8d,(char)0x7f,(char)0x11,(char)0xc9,
			  (char)0x3d,(char)0x40,(char)0x3b,(char)0x96,(char)0x2a,(char)0x02,(char)0xb2
			  };
		byte[] btest = new byte[bdatatest.length];
		for (int i = 0 ; i< bdatatest.length ; i++)
			btest[i] = (byte)bdatatest[i];
		//结束测试代码
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send, 1000 * 5, 3);
		ret = new ReadMagcardResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// A status byte of 0 means the read succeeded. Only then is the rest of the reply
			// parsed, so on failure every track field stays unset.
			ret.readResult = (retMap.readByte()==0);
			if (ret.readResult)
			{
				ret.panMask = panmask;
				ret.sPan = retMap.readLLString(false);
				// Expiry arrives as 2 raw bytes and is turned into their hex text; after it come 3
				// service-code bytes and two separate length bytes for tracks 2 and 3.
				ret.sExpData = retMap.readhex2asc(2);
				ret.serviceCode = retMap.readBytes(3);
				int len2 = retMap.readByte();
				int len3 = retMap.readByte();
				ret.sTrack2 = retMap.readLLString(true);
				// For manufacturer 0 only, track 2 is cut to the length byte sent before it; with
				// len2 = 37, only the first 37 characters are kept. Other manufacturers get the
				// full string.
				if (s_nManufacturerID == 0 )  
					ret.sTrack2 = ret.sTrack2.substring(0, len2);
				ret.sTrack3 = retMap.readLLString(true);
				if (s_nManufacturerID == 0 )  
					ret.sTrack3 = ret.sTrack3.substring(0, len3);
				// The reply always ends with 8 random bytes, read after both tracks.
				ret.randomdata = retMap.readBytes(8);
			}
		}
		return ret;
	}
	/**
	 * 计算pin<br>
	 * @param pindata 卡内pin数据
	 * @param pan 卡号
	 * @return
	 */
	public static  CalPinResult CalPin(byte[] pindata,String pan)
	{
		CalPinResult ret ;
		// The PIN data and the PAN are both sent length-prefixed; the reply is a fixed 8-byte PIN
		// block.
		MessageSend send = new MessageSend(6691);
		send.AddLL(pindata);
		send.AddLL(pan);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new CalPinResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.pinBlock = retMap.readBytes(8);
		}
		return ret;
	}
	
	/**
	 * 通用计算pin<br>
	 * 可以计算pin的异或运算
	 * @param pindata 卡内pin数据
	 * @param len 
	 * @param extdata
	 * @param pan
	 * @param val 类型，为1时先对pindata做异或
	 * @return
	 */
	public static  CalPinResult CalPin(byte[] pindata,int len,byte[] extdata,String pan,int val)
	{
		CalPinResult ret ;
		MessageSend send = new MessageSend(6692);
		// Mode and length are sent as single bytes ahead of the three length-prefixed fields (PIN
		// data, extra data, PAN).
		send.Add((byte)val);
		send.Add((byte)len);
		if (val == 1)
		{
			char[] keyxor = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
			for (int i = 0;i < pindata.length ; i++)
				pindata[i] ^= keyxor[i%keyxor.length];
		}
		send.AddLL(pindata);
		send.AddLL(extdata);
		send.AddLL(pan);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new CalPinResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.pinBlock = retMap.readBytes(8);
		}
		return ret;
	}
	/**
	 * 计算pin，类型3<br>
	 * @param pin 卡内pin数据
	 * @param len 
	 * @param pan
	 * @param workkey
	 * @return
	 */
	public static CalPinResult CalPin_GTXY(String pin,int len,String pan,String workkey)
	{
		// Mode 3 of the general CalPin, with the work key in the extra-data slot. Both strings are
		// converted with the platform default charset by String.getBytes().
		return CalPin(pin.getBytes(), len, workkey.getBytes(), pan, 3);
	}
	/**
	 * 计算数据<br>
	 * 将数据根据密钥计算
	 * @param keydata
	 * @param data
	 * @return
	 */
	public static  CalDataResult CalData(byte[] keydata,byte[] data)
	{
		CalDataResult ret ;
		MessageSend send = new MessageSend(32769);
		// The key bytes are appended raw with no length prefix, so their size must match what the
		// device expects. The data is length-prefixed, and the result comes back length-prefixed.
		send.Add(keydata);
		send.AddLL(data);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new CalDataResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.dataBlock = retMap.readLLByte();
		}
		return ret;
	}
	/**
	 * 获取加密的pin<br>
	 * @param pinMaxLen 最大的Pin输入长度
	 * @param byTimeOut 超时时间
	 * @param pan
	 * @return
	 */
	public static  InputPinResult InputPin(byte pinMaxLen,byte byTimeOut,String pan)
	{
		InputPinResult ret ;
		MessageSend send = new MessageSend(6689);
		send.Add(pinMaxLen);
		send.Add(byTimeOut);
		send.AddLL(pan);
		
		// Waits 1000*100 because the reply comes only after the user finishes or cancels PIN
		// entry.
		MessageRecv retMap = MessageComm.blue_comm_prc(send,1000*100);
		ret = new InputPinResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// Only a first byte of 0 counts as OK; any other value is treated as CANCEL. On
			// CANCEL, pwdLen and pinBlock are never read and keep their defaults.
			ret.keyType = retMap.readByte() == 0 ? POSKEYTYPE.OK : POSKEYTYPE.CANCEL;
			if (ret.keyType.equals(POSKEYTYPE.OK))
			{
				ret.pwdLen = retMap.readByte();
				ret.pinBlock = retMap.readBytes(8);
			}
		}
		return ret;
	}
	/**
	 * 计算数据的MAC<br>
	 * @param alg MAC算法
	 * @param msg 要计算的数据
	 * @param msgLen 要计算的长度
	 * @return
	 */
	public static  CalMacResult CalMac(MACALG alg,byte[] msg,int msgLen)
	{
		CalMacResult ret ;
		MessageSend send = new MessageSend(6690);
		send.Add(alg.toByte());
		// Only the first msgLen bytes of msg are sent, with msgLen as the length prefix; the reply
		// is an 8-byte MAC.
		send.AddLL(msg, msgLen);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new CalMacResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.macvalue = retMap.readBytes(8);
		}
		return ret;
	}
	/**
	 * 下载KEK<br>
	 * @param keytype
	 * @param kekD1
	 * @param kekD2
	 * @param kvc
	 * @return
	 */
	public static  LoadKekResult LoadKek(KEKTYPE keytype,byte[] kekD1,byte[] kekD2,byte[] kvc)
	{
		LoadKekResult ret ;
		// The three arrays are appended back to back with no length fields, so the device splits
		// them by fixed sizes and callers must pass exactly those sizes.
		MessageSend send = new MessageSend(14881);
		send.Add(keytype.toByte());
		send.Add(kekD1);
		send.Add(kekD2);
		send.Add(kvc);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new LoadKekResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// loadResult is true only when the device's status byte is 0; the same rule holds for
			// the other key-loading calls.
			ret.loadResult = (retMap.readByte()==0);
		}
		return ret;
	}
	/**
	 * 下载主密钥<br>
	 * @param encrypt
	 * @param mainKeyIndex
	 * @param mainkeytype
	 * @param mainKeyD1
	 * @param mainKeyD2
	 * @param kvc
	 * @return
	 */
	public static  LoadMainKeyResult LoadMainKey(MAINKEYENCRYPT encrypt,KEYINDEX mainKeyIndex,MAINKEYTYPE mainkeytype,
			byte[] mainKeyD1,byte[] mainKeyD2,byte[] kvc)
	{
		LoadMainKeyResult ret ;
		// Three enum bytes come before the two key halves and the check value, which are all
		// appended raw, as in LoadKek.
		MessageSend send = new MessageSend(14882);
		send.Add(encrypt.toByte());
		send.Add(mainKeyIndex.toByte());
		send.Add(mainkeytype.toByte());
		send.Add(mainKeyD1);
		send.Add(mainKeyD2);
		send.Add(kvc);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new LoadMainKeyResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.loadResult = (retMap.readByte()==0);
		}
		return ret;
	}
	/**
	 * 下载操作工作密钥<br>
	 * @param mainKeyIndex
	 * @param keyType
	 * @param keystr
	 * @param len
	 * @return
	 */
	public static  LoadWorkKeyResult LoadWorkKey(KEYINDEX mainKeyIndex,WORKKEYTYPE keyType,byte[] keystr,int len)
	{
		LoadWorkKeyResult ret ;
		MessageSend send = new MessageSend(14883);
		// Fixed-size slots mean every request has the same shape: index byte, length byte, then
		// three groups of 8+8+4 bytes, 62 bytes in all, whatever the key type.
		byte[] pin1 = new byte[8];
		byte[] pin2 = new byte[8];
		byte[] pinKvc = new byte[4];
		
		byte[] mac1 = new byte[8];
		byte[] mac2 = new byte[8];
		byte[] macKvc = new byte[4];
		
		byte[] track1 = new byte[8];
		byte[] track2 = new byte[8];
		byte[] trackKvc = new byte[4];
		
		byte keyLen = 1;
		
		switch (keyType) {
		case SIGNALE:
			// A single-length key set must be exactly 24 bytes: PIN key at 0, its check value at
			// 8, MAC key at 12, its check value at 20. The second halves and the whole track group
			// are zero-filled.
			if (len != 8+4+8+4)
			{
				ret = new LoadWorkKeyResult();
				// A wrong length is reported as PARAMSERR without contacting the device.
				ret.commResult = COMMRET.PARAMSERR;
				return ret;
			}
			keyLen = 1;
			Misc.memcpy(pin1, 0, keystr, 0, pin1.length);
			Misc.memset(pin2, 0, 0, pin2.length);
			Misc.memcpy(pinKvc, 0, keystr, 8, pinKvc.length);
			Misc.memcpy(mac1, 0, keystr, 12, mac1.length);
			Misc.memset(mac2, 0, 0, mac2.length);
			Misc.memcpy(macKvc, 0, keystr, 20, macKvc.length);
			Misc.memset(track1, 0, 0, track1.length);
			Misc.memset(track2, 0, 0, track2.length);
			Misc.memset(trackKvc, 0, 0, trackKvc.length);
			break;
		case DOUBLE:
			// A double-length set is 40 bytes: PIN key halves at 0 and 8, check value at 16, MAC
			// key halves at 20 and 28, check value at 36. The track group is zero-filled.
			if (len != 16+4+16+4)
			{
				ret = new LoadWorkKeyResult();
				ret.commResult = COMMRET.PARAMSERR;
				return ret;
			}
			keyLen = 2;
			Misc.memcpy(pin1, 0, keystr, 0, pin1.length);
			Misc.memcpy(pin2, 0, keystr, 8, pin2.length);
			Misc.memcpy(pinKvc, 0, keystr, 16, pinKvc.length);
			Misc.memcpy(mac1, 0, keystr, 20, mac1.length);
			Misc.memcpy(mac2, 0, keystr, 28, mac2.length);
			Misc.memcpy(macKvc, 0, keystr, 36, macKvc.length);
			Misc.memset(track1, 0, 0, track1.length);
			Misc.memset(track2, 0, 0, track2.length);
			Misc.memset(trackKvc, 0, 0, trackKvc.length);
			break;
		case DOUBLEMAG:
			// The magnetic-track variant is 60 bytes, laid out like the double set plus a track
			// key at 40 and 48 and its check value at 56.
			if (len != 16+4+16+4+16+4)
			{
				ret = new LoadWorkKeyResult();
				ret.commResult = COMMRET.PARAMSERR;
				return ret;
			}
			keyLen = 2;
			Misc.memcpy(pin1, 0, keystr, 0, pin1.length);
			Misc.memcpy(pin2, 0, keystr, 8, pin2.length);
			Misc.memcpy(pinKvc, 0, keystr, 16, pinKvc.length);
			Misc.memcpy(mac1, 0, keystr, 20, mac1.length);
			Misc.memcpy(mac2, 0, keystr, 28, mac2.length);
			Misc.memcpy(macKvc, 0, keystr, 36, macKvc.length);
			Misc.memcpy(track1, 0, keystr, 40, track1.length);
			Misc.memcpy(track2, 0, keystr, 48, track2.length);
			Misc.memcpy(trackKvc, 0, keystr, 56, trackKvc.length);
			break;

		default:
			break;
		}
		send.Add(mainKeyIndex.toByte());
		// keyLen tells the device how many 8-byte halves of each key are meaningful: 1 for single
		// length, 2 for double length.
		send.Add(keyLen);
		send.Add(pin1);
		send.Add(pin2);
		send.Add(pinKvc);
		send.Add(mac1);
		send.Add(mac2);
		send.Add(macKvc);
		send.Add(track1);
		send.Add(track2);
		send.Add(trackKvc);

		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new LoadWorkKeyResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.loadResult = (retMap.readByte()==0);
		}
		

		return ret;
	}
	/**
	 * 设置操作密钥索引<br>
	 * @param keyIndex
	 * @return
	 */
	public static  SetKeyIndexResult SetKeyIndex(KEYINDEX keyIndex)
	{
		SetKeyIndexResult ret ;
		MessageSend send = new MessageSend(14884);
		// Sends the chosen index as one byte; setResult is true only for a reply byte of 0.
		send.Add(keyIndex.toByte());

		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new SetKeyIndexResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.setResult = (retMap.readByte()==0);
		}
		return ret;
	}
	/**
	 * IC公钥管理<br>
	 * @param action 操作类型
	 * @param publicKey
	 * @return
	 */
	public static  ICPublicKeyResult ICPublicKeyManage(ICPUBLICKEYACTION action, byte[] publicKey)
	{
		ICPublicKeyResult ret ;
		MessageSend send = new MessageSend(7169);
		send.Add(action.toByte());
		
		// The key is sent length-prefixed after the action byte. The reply key is read the same
		// way, and its length is recorded as 0 when the read yields null.
		send.AddLL(publicKey);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new ICPublicKeyResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.publicKey = retMap.readLLByte();
			if (ret.publicKey != null)
			{
				ret.publicKeyLen = ret.publicKey.length;
			}
			else
				ret.publicKeyLen = 0;
		}
		return ret;
	}
	/**
	 * IC AID管理<br>
	 * @param action
	 * @param aid
	 * @return
	 */
	public static  ICAidResult ICAidManage(ICAIDACTION action, byte[] aid)
	{
		ICAidResult ret ;
		MessageSend send = new MessageSend(7170);
		send.Add(action.toByte());		
		// Same request and reply shape as ICPublicKeyManage, carrying an AID instead of a key.
		send.AddLL(aid);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new ICAidResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.aid = retMap.readLLByte();
			if (ret.aid != null)
			{
				ret.aidLen = ret.aid.length;
			}
			else
				ret.aidLen = 0;
		}
		return ret;
	}
	/**
	 * EMV开始<br>
	 * @param authAmount
	 * @param otherAmount
	 * @param transType
	 * @param ecashPermit
	 * @param emvExecType 为FULL时附带金额和交易类型标签
	 * @param forceOnline
	 * @return
	 */
	public static  StartEmvResult StartEmv(long authAmount, long otherAmount, TRANSTYPE transType,ECASHPERMIT ecashPermit,
			EMVEXECTYPE emvExecType,FORCEONLINE forceOnline)
	{
		StartEmvResult ret ;
		MessageSend send = new MessageSend(7173);
		
		// Only FULL execution embeds amounts and transaction type as TLV data; every other mode
		// sends an empty length-prefixed field in that position.
		if (emvExecType.equals(EMVEXECTYPE.FULL))
		{
			byte[] tlvData = new byte[256];
			int tlvDataLen = 0;

			// ----- tag 9F02 -----
			byte[] amountAuthorized = Misc.asc2hex(Misc.fillstr(String.valueOf(authAmount), "0", 12, 0),0, 12, 0);
			// packTlv returns the number of bytes it wrote, and adding it to tlvDataLen makes that
			// the write offset for the next tag. The 256-byte buffer holds all three small tags.
			tlvDataLen += Misc.packTlv(tlvData, tlvDataLen, EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN,EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN.length, amountAuthorized, amountAuthorized.length);

			// ----- tag 9F03 -----
			byte[] otheramountAuth = Misc.asc2hex(Misc.fillstr(String.valueOf(otherAmount), "0", 12, 0),0, 12, 0);
			tlvDataLen += Misc.packTlv(tlvData, tlvDataLen, EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN,EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN.length, otheramountAuth, otheramountAuth.length);

			// ----- tag 9C -----
			byte[] cTransType = new byte[] { UpayPub.get_emv_trans_type(transType) };
			tlvDataLen += Misc.packTlv(tlvData, tlvDataLen, EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE,EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE.length, cTransType, cTransType.length);

			// Only the filled prefix, tlvDataLen bytes, is sent, not the whole 256-byte buffer.
			send.AddLL(tlvData, tlvDataLen);
		}
		else
		{
			send.AddLL("");
		}
		
		send.Add(ecashPermit.toByte());
		send.Add(emvExecType.toByte());
		send.Add(forceOnline.toByte());
		
		// Pauses through Misc.Sleep(300L) before the exchange.
		Misc.Sleep(300L);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send , 10000,2);
		ret = new StartEmvResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// The first reply byte is mapped by UpayPub.convertStartEmvResult. The second is a
			// flag where only the value 1 means an online PIN must be entered.
			ret.execResult = UpayPub.convertStartEmvResult(retMap.readByte());
			ret.onlinePinInput = retMap.readByte() == 1; 
		}
		return ret;
	}
	/**
	 * 根据传入标签<br>
	 * 获取 EMV 数据
	 * @param tags 标签列表
	 * @return
	 */
	public static GetEmvDataResult GetEmvData(List<byte[]> tags){
		// Requests the tags without the extra IC card fields.
		return GetEmvData(tags,false);
	}
	/**
	 * 根据传入标签<br>
	 * 获取 EMV 数据，并可另外读取卡号、卡序号、二磁道等效数据和有效期
	 * @param tags 标签列表
	 * @param readicinfo 是否另外读取 IC 卡信息
	 * @return
	 */
	public static GetEmvDataResult GetEmvData(List<byte[]> tags,boolean readicinfo){
		// Tags are joined with no separator or count. For example, 9F26 (2 bytes) plus 95 (1 byte)
		// gives a 3-byte buffer, so the device must find tag boundaries itself. An empty list
		// sends a zero-length field.
		int tagbufflen = 0;
		for (byte[] b : tags)
		{
			tagbufflen += b.length;
		}
		byte[] tagbuff = new byte[tagbufflen];
		int index = 0;
		for (byte[] b : tags){
			System.arraycopy(b, 0, tagbuff, index, b.length);
			index += b.length;
		}
		MessageSend send = new MessageSend(7172);
		send.AddLL(tagbuff);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send, 1000 * 5, 3);
		GetEmvDataResult ret = new GetEmvDataResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// Reply layout: length-prefixed TLV block, then a short stored as nDatalen, then 8
			// random bytes. nDatalen, not the array length, is what is later passed to unPackTlv.
			ret.tlvData = retMap.readLLByte();
			ret.nDatalen = retMap.readshort();
			ret.randomdata = retMap.readBytes(8);
			
			if (readicinfo)
			{
				// Manufacturers other than 0 and 3 get the card fields from the dedicated
				// GetEmvICData command; 0 and 3 use a second tag query. Both paths overwrite
				// commResult, so a failed follow-up reports failure even though tlvData is already
				// filled.
				if (s_nManufacturerID != 0 && s_nManufacturerID != 3)   // 这些版本用单独的IC数据指令读取
				{
					GetEmvICDataResult icinfo = GetEmvICData();
					
					ret.commResult = icinfo.commResult;
					if (ret.commResult == COMMRET.NOERROR)
					{
						// Each raw byte becomes two hex characters, so a 1-byte PAN sequence
						// number yields a 2-character string.
						ret.pansn = Misc.hex2asc(icinfo.PANSN_5F34, icinfo.PANSN_5F34.length * 2, 0, true);
						ret.pan = Misc.hex2asc(icinfo.PAN_5A, icinfo.PAN_5A.length * 2, 0, true);
						ret.track2 = Misc.hex2asc(icinfo.TRACK2EQUDATA_57, icinfo.TRACK2EQUDATA_57.length * 2, 0);
						ret.expiredate = Misc.hex2asc(icinfo.APPEXPIREDATE_5F24, icinfo.APPEXPIREDATE_5F24.length * 2, 0, true);
					}
					
				}
				else
				{
					List<byte[]> ictags = new ArrayList<byte[]>();
					ictags.add(EmvTagDef.EMV_TAG_5F34_IC_PANSN);
					ictags.add(EmvTagDef.EMV_TAG_5A_IC_PAN);
					ictags.add(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA);
					ictags.add(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE);
					
					// Uses the one-argument overload, so readicinfo is false there and the nested
					// call cannot recurse again.
					GetEmvDataResult icinfo = GetEmvData(ictags);
					ret.commResult = icinfo.commResult;
					if (ret.commResult == COMMRET.NOERROR)
					{
						try{
							Vector<EmvTlvData> tlvs = new Vector<EmvTlvData>();
							// A parse error is only logged. Fields matched before the failure keep
							// their values, the rest stay null, and tags other than the four are
							// ignored.
							Misc.unPackTlv(tlvs, icinfo.tlvData, icinfo.nDatalen);
							
							for (EmvTlvData tlv : tlvs)
							{
								if (tlv.isTag(EmvTagDef.EMV_TAG_5F34_IC_PANSN))
								{
									ret.pansn = tlv.datahex2asc();
								}
								else if (tlv.isTag(EmvTagDef.EMV_TAG_5A_IC_PAN))
								{
									ret.pan = tlv.datahex2asc();
								}
								else if (tlv.isTag(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE))
								{
									ret.expiredate = tlv.datahex2asc();
								}
								else if (tlv.isTag(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA))
								{
									ret.track2 = tlv.datahex2asc();
								}
							}
						}catch (Exception e)
						{
							Log.v(TAG, "parse  icinfo.tlvData error" + "   s_nManufacturerID = " + s_nManufacturerID);
						}
						
					}
					
				}
			}
		}
		return ret;
	}
	/**
	 * 根据传入交易类型<br>
	 * 获取 EMV 固定数据
	 * @param cTransType
	 * @return
	 */
	public static GetEmvDataResult GetEmvData(TRANSTYPE cTransType)
	{
		// Sends the fixed tag list for the transaction type without the extra IC card fields.
		return GetEmvData(cTransType,false);
	}
	/**
	 * 根据传入交易类型<br>
	 * 获取 EMV 固定数据，并可另外读取 IC 卡信息
	 * @param cTransType
	 * @param readicinfo
	 * @return
	 */
	public static GetEmvDataResult GetEmvData(TRANSTYPE cTransType,boolean readicinfo)
	{
		List<byte[]> tags = new ArrayList<byte[]>();
		
		// Builds fixed tag lists: the sale and QPBOC/e-cash groups request the same 21 tags, TC
		// drops 9F41 for 20, script result asks for 11 including DF31, and reversal 5. Any other
		// type leaves the list empty.
		switch (cTransType) {
		case FUNC_PREAUTH://预授权
		case FUNC_SALE://消费
		case	FUNC_BALANCE:
		case	FUNC_INSTALMENT:		//分期付款
		case  FUNC_BONUS_IIS_SALE://积分消费
		case  FUNC_BONUS_ALLIANCE://银联联盟积分
			{
				tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);		//ARQC 请求密文
				tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);		// 密文信息表
				tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);		//发卡行数据
				tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);		//不可预知数
				tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);		// 交易序列计数器
				tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);		// 终端验证结果TVR
				tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);		// 交易日期
				tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);		
				tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);		
				tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);		// 交易货币代码
				tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);		// 应用交互特征
				tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);		// 终端国家代码
				tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);		// 其他金额
				tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);		// 终端性能
				tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);		// 持卡人验证方法结果
				tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);		// 终端类型

				tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
				tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);
				tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
				tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
				tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);							
				
			}
			break;
		case FUNC_QPBOC:  //qpboc消费
		case FUNC_EC_PURCHASE://电子现金消费
		case FUNC_EC_LOAD://电子现金圈存
		case FUNC_EC_LOAD_CASH://电子现金现金充值
		case FUNC_EC_NOT_BIND_IN:
		case FUNC_EC_VOID_LOAD_CASH://电子现金现金充值撤销
			{
				tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
				tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
				tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
				tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
				tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
				tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);
				tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
				tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
				tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
				tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
				tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);
				tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
				tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
				tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
				tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
				tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);

				tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
				tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);
				tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
				tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
				tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);
			}
			break;
		case FUNC_TC://上送
			
			{
				tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);		//ARQC 请求密文
				tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);		// 密文信息表
				tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);		//发卡行数据
				tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);		//不可预知数
				tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);		// 交易序列计数器
				tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);		// 终端验证结果TVR
				tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);		// 交易日期
				tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);		
				tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);		
				tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);		// 交易货币代码
				tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);		// 应用交互特征
				tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);		// 终端国家代码
				tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);		// 其他金额
				tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);		// 终端性能
				tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);		// 持卡人验证方法结果
				tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);		// 终端类型
				
				tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
				tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
				tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
				tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);

			}
			break;
		case FUNC_EMV_SCRIPE://脚本结果
		{
			tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);		// 终端性能
			tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);		
			tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);		//不可预知数
			tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
			
			tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);		//发卡行数据
			tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);		//ARQC 请求密文
			tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);		// 交易序列计数器
			tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);		// 应用交互特征
			tags.add(EmvTagDef.EMV_TAG_DF31_IC_IISSCRIRES);		//脚本结果

			tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);		// 终端国家代码
			tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);		// 交易日期	
		}
		break;
		case FUNC_REVERSAL:
		{
			tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);		
			tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
			
			tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);		//发卡行数据
			tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);		// 交易序列计数器
			tags.add(EmvTagDef.EMV_TAG_DF31_IC_IISSCRIRES);		//脚本结果
		}
		break;
		default:
			break;
		}
		
		// Every type, including ones that leave the list empty, goes through the tag-list
		// overload.
		return GetEmvData(tags,readicinfo);
	}
	
	/**
	 * 获取IC卡相关数据<br>
	 * 卡序号、卡号、二磁道等效数据、有效期
	 * @return
	 */
	public static GetEmvICDataResult GetEmvICData()
	{
		GetEmvICDataResult ret ;
		// The request has no body. The reply holds four length-prefixed fields in this order: PAN
		// sequence number, PAN, track 2 equivalent data, expiry date.
		MessageSend send = new MessageSend(32772);
		MessageRecv retMap = MessageComm.blue_comm_prc(send , 1000 * 3, 3);
		ret = new GetEmvICDataResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.PANSN_5F34 = retMap.readLLByte();
			ret.PAN_5A = retMap.readLLByte();
			ret.TRACK2EQUDATA_57 = retMap.readLLByte();
			ret.APPEXPIREDATE_5F24 = retMap.readLLByte();
		}
		return ret;
	}
	/**
	 * 处理联机应答数据<br>
	 * 发送到UPOS的数据，系统中未解析，如果需要解析，上层完成
	 * @param bOnlineSucc
	 * @param tlvData
	 * @param tlvDataLen
	 * @return
	 */
	public static  EmvDealOnlineRspResult EmvDealOnlineRsp(boolean bOnlineSucc,byte[] tlvData,int tlvDataLen)
	{
		EmvDealOnlineRspResult ret ;
		MessageSend send = new MessageSend(7174);
		// The flag is inverted on the wire: an online success is sent as 0 and a failure as 1. The
		// host's response TLV follows, cut to tlvDataLen.
		send.Add((byte)(bOnlineSucc?0:1));
		send.AddLL(tlvData,tlvDataLen);
		MessageRecv retMap = MessageComm.blue_comm_prc(send,20000);
		ret = new EmvDealOnlineRspResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// Reply codes 1 to 4 map to SUCC, GAC2_AAC, GOTOONLINE and REJECT. Any unknown code,
			// and any communication error, becomes FAIL.
			byte authResult = retMap.readByte();
			if (authResult == 1)
				ret.authResult = EMVDEALONLINERSP.SUCC;
			else if (authResult == 2)
				ret.authResult = EMVDEALONLINERSP.GAC2_AAC;
			else if (authResult == 3)   //转联机
				ret.authResult = EMVDEALONLINERSP.GOTOONLINE;
			else if (authResult == 4)  //拒绝 
				ret.authResult = EMVDEALONLINERSP.REJECT;
			else if (authResult == (byte)239)  //磁条卡降级交易 
				ret.authResult = EMVDEALONLINERSP.GOTOSTRIPE;
			else
				ret.authResult = EMVDEALONLINERSP.FAIL;
		}
		else
			ret.authResult = EMVDEALONLINERSP.FAIL;
		return ret;
	}
	/**
	 * 结束IC卡相关操作<br>
	 * @return
	 */
	public static  EndEmvResult EndEmv()
	{
		EndEmvResult ret;
		MessageSend send = new MessageSend(7175);
		// Only the communication result is reported; any payload is left unread.
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new EndEmvResult();
		ret.commResult = retMap.getCommRet();
		return ret;
	}
	
	
	/**
	 * 读取UPOS系统的相关信息<br>
	 * 老版本
	 * 
	 * @return
	 */
	public static  ReadPosInfoResult ReadPosInfo()
	{
		ReadPosInfoResult ret;
		MessageSend send = new MessageSend(61697);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new ReadPosInfoResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// The older reply starts with a fixed 15-character serial, trimmed of padding.
			// ReadPosInfo2 differs only in reading the serial as a length-prefixed string.
			ret.sn = retMap.readString(15);
			ret.sn = ret.sn.trim();
			ret.initStatus = UpayPub.convertPosStatus(retMap.readByte());
			ret.btype = retMap.readByte();
			ret.posVer = retMap.readLLString(false);
			ret.dataVer = retMap.readLLString(false);
			ret.customInfo = retMap.readLLString(false);
		}
		return ret;
		
	}

	/**
	 * 读取UPOS系统的相关信息<br>
	 * 
	 * @return
	 */
	public static  ReadPosInfoResult ReadPosInfo2()
	{
		ReadPosInfoResult ret;
		MessageSend send = new MessageSend(32776);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new ReadPosInfoResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.sn = retMap.readLLString(false);
			ret.sn = ret.sn.trim();
			ret.initStatus = UpayPub.convertPosStatus(retMap.readByte());
			ret.btype = retMap.readByte();
			ret.posVer = retMap.readLLString(false);
			ret.dataVer = retMap.readLLString(false);
			ret.customInfo = retMap.readLLString(false);
		}
		return ret;
		
	}
	
	/**
	 * 生成随机数<br>
	 * @return
	 */
	public static  GetRandomResult GetRandomNum()
	{
		GetRandomResult ret;
		MessageSend send = new MessageSend(61698);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new GetRandomResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// The reply is exactly 8 bytes.
			ret.randomNum = retMap.readBytes(8);
		}
		return ret;
	}
	/**
	 * 设置商户号和终端号<br>
	 * @param mcode
	 * @param tcode
	 * @return
	 */
	public static  SetMTCodeResult SetMTCode(String mcode,String tcode)
	{
		SetMTCodeResult ret;
		MessageSend send = new MessageSend(61953);
		// Both codes are appended as plain strings. GetMTCode reads them back as fixed 15- and
		// 8-character fields.
		send.Add(mcode);
		send.Add(tcode);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new SetMTCodeResult();
		ret.commResult = retMap.getCommRet();
		// Success is judged by commResult alone; no reply field is read.
		if (ret.commResult == COMMRET.NOERROR)
		{
		}
		return ret;
	}
	/**
	 * 获取商户号和终端号<br>
	 * 
	 * @return
	 */
	public static  GetMTCodeResult GetMTCode()
	{
		GetMTCodeResult ret;
		MessageSend send = new MessageSend(61954);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new GetMTCodeResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.mcode = retMap.readString(15); 
			ret.tcode = retMap.readString(8); 
		}
		return ret;
	}
	/**
	 * 蜂鸣<br>
	 * @param beepCount
	 * @param freq
	 * @param time
	 * @param duration
	 * @return
	 */
	public static BeepResult Beep(int beepCount,int freq,int time,int duration)
	{
		BeepResult ret;
		MessageSend send = new MessageSend(7425);
		// Each of the four values is sent as a 2-byte field in argument order.
		send.AddInt2(beepCount);
		send.AddInt2(freq);
		send.AddInt2(time);
		send.AddInt2(duration);
		
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new BeepResult();
		ret.commResult = retMap.getCommRet();
		return ret;
	}
	/**
	 * 设置UPOS时间<br>
	 * @param datetime
	 * @return
	 */
	public static  SetDateTimeResult SetDatetime(String datetime){
		// Uses a 1000*100 timeout; connectPos calls the two-argument form with 5000 instead.
		return SetDatetime(datetime,1000*100);
	}
	public static  SetDateTimeResult SetDatetime(String datetime,int timeout)
	{
		SetDateTimeResult ret;
		MessageSend send = new MessageSend(7428);
		send.Add(datetime);
		// The manufacturer byte set by Init rides along after the date string, so the device
		// receives it on every time sync, including the one inside connectPos.
		send.Add(s_nManufacturerID);
		MessageRecv retMap = MessageComm.blue_comm_prc(send , timeout);
		ret = new SetDateTimeResult();
		ret.commResult = retMap.getCommRet();
		return ret;
	}
	/**
	 * 获取UPOS时间<br>
	 * @return
	 */
	public static  GetDateTimeResult GetDatetime()
	{
		GetDateTimeResult ret;
		MessageSend send = new MessageSend(7429);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new GetDateTimeResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			// Read as a fixed 15-character string, while connectPos sends 14 characters
			// ("yyyyMMddHHmmss").
			ret.datetime = retMap.readString(15);
		}
		return ret;
	}
	/**
	 * 放开接口 ，组包透传数据
	 * @param send
	 * @return
	 */
	public static  MessageRecv Trans(MessageSend send)
	{
		// Raw passthrough: the caller builds the request and must check getCommRet before reading
		// the reply.
		return MessageComm.blue_comm_prc(send);
	}

	/**
	 * 复位POS<br>
	 * @return resetStatus 为 true 表示设备返回 0
	 */
	public static  ResetPosResult ResetPos()
	{
		ResetPosResult ret;
		MessageSend send = new MessageSend(7432);
		// The short 1500 timeout keeps a reset from blocking long when the device stops answering
		// while it restarts.
		MessageRecv retMap = MessageComm.blue_comm_prc(send, 1500);
		ret = new ResetPosResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.resetStatus = (retMap.readByte()==0);
		}
		return ret;
	}
	/**
	 * 通讯测试<br>
	 * @param testdata
	 * @param len
	 * @return
	 */
	public static CommTestResult CommTest(byte[] testdata,int len,int timeout)
	{
		CommTestResult ret;
		MessageSend send = new MessageSend(7434);
		// The first len bytes are sent; the device's echo comes back as testdata for the caller to
		// compare.
		send.AddLL(testdata,len);
		MessageRecv retMap = MessageComm.blue_comm_prc(send,timeout);
		ret = new CommTestResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.testdata = retMap.readLLByte();
		}
		return ret;
	}
	/**
	 * 关闭POS<br>
	 * @param action 关机动作
	 * @return
	 */
	public static  PoweroffResult PoweroffPos(POWERACTION action)
	{
		PoweroffResult ret;
		MessageSend send = new MessageSend(7435);
		// Sends one action byte; only the communication result matters.
		send.Add(action.toByte());
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new PoweroffResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
		}
		return ret;
	}
	/**
	 * 升级UPOS软件<br>
	 * @param s
	 * @param index
	 * @param data
	 * @param datalen
	 * @return
	 */
	public static  UpdatePosResult UpdatePos(UPDATESTATUS s,int index,byte[] data,int datalen)
	{
		UpdatePosResult ret;
		MessageSend send = new MessageSend(7433);
		send.Add(s.toByte());
		// The index slot does double duty: the chunk offset while updating, and the total image
		// size with BEGIN.
		send.Add(index);
		send.AddLL(data, datalen);
		MessageRecv retMap = MessageComm.blue_comm_prc(send,10000);
		ret = new UpdatePosResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.resstatus = UPDATESTATUS.frombyte(retMap.readByte());
			ret.rescode = UPDATERESCODE.fromString(retMap.readString(2));
			ret.info = retMap.readBytes(20); 
			// For data chunks, the device returns a SHA-1 digest of what it received in info. The
			// chunk counts as delivered only when the 20 local digest bytes match. BEGIN, END and
			// empty chunks count as success once communication worked.
			if (s == UPDATESTATUS.UPDATEING && datalen > 0)
			{
				MessageDigest mditem;
				try {
					// "SHA" is the standard Java algorithm name for SHA-1, whose 20-byte output
					// matches the 20 info bytes read above.
					mditem = MessageDigest.getInstance("SHA");
					mditem.update(data,0,datalen);
					byte[] local = mditem.digest();
					if (Misc.memcmp(local, ret.info, local.length) == 0)
						ret.bUpdateSucc = true;
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					ret.bUpdateSucc = false;
				}
				
			}
			else
				ret.bUpdateSucc = true;
		}
		return ret;
	}
	/**
	 * 升级UPOS软件<br>
	 * 分包发送并校验整体SHA
	 * @param updateProc
	 * @return
	 * ret.commResult 为通讯结果
	 */
	public static UpdatePosResult UpdatePos(IUpdatePosProc updateProc)
	{
		UpdatePosResult ret = new UpdatePosResult();
		// Sends the image in 1024-byte chunks while keeping a running digest of every byte sent,
		// for the final check.
		int onelen = 1024;
		byte[] content = null;
		try {
			content = new byte[onelen];
			int locallen = 0;
			int index = 0;
			MessageDigest mdall;
			mdall = MessageDigest.getInstance("SHA");
			int totalsize = updateProc.totalsize();
			// BEGIN carries the total size. Its reply must be NOERROR with rescode SUCC, or the
			// loop body never runs.
			ret = UpdatePos(UPDATESTATUS.BEGIN, totalsize, null, 0);
			// Stops when all bytes are sent, on any communication error, or when a chunk's rescode
			// is not SUCC. With totalsize 2500 and full reads, chunks of 1024, 1024 and 452 go out
			// at offsets 0, 1024 and 2048.
			while (index < totalsize && ret.commResult == COMMRET.NOERROR ){
				if (ret.rescode != UPDATERESCODE.SUCC)
					break;
				// Progress is reported before each read with the bytes sent so far, so the final
				// 100% call never happens inside the loop.
				updateProc.UpdateProcess(index, totalsize);
				locallen = updateProc.read(content, 0, onelen);
				mdall.update(content, 0, locallen);
				ret = UpdatePos(UPDATESTATUS.UPDATEING, index, content, locallen);
				// Advances by the count read returned, not by 1024, so short reads still give
				// correct offsets.
				index += locallen;
			}
			if (ret.commResult == COMMRET.NOERROR && ret.rescode == UPDATERESCODE.SUCC )
			{
				byte[] localSha = mdall.digest();
				// END carries the 20-byte digest of the whole image so the device can check the
				// full image, not just single chunks.
				ret = UpdatePos(UPDATESTATUS.END,0,localSha,localSha.length);
				if (ret.commResult == COMMRET.NOERROR && ret.rescode == UPDATERESCODE.SUCC)
				{
				}
			}
			else
			{
				// Reached when BEGIN or any chunk failed; the failing result is returned
				// unchanged.
				Log.v(TAG, "UpdatePos " + ret.getErrorMsg());
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			// The image could not be read to its end, so no END was sent: the update failed.
			ret.rescode = UPDATERESCODE.FAIL;
		} catch (NoSuchAlgorithmException e) {
			// With no SHA provider, the result is returned as first built, before any update
			// message was sent.
			e.printStackTrace();
		}
		
		
		return ret;
	}
	
	/**
	 * Parses the connect address into key/value pairs and sends two shorts and two bytes in a
	 * fixed order. A missing key falls back to ModelConnectInfo.defaultv[3] for leadingnumber and
	 * 0 for the rest; a non-numeric value throws NumberFormatException out of this method.
	 */
	public static MessageRecv SetDevParams(String naddress,int timeout)
	{
		Map<String, String> c = ModelConnectInfo.connectparse(naddress);
		MessageSend send = new MessageSend(7594);
		if (c.containsKey("leadingnumber")){
			send.Add((short)Integer.parseInt(c.get("leadingnumber")));
		} else
			send.Add((short)ModelConnectInfo.defaultv[3]);
		if (c.containsKey("npacklen"))
			send.Add((short)Integer.parseInt(c.get("npacklen")));
		else
			send.Add((short)0);
		if (c.containsKey("nfudu")){
			byte nfudu = (byte)Integer.parseInt(c.get("nfudu"));
			send.Add(nfudu);
		} else
			send.Add((byte)0);
		if (c.containsKey("termtype")){
			byte termtype = (byte)Integer.parseInt(c.get("termtype"));
			send.Add(termtype);	
		}else
			send.Add((byte)0);
		return MessageComm.blue_comm_prc(send,timeout);
	}
	
	/**
	 * 连接UPOS<br>
	 * @param address 
	 * @return
	 * ret.bConnected 为连接结果
	 */
	public static ConnectPosResult connectPos(String address)
	{
		ConnectPosResult ret = new ConnectPosResult();
		// The generic failure text is set first and only replaced in audio mode, so in Bluetooth
		// mode it stays even after a successful connect. Callers must go by bConnected.
		ret.errmsg = "连接失败";	
		String naddress = ModelConnectInfo.getConnectAddress(address);
		// An open link is not enough: the device must also answer the time sync below for
		// bConnected to stay true.
		ret.bConnected = MessageComm.connect(naddress);
		if (ret.bConnected)
		{
			boolean isCancel = false;
			if (GetMode() == CONNECTMODE.AUDIO)
			{
				MessageRecv r = SetDevParams(naddress,1000);
				// Only CANCEL from the audio parameter exchange aborts the connection; timeouts or
				// other errors still go on to the time sync.
				if (r.getCommRet() == COMMRET.CANCEL)
					isCancel = true;
			}
			if (!isCancel)
			{
				Date date = new Date();
				DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				String t  = format.format(date);

				int timeout = 5000;
				// The current phone time is pushed with a 5000 timeout and serves as the
				// handshake. Its success alone decides bConnected.
				SetDateTimeResult sr = SetDatetime(t,timeout);
				ret.bConnected = (sr.commResult == COMMRET.NOERROR);
			}
			else
				ret.bConnected = false;
			// Tears the link down on any handshake failure so no half-open connection is left
			// behind.
			if (!ret.bConnected)
				disconnectPos();
			
		}
		if (GetMode() == CONNECTMODE.AUDIO)
		{
			// The bit-rate base is reported in audio mode whether or not the connection worked.
			ret.audioBpsBase = MfAudioRecord.getBpsBase();
			if (!ret.bConnected)
			{
				// Messages are chosen from most to least specific: Init not called (no headset
				// receiver), then headset not plugged in, else the generic hint about sound
				// effects, volume and recording permission.
				ret.errmsg = "请确保已关闭音效，音量最大，允许录音";
				if (MfAudioTrack.headsetPlugReceiver == null)
					ret.errmsg = "Controler.Init() 未调用";
				else if (!MfAudioTrack.headsetPlugReceiver.isHeadSetConnect) ret.errmsg = "音频设备未插入";
			}			
		}
		Log.i(TAG , "connectPos  " + ret.bConnected);
		return ret;
	}
	/**
	 * UPOS的参数设置<br>
	 * @param params
	 * @return
	 */
	public static  SetDeviceParamsResult SetDeviceParams(String params)
	{
		SetDeviceParamsResult ret;
		MessageSend send = new MessageSend(32770);
		// A constant byte 1 and short 0 come before the length-prefixed parameter string; bsucc is
		// true only for a reply byte of 0.
		send.Add((byte)1);
		send.Add((short)0);
		send.AddLL(params);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new SetDeviceParamsResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.bsucc = (retMap.readByte()==0);
		}
		return ret;
	}
	/**
	 * 获取UPOS的参数<br>
	 * 上面函数设置的参数
	 * @return
	 */
	public static  GetDeviceParamsResult GetDeviceParams()
	{
		GetDeviceParamsResult ret;
		MessageSend send = new MessageSend(32771);
		// Sends two constant shorts, 0 and 1024, ahead of the reply parsing, which reads a status
		// byte and then the parameter string.
		send.Add((short)0);
		send.Add((short)1024);
		MessageRecv retMap = MessageComm.blue_comm_prc(send);
		ret = new GetDeviceParamsResult();
		ret.commResult = retMap.getCommRet();
		if (ret.commResult == COMMRET.NOERROR)
		{
			ret.bsucc = (retMap.readByte()==0);
			ret.params = retMap.readLLString(false);;
		}
		return ret;
	}
	/**
	 * 断开UPOS连接，释放资源<br>
	 */
	public static  void disconnectPos(){
		// Also called by connectPos when the handshake fails.
		MessageComm.disconnect();
		Log.i(TAG , "disconnectPos  ");
	}
	/**
	 * UPOS是否仍旧连接<br>
	 * @return
	 */
	public static boolean posConnected(){
		return MessageComm.isConnected();
	}
	/**
	 * 全局取消<br>
	 * 设置通讯取消标志
	 */
	public static void CancelComm(){
		// Only raises MessageComm's cancel flag; no call in this class lowers it again.
		MessageComm.setcancel(true);
	}
	/**
	 * UPOSSDK版本<br>
	 * 初始化时会打印版本
	 * @return
	 */
	public static String SDKVer(){
		// Init logs this constant on every initialisation.
		return "MPOS_Andriod_SDK_2015110401";
	}
	/**
	 * 测试<br>
	 * 通讯测试入口
	 * @param ct
	 * @param addr
	 */
	public static void test(Context ct,String addr){
		// Delegates entirely to CommTestHelper with the given context and address.
		CommTestHelper.test(ct, addr);
	}
	
}
