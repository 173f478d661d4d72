/*
 * Runs the card-payment screen for Bluetooth card readers: it searches for readers, lists the ones
 * it finds, and connects to the one the user taps. The device name decides which of three paths
 * runs. Names starting "MF-" go through the static Controler on a worker thread. Names starting
 * "D-YM" go through SwiperController, whose callbacks continue the flow. Any other name goes
 * through the Me3x DeviceController and doStartPboc. The card data ends up in a Consumption that
 * carries the amount text from the "num" extra and is sent to a password or signature screen. The
 * paths share mAmt, proDialog, the handler and a PBOC_LOCK flag kept in preferences.
 */
package com.zh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.torsarel.mpos.DeviceInfo;
import com.torsarel.mpos.api.SwiperController;
import com.torsarel.mpos.model.CardModel;
import com.torsarel.mpos.model.TrxType;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.model.Consumption;
import com.zh.pos.bluetooth.BluetoothAdapter;
import com.zh.pos.bluetooth.BluetoothImpl;
import com.zh.pos.bluetooth.DeviceController;
import com.zh.pos.bluetooth.ListSelectDialog;
import com.zh.pos.bluetooth.Me3xDeviceDriver;
import com.zh.pos.bluetooth.OperationTask;
import com.zh.pos.bluetooth.SimpleTransferListener;
import com.zh.pos.m18.SimpleSwiperListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 给蓝牙设备刷卡
 */
public class ScanningBluetoothActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Picks which activity receives the card data in onSwiperSuccess; it starts true and is not
     * reassigned in this class, so the password-and-signature screen is used.
     */
    private Boolean showPwd = true;
	/**
	 * Driver class name handed to Me3xDeviceDriver when a device outside the MF- and D-YM name
	 * prefixes is chosen.
	 */
	private static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothImpl bluetoothTools;
	private ScanningBluetoothActivity mainActivity;
	private Dialog mAmtDialog;
	/**
	 * The purchase amount in yuan with two decimals, parsed from the "num" extra in onCreate; each
	 * reader path either scales it to cents or formats it for prompts.
	 */
	private BigDecimal mAmt;
	private TextView mTextview;
	private ListSelectDialog mIcPinInputFlagDialog;
	private Dialog mMessageDialog;
	/**
	 * Set only on the Me3x path in onItemClick and stays null otherwise; every disconnect site
	 * checks it for null first.
	 */
	private DeviceController controller = null;

	private ProgressDialog progressDialog;
	private LinearLayout progressBar;
	private ListView lvBluetooth;
	private ImageButton mer_detial_back;
	/** 消费的信息 **/
	private Consumption consumption;
	/**
	 * Full-screen payment overlay shown on the Me3x path; the handler's BINGO case and
	 * connectDevice's failure path dismiss it.
	 */
	private PopupWindow pop;
	private TextView refreshTex;
    private TextView shuaKa, chongShua;
	private ProgressDialog proDialog;

	/**
	 * Stores the PIN-input flag on the application object, then swaps the flag dialog for the
	 * amount dialog; both dialogs must already be built before this runs.
	 */
	private void setIcPinInputFlag(int flag) {
		((MyApplication) mainActivity.getApplication()).setIc_pinInput_flag(flag);
		mIcPinInputFlagDialog.dismiss();
		mAmtDialog.show();
	}

	private String newstring;
	private static final int BINGO = 0;
	private static final int WRONG = 1;
	/**
	 * Accumulated HTML log shown in mTextview; appendInteractiveInfoAndShow puts each new entry in
	 * front of it.
	 */
	private String deviceInteraction;
	/**
	 * Stays -1 unless the Me3x path sets it to 1, which is the only value for which onDestroy
	 * unregisters the discovery receiver and disconnects bluetoothTools.
	 */
	private int FLAG = -1;
	/**
	 * Lets worker threads change the UI. BINGO shows the swipe label and closes the overlay, WRONG
	 * shows the retry label instead, and 2 is posted by the MF- connect thread when connectPos
	 * leaves no connection.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == BINGO) {
				shuaKa.setVisibility(View.VISIBLE);
				chongShua.setVisibility(View.GONE);
				pop.dismiss();
			} else if (msg.what == WRONG) {
				shuaKa.setVisibility(View.GONE);
				chongShua.setVisibility(View.VISIBLE);
			}else if(msg.what == 2){
                Toast.makeText(ScanningBluetoothActivity.this, "连接失败，请重新检查设备，再连接", Toast.LENGTH_LONG).show();
            }
		};
	};

	/**
	  * 从刷卡的的设备得到数据
	  */
	private SwiperController swiper;
	public String isQuick;
    /**
     * Listener for the D-YM path through SwiperController: found devices feed the list, a connect
     * success starts the swipe, and a finished card read becomes a Consumption sent to the next
     * screen.
     */
    private SimpleSwiperListener changeListener = new SimpleSwiperListener() {


        // Only devices that report a name are listed, since onItemClick routes by name prefix.
        public void foundOneDevice(DeviceInfo deviceInfo) {

			if (deviceInfo.getName() != null) {
				bluetoothAdapter.addItem(deviceInfo);
			}
        }
        // nType 64 ends the search spinner. 48 means the reader connected, so the connecting
        // dialog closes and the swipe starts.
        public void onResultSuccess(int nType) {
			/** finish search */
			if (nType == 64) {
				progressBar.setVisibility(View.GONE);
			}
			/** connect success & start to transaction */
			if (nType == 48) {
				progressDialog.dismiss();
                shuaKa.setVisibility(View.VISIBLE);
				Toast.makeText(ScanningBluetoothActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
				MyToast.dismissDialog();
				MyToast.showDialog(ScanningBluetoothActivity.this,"请在设备上插卡或刷卡", R.layout.shuaka_load);
				

                // The swiper takes the amount in cents, so 12.50 yuan (mAmt) is passed as 1250L,
                // with a 120 timeout argument.
                long amount = mAmt.movePointRight(2).longValue();
                swiper.startSwiper(120, amount, 0, TrxType.PURCHASE);
			}
        }
        
        
		// Any reader error closes both the connecting dialog and the MyToast dialog, then shows
		// the code and message in an alert.
		public void onError(int code, String message) {
			progressDialog.dismiss();
			MyToast.dismissDialog();
			new AlertDialog.Builder(ScanningBluetoothActivity.this).setTitle("提示信息").setMessage("错误码:" + code + "; 错误信息:" + message)
					.setPositiveButton("确定", null).show();
		}
		public void onInputPin() {
			MyToast.showDialog(ScanningBluetoothActivity.this, "请输入密码", R.layout.dialog_load);
		}
		// The reader is disconnected before the data is copied, so a new transaction needs a fresh
		// connect from the list.
		public void onSwiperSuccess(CardModel cardModel) {

			MyToast.showDialog(ScanningBluetoothActivity.this, "成功", R.layout.dialog_load);
			swiper.disconnect();

			consumption = new Consumption();
			consumption.setPan(cardModel.getPan());//卡号
			// Track 2 is cut to the length the reader reports; for example, a reported length of
			// 37 keeps the first 37 characters.
			consumption.setTrack2(cardModel.getTrack2().substring(0, cardModel.getEncryTrack2Len()));//二磁
			consumption.setPin(cardModel.getPinBlock());//pinnum
			consumption.setAmount(num);//金额
			consumption.setCardSequenceNo(cardModel.getIcSeq());
			consumption.setIcSystemRelated(cardModel.getIcData());
			consumption.setDateExpiration(cardModel.getExpireDate());//到期时间
			consumption.setIsQuick(isQuick);
			if(!showPwd){
			Intent intent = new Intent(ScanningBluetoothActivity.this, SignatureActivity.class);
			intent.putExtra("consumption", consumption);
			startActivity(intent);
			}else{
				Intent intent = new Intent(ScanningBluetoothActivity.this, PasswordSignatureActivity.class);
				intent.putExtra("consumption", consumption);
				startActivity(intent);
			}

		}
      };
      
      public String DeviceNo;
      
	/**
	 * Controler.Init runs here so it is ready before any MF- device is chosen. mAmt is set before
	 * the search starts, so it exists by the time a D-YM connect callback reads it.
	 * processingUnLock at the end clears a PBOC_LOCK left set by an earlier run, so doStartPboc is
	 * not refused.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blooth_activity);

		mainActivity = this;
		bluetoothTools = new BluetoothImpl(mainActivity);
		refreshTex = (TextView) findViewById(R.id.refreshTex);
		shuaKa = (TextView) findViewById(R.id.shua_ka);
		chongShua = (TextView) findViewById(R.id.chong_shua);
		refreshTex.setOnClickListener(this);
		mTextview = (TextView) findViewById(R.id.get_message);
		mer_detial_back = (ImageButton) findViewById(R.id.mer_detial_back);
		CommEnum.CONNECTMODE Connect_Mode = CommEnum.CONNECTMODE.BLUETOOTH;
		Controler.Init(this, Connect_Mode);
		progressBar = (LinearLayout) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		bluetoothAdapter = new BluetoothAdapter(this);
		lvBluetooth = (ListView) this.findViewById(R.id.listone);
		lvBluetooth.setAdapter(bluetoothAdapter);
		lvBluetooth.setOnItemClickListener(this);
		consumption = new Consumption();

		// 格式化数据
		DecimalFormat df = new DecimalFormat("0.00");
		// 获得传来的值
        Intent i = getIntent();
        // num keeps the raw extra string; every Consumption built later receives this text as its
        // amount, not the formatted mAmt.
        num = i.getStringExtra("num");
		consumption.setAmount(num);
		
		// The amount extra is in yuan as a decimal string; formatting to two places gives mAmt,
		// so "12.5" becomes 12.50. A missing or non-numeric extra makes this line throw before
		// the search starts.
		mAmt = new BigDecimal(df.format(Double.valueOf(consumption.getAmount())));
		
		// 启动swipercontroller监听 调用检索
		swiper = new SwiperController(this, changeListener);
		swiper.startSearchDevice();
		
		progressBar.setVisibility(View.VISIBLE);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "蓝牙设备");
		processingUnLock();
		mer_detial_back.setOnClickListener(this);
	}

	/**
	 * Releases the Me3x controller if one was made. For FLAG 1 it also unregisters the discovery
	 * receiver and drops the bluetoothTools connection; FLAG 0 and 2 do nothing more.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.disConnect();
			
		}
		if (FLAG == 0) {
		} else if (FLAG == 1) {
			unregisterReceiver(bluetoothTools.getDiscoveryReciever());
			bluetoothTools.disconnect();
		} else if (FLAG == 2) {
		}
	}

	/*****
	 * 刷卡 开启下刷卡
	 */
	public void onClick(View v) {
		// Back disconnects any Me3x controller before finishing. Refresh empties the list,
		// restarts the search and installs a new adapter.
		switch (v.getId()) {
		case R.id.mer_detial_back:

			if (controller != null) {
				controller.disConnect();
			}
			finish();
			break;
		case R.id.refreshTex:
			bluetoothAdapter.clear();
			shuaKa.setVisibility(View.GONE);
			chongShua.setVisibility(View.GONE);
			// After clear() the count is zero, so this block runs on every refresh.
			if (bluetoothAdapter.getCount() == 0) {
				if (controller != null) {
					controller.disConnect();
				}
				swiper.startSearchDevice();
				progressBar.setVisibility(View.VISIBLE);
				// The new adapter replaces the one that found devices are added to, since
				// foundOneDevice reads the bluetoothAdapter field.
				bluetoothAdapter = new BluetoothAdapter(this);
				lvBluetooth.setAdapter(bluetoothAdapter);
				if (bluetoothAdapter.getCount() > 0) {
					progressBar.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	public String num;

	/**
	 * Routes the tapped device by name prefix. "MF-" connects through the static Controler on a
	 * background thread. "D-YM" goes through SwiperController, whose callbacks continue the flow.
	 * Any other name goes through the Me3x driver and doStartPboc.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		DeviceInfo deviceInfo = (DeviceInfo) bluetoothAdapter.getItem(position);

		DeviceNo = deviceInfo.getName();
		Log.e("----------------------", deviceInfo.getAddress());
		if (deviceInfo != null && deviceInfo.getName().startsWith("MF-")) {
            showDialog("设备信息", "正在连接设备...");
			// Controler calls block, so the connect and the whole purchase in beginToPurcher run
			// off the UI thread; showDialog and closeDialog post their work back to it.
			new Thread(new Runnable() {
				@Override
				public void run() {
						//如果有连接，先断开
						if (Controler.posConnected()) {
							Controler.disconnectPos();
						}
						String mac = deviceInfo.getAddress();
						Controler.connectPos(mac);
						//如果连接成功执行交易
						if (Controler.posConnected()) {
								beginToPurcher();
								closeDialog();
						}else{
							closeDialog();
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
				}
			}).start();
		}
		else if(deviceInfo != null  && deviceInfo.getName().startsWith("D-YM")){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在连接...");
			progressDialog.show();
			//swip.connectBluetoothDevice这个方法是连接手机和刷卡器
			swiper.connectBluetoothDevice(100, deviceInfo.getAddress());
			//swiper.stopSearchDevice()这个方法是停止搜索蓝牙设备
			swiper.stopSearchDevice();
			
		}else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在连接...");
			progressDialog.show();
			// Clears the lock so the check in doStartPboc passes for this new attempt.
			processingUnLock();
			
			FLAG = 1;
			try {
				deviceToConnect = deviceInfo.getAddress();
				Me3xDeviceDriver me3xDeviceController = new Me3xDeviceDriver(this);
				// If the driver cannot be built, the catch below closes the progress dialog and
				// asks the user to connect the right Bluetooth device.
				controller = me3xDeviceController.initMe3xDeviceController(ME3X_DRIVER_NAME,
						new BlueToothV100ConnParams(deviceToConnect));
								mainActivity.appendInteractiveInfoAndShow(this.getStringByLanguage(R.string.ctrl_init), 0);
				if (deviceInfo != null) {
					View pay = getLayoutInflater().inflate(R.layout.pay_sign, null);
					pop = new PopupWindow(pay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					// The overlay is shown before doStartPboc so it covers the screen while the
					// card is read; BINGO later closes it.
					pop.showAsDropDown(pay);
					doStartPboc();
				}
	
			} catch (Exception e) {
				progressDialog.dismiss();
				Toast.makeText(this, "请链接正确的蓝牙", Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 启动刷卡 开始刷卡操作 */
	void beginToPurcher() {
        showDialog("设备连接成功", "请刷卡 或者 插卡");
		// The card reader is opened for combined swipe or insert, with the amount in cents (as
		// StartEmv below takes it) and a 60 timeout argument. The branches below only run when
		// the reader reports NOERROR.
		OpenCardReaderResult cardReaderResult = Controler.OpenCardReader("消费", mAmt.movePointRight(2).longValue(), 60, CommEnum.OPENCARDTYPE.COMBINED, "");
		String ocres = cardReaderResult.commResult.toDisplayName();
		if (cardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
            //返回类型磁卡、IC卡
			ocres = cardReaderResult.cardType.toDisplayName();
			if (cardReaderResult.cardType == CommEnum.SWIPECARDTYPE.MAGCARD) {
				/*********************************
				 * begin=====读取磁条卡信息
				 **********************************/
				showDialog("磁条卡", "正在读取磁条卡信息");
				// The tracks are read combined and without masking, so sPan is the full card
				// number stored in the Consumption.
				ReadMagcardResult magReadResult = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N,
						CommEnum.PANMASK.NOMASK);
				ocres = magReadResult.commResult.toDisplayName();
				if (magReadResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					String strServiceCode = new String();
					for (int i = 0; i < 3; i++) {
						strServiceCode += String.format("%02x", magReadResult.serviceCode[i]);
					}
					 // A new Consumption replaces the one from onCreate, so its amount is set
					 // again from num.
					 consumption = new Consumption();
					 // POS编号写死
					 consumption.setPosSn("MF-59240033");
					 consumption.setPan(magReadResult.sPan);
					 consumption.setTrack2(magReadResult.sTrack2);
					 consumption.setTrack3(magReadResult.sTrack3);
					 consumption.setCurrency_type("CNY");
					 consumption.setAmount(num);
					 consumption.setCardSequenceNo("");
					 consumption.setIcSystemRelated("");
					 consumption.setDateExpiration(magReadResult.sExpData);
	
					 Intent intent = new Intent(ScanningBluetoothActivity.this, PasswordSignatureActivity.class);
					 intent.putExtra("consumption", consumption);
					 startActivity(intent);
				}
				/*********************************
				 * end=======读取磁条卡信息
				 **********************************/
			} else if (cardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)) {
				/*********************************
				 * begin=====启动金融流程
				 **********************************/
				showDialog("IC卡", "开启emv...");
				// The other arguments pass no cashback amount, forbid e-cash, run the full EMV
				// flow and force the transaction online.
				StartEmvResult startResult = Controler.StartEmv(mAmt.movePointRight(2).longValue(), 0L, CommEnum.TRANSTYPE.FUNC_SALE,
						CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
				ocres = "StartEmv " + startResult.commResult.toDisplayName();
				if (startResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					ocres = "执行结果:" + startResult.execResult.name();
					// EMV data is read only when StartEmv ends as SUCC, ONLINE or ACCEPT; EndEmv
					// runs after any result.
					if (startResult.execResult.equals(CommEnum.STARTEMVRESULT.SUCC)
							|| startResult.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)
							|| startResult.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)) {
						/*********************************
						 * begin=====获取EMV数据
						 **********************************/
						showDialog("IC卡", "获取emv数据...");
						GetEmvDataResult getEmvResult = Controler.GetEmvData(
								CommEnum.TRANSTYPE.FUNC_SALE, true);
						ocres = "GetEmvData " + getEmvResult.commResult.toDisplayName();
						if (getEmvResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
							ocres = "\n读取到的数据";
							// Only the tlvData hex goes into the Consumption, as the IC system
							// data.
							ocres += ":" + byte2hex(getEmvResult.tlvData);
							ocres += "\n随机数:--" + byte2hex(getEmvResult.randomdata);
							// A null pan means no card number came back, so no Consumption is
							// built and no next screen opens, though EndEmv still runs.
							if (getEmvResult.pan != null) {
								ocres += "\n卡号:" + getEmvResult.pan;
								ocres += "\n卡片序列号:" + getEmvResult.pansn;
								ocres += "\n二磁数据:" + getEmvResult.track2;
								ocres += "\n有效期:" + getEmvResult.expiredate;
								 consumption = new Consumption();
								 consumption.setPan(getEmvResult.pan);
								 consumption.setPosSn("MF-59240033");
								 consumption.setTrack2(getEmvResult.track2);
								 // 设置交易金额
								 consumption.setAmount(num);
								 consumption.setCurrency_type("CNY");
								 consumption.setCardSequenceNo(getEmvResult.pansn);
								 consumption.setIcSystemRelated(byte2hex(getEmvResult.tlvData));
								 consumption.setDateExpiration(getEmvResult.expiredate);

								 Intent intent = new Intent(ScanningBluetoothActivity.this, PasswordSignatureActivity.class);
								 intent.putExtra("consumption", consumption);
								 startActivity(intent);
							}
						}
						/*********************************
						 * end=======获取EMV数据
						 **********************************/
					}
					// EndEmv runs whether or not the data was read, so every session that passed
					// StartEmv is closed.
					Controler.EndEmv();
					/*********************************
					 * end=======启动金融流程
					 **********************************/
				} else {
					ocres = "出现异常" + startResult.commResult.name();
					closeDialog();
				}
			}
		}
		
		// proDialog is dismissed here, and closeDialog below also clears the reference so the next
		// showDialog builds a new dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (proDialog != null) {
					proDialog.dismiss();
				}
			}
		});
		closeDialog();
	}

	/**
	 * Each byte becomes two lowercase hex digits, with negative bytes shown as their unsigned
	 * value; for example, {0x9F, 0x02} gives "9f02". With index 0 the loop covers b[0] through
	 * b[len-1].
	 */
	String byte2hex(byte[] b, int index, int len) {
		String ret = new String();
		for (int i = index; i < len - index; i++) {
			ret += String.format("%02x", b[i]);
		}
		return ret;
	}

	/**
	 * Converts the whole array; b must not be null, since b.length is read first.
	 */
	String byte2hex(byte[] b) {
		return byte2hex(b, 0, b.length);
	}

	/**
	 * Shows a card-info alert from any thread by posting it to the UI thread.
	 */
	void myDialog(final String msg1) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ScanningBluetoothActivity.this);
				builder.setTitle("卡片信息").setMessage(msg1);
				builder.setPositiveButton("确认", null);
				builder.show();
			}
		});
	}

	/**
	 * Creates the progress dialog only when none exists; later calls just change its title and
	 * message, so one dialog follows a whole MF- purchase. Cancelling it calls
	 * Controler.CancelComm to stop the reader call that is blocking the worker thread.
	 */
	void showDialog(final String title, final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (proDialog == null) {
					proDialog = new ProgressDialog(ScanningBluetoothActivity.this);
					proDialog.setTitle(title);
					proDialog.setMessage(msg);
					proDialog.setCancelable(true);
					proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Controler.CancelComm();
						}
					});
					proDialog.show();
				} else {
					proDialog.setTitle(title);
					proDialog.setMessage(msg);
				}
			}
		});
	}

	/**
	 * Setting proDialog to null after dismissing it lets the next showDialog build a fresh dialog
	 * instead of updating a dismissed one.
	 */
	void closeDialog() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
			}
		});
	}

	private String deviceToConnect;

	
	/**
	 * Connects the Me3x controller and logs the progress. A failure is logged in red, and an alert
	 * asking the user to check the reader is shown while the payment overlay closes. Exceptions
	 * are caught here, so callers continue either way.
	 */
	public void connectDevice() {
		mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.device_connecting), 0);
		try {
			controller.connect();
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.device_connect_success), 0);
		} catch (Exception e1) {
			e1.printStackTrace();
			mainActivity.appendInteractiveInfoAndShow(
					mainActivity.getStringByLanguage(R.string.bluetooth_connect_abnormal), 1);
			// 蓝牙设备连接异常，提示检查刷卡器是否打开
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

			builder.setTitle("蓝牙设备").setMessage("检查刷卡器是否打开")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
			// Creating the dialog and dismissing pop are posted because connectDevice runs on an
			// OperationTask thread.
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMessageDialog = builder.create();
					mMessageDialog.setCancelable(false);
					mMessageDialog.setCanceledOnTouchOutside(false);
					mMessageDialog.show();
	                pop.dismiss();
				}
			});
		}
	}

	/**
	 * True once the Me3x driver has produced a controller; it does not check the connection.
	 */
	public boolean isControllerAlive() {
		return controller != null;
	}

	public DeviceController getController() {
		return controller;
	}

	/**
	 * Does nothing but log while PBOC_LOCK is set. Otherwise, on an OperationTask, it connects,
	 * sets the lock, logs the amount and queues a second task that runs startTransfer. That
	 * transfer allows swipe, IC and contactless cards for 60 seconds. The lock is released on a
	 * timeout, on a NumberFormatException or when the user declines a retry.
	 */
	private void doStartPboc() {
		if (mainActivity.processingisLocked()) {
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_2), 2);
			return;
		}
		
		OperationTask.getInstance().start(new Runnable() {
			@Override
			public void run() {
				connectDevice();

				try {
					mainActivity.processingLock();
					if (isControllerAlive()) {

						Log.e("----------1-----------", "errMessage");
						try {
							DecimalFormat df = new DecimalFormat("#.00");
							Log.e("----------2-----------", "errMessage");
							
							Log.e("----------3-----------", "errMessage");

							// Tag 3 logs "label:amount" with the label in green. "#.00" drops the
							// leading zero, so 0.5 shows as ".50" while 12.5 shows as "12.50".
							mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_5)
									+ df.format(mAmt), 3);
							
							Log.e("----------4-----------", "errMessage");

                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScanningBluetoothActivity.this, "请刷卡", Toast.LENGTH_LONG).show();
                                }
                            });
                            progressDialog.dismiss();
							mainActivity
									.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_6), 0);

							Log.e("----------5-----------", "errMessage");
							
							// Queued as a separate task, so startTransfer runs after this one
							// returns; the controller is reconnected first if it is gone.
							OperationTask.getInstance().start(new Runnable() {
								
								@Override
								public void run() {
									Log.e("----------6-----------", "errMessage");
									if (!isControllerAlive()) {
										connectDevice();
										Log.e("----------7-----------", "errMessage");
									}

									try {
										
										// "0.00" shows yuan and fen, so 12.50 is shown as "12.50".
										DecimalFormat df = new DecimalFormat("0.00");
										Log.e("----------8-----------", "errMessage");
										getController().startTransfer(
												mainActivity,
												new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD,
														OpenCardType.NCCARD },
														mainActivity.getStringByLanguage(R.string.opera_listener_info_7) + df.format(mAmt)
														+ mainActivity.getStringByLanguage(R.string.opera_listener_info_8), mAmt,
														60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, new SimpleTransferListener(
																ScanningBluetoothActivity.this, mainActivity));
										
										// BINGO is sent only after startTransfer returns without
										// throwing; card results go to SimpleTransferListener.
										Message msg = new Message();
										msg.what = BINGO;
										handler.sendMessage(msg);
									} catch (Exception e) {
										// A timeout releases the lock at once. A device runtime
										// error shows the retry label and a dialog: Yes retries
										// through reDoSwipeorInsertCard and No releases the lock.
										// Other exceptions are not handled here.
										if (e instanceof ProcessTimeoutException) {
											// 在定义的超时时间内，用户没有做出动作，快速结束
											mainActivity.appendInteractiveInfoAndShow(
													mainActivity.getStringByLanguage(R.string.swip_transfer_info_8)
															+ e.getMessage(), 1);
											mainActivity.processingUnLock();
										} else if (e instanceof DeviceRTException) {
											// 设备执行时异常，弹出提示框，告知用户异常，并让用户重新操作
											mainActivity.appendInteractiveInfoAndShow(
													mainActivity.getStringByLanguage(R.string.swip_transfer_info_9), 1);
											Message msg = new Message();
											msg.what = WRONG;
											handler.sendMessage(msg);
											AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
											builder.setTitle(mainActivity.getStringByLanguage(R.string.swip_transfer_info_10))
													.setMessage(
															mainActivity.getStringByLanguage(R.string.swip_transfer_info_11));
											builder.setPositiveButton(mainActivity.getStringByLanguage(R.string.yes),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int whichButton) {
															// The retry runs on OperationTask because
															// startTransfer blocks.
															OperationTask.getInstance().start(new Runnable() {
																@Override
																public void run() {
																	mMessageDialog.dismiss();
																	reDoSwipeorInsertCard();
																}
															});
														}
													});
											builder.setNegativeButton(mainActivity.getStringByLanguage(R.string.no),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int whichButton) {
															mMessageDialog.dismiss();
															mainActivity.processingUnLock();
														}
													});
											mainActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mMessageDialog = builder.create();
													mMessageDialog.setCancelable(false);
													mMessageDialog.setCanceledOnTouchOutside(false);
													mMessageDialog.show();
												}
											});
										}
									}
								}
								
							});
							
						} catch (NumberFormatException e2) {
							mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_9),
									1);
							mainActivity.processingUnLock();
						}
					} else {
						controller.disConnect();
						mainActivity
								.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_10), 1);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					mainActivity.appendInteractiveInfoAndShow(mainActivity.getStringByLanguage(R.string.opera_listener_info_12)
							+ e1.getMessage(), 1);
				}
			}
		});
	}

	/**
	 * Disconnects any Me3x controller when leaving by the back key, as the back button does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (controller != null) {
			controller.disConnect();
		}
		finish();
	}

	/**
	 * Posts to the UI thread, colours the text by tag (0 black, 1 red, 2 blue, 3 green label) and
	 * puts it above older entries. For tag 3 the text is split on ':', so "Amount:12.50" gives a
	 * green "Amount" followed by ":12.50". With no colon the value reads "null", and any part
	 * after a second colon is dropped. An unknown tag reuses the previous entry.
	 */
	public void appendInteractiveInfoAndShow(final String string, final int messageTag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (messageTag) {
				case 0:
					newstring = "<font color='black'>" + string + "</font>";
					break;
				case 1:
					newstring = "<font color='red'>" + string + "</font>";
					break;
				case 2:
					newstring = "<font color='blue'>" + string + "</font>";
					break;
				case 3:
					String[] arr = string.split(":");
					newstring = "<font color='green'>" + arr[0] + "</font>" + ":" + (arr.length > 1 ? arr[1] : "null");
					break;
				default:
					break;
				}
				deviceInteraction = newstring + "<br>" + deviceInteraction;
				mTextview.setText(Html.fromHtml(deviceInteraction));
			}
		});
	}

	/**
	 * Returns the resource string up to the first \020 character, or the whole string when it has
	 * none.
	 */
	public String getStringByLanguage(int id) {
		String str = getString(id);
		if (str != null)
			str = str.split("\020")[0];
		return str;
	}

	/**
	 * A missing key counts as locked, so the lock must be cleared, as onCreate does, before
	 * doStartPboc will run.
	 */
	public boolean processingisLocked() {
		SharedPreferences prefs = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		boolean is_locked = prefs.getBoolean("PBOC_LOCK", true);
		return is_locked;
	}

	/**
	 * commit writes synchronously, so the lock is stored before the transfer task goes on.
	 */
	public void processingLock() {
		SharedPreferences setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("PBOC_LOCK", true);
		editor.commit(); // 提交修改
	}

	public void processingUnLock() {
		SharedPreferences setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("PBOC_LOCK", false);
		editor.commit(); // 提交修改
	}

	/**
	 * Repeats the same 60-second transfer with a fixed English prompt. On a device runtime error
	 * it offers another retry that calls this method again on OperationTask. Retries go on until
	 * one returns, a timeout releases the lock, or the user answers No.
	 */
	private void reDoSwipeorInsertCard() {
		try {
			DecimalFormat df = new DecimalFormat("#.00");
			getController().startTransfer(mainActivity,
					new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD,
							OpenCardType.NCCARD }, "Amount：" + df.format(mAmt) + "\n" + "Swipe or insert card", mAmt,
							60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, new SimpleTransferListener(this, mainActivity));
		} catch (Exception e) {
			if (e instanceof ProcessTimeoutException) {
				mainActivity.appendInteractiveInfoAndShow(
						mainActivity.getStringByLanguage(R.string.swip_transfer_info_8) + e.getMessage(), 1);
				mainActivity.processingUnLock();
			} else if (e instanceof DeviceRTException) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle(mainActivity.getStringByLanguage(R.string.swip_transfer_info_10)).setMessage(
						mainActivity.getStringByLanguage(R.string.swip_transfer_info_11));
				builder.setPositiveButton(mainActivity.getStringByLanguage(R.string.yes), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								OperationTask.getInstance().start(new Runnable() {
									@Override
									public void run() {
										mMessageDialog.dismiss();
										reDoSwipeorInsertCard();
									}
								});
							}
						});
				builder.setNegativeButton(
						mainActivity.getStringByLanguage(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								mMessageDialog.dismiss();
								mainActivity.processingUnLock();
							}
						});
				// The dialog is created and shown on the UI thread because this method runs on an
				// OperationTask thread.
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMessageDialog = builder.create();
						mMessageDialog.setCancelable(false);
						mMessageDialog.setCanceledOnTouchOutside(false);
						mMessageDialog.show();
					}
				});
				mainActivity.appendInteractiveInfoAndShow(
						mainActivity.getStringByLanguage(R.string.swip_transfer_info_9), 1);
			}
		}
	}

}
