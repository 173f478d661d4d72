/*
 * Lets the user choose between an audio-jack card reader and a Bluetooth one before a payment,
 * then runs the audio reader through to the signature step. Tapping the audio option builds a
 * CSwiper reader. Its listener, the IC runnable and the headset receiver all report back through
 * one Handler. The tap also saves the choice and the reader's KSN in the "shebei" preferences. The
 * Handler turns numeric message codes into toasts and loading dialogs; on a finished read it adds
 * the amount and quick flag to the Consumption and hands it to a signature screen. The Bluetooth
 * option forwards the amount to a scanning screen and closes this one.
 */
package com.zh.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.itron.cswiper4.CSwiper;
import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.adapter.ItronICRunnable;
import com.zh.adapter.ItronSwiperListener;
import com.zh.adapter.ServiceReceiver;
import com.zh.common.MyToast;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.AllBaseActivity;
import com.zh.model.Consumption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosTypePageActivity extends AllBaseActivity implements View.OnClickListener
{
	/**
	 * Audio reader; null until the first audio tap and set back to null in onDestroy.
	 */
	private CSwiper itronSwiper;
	private boolean swiperOk = false;
	private SharedPreferences.Editor editor;
	private ImageView pay_detial_back;
	private TextView tv_audio, tv_bluetooth;


	private ProgressBar progressBar;
	/**
	 * num is the amount string from the launching intent; it is copied into the Consumption and
	 * into the Bluetooth intent.
	 */
	private String name, value, num, backActivity;
	/**
	 * Picks the next screen in the 1003 case: true sends the Consumption to
	 * PasswordSignatureActivity, false to SignatureActivity.
	 */
	private boolean showPwd = true;
	public SharedPreferences mySharedPreferences;
	private Map<String, String> addMap;

	private ItronSwiperListener itronListener;

	private static List<String> newlist = new ArrayList<String>();

	/**
	 * Rebuilt whenever the reader is replaced, so the thread it runs works on the current reader
	 * rather than a deleted one.
	 */
	private ItronICRunnable icRunnable;
	private String isQuick;

	/**
	 * Set by registerServiceReceiver and cleared by unregisterServiceReceiver, so non-null means a
	 * headset receiver is registered; the audio tap uses this to choose between first registration
	 * and restarting the reader.
	 */
	private ServiceReceiver serviceReceiver;

	private Consumption consumption;

	/**
	 * Created without a Looper while the activity is constructed, so it is bound to the main
	 * thread's looper and every case below runs on the UI thread, even when reader callbacks post
	 * from other threads.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1000:
			{
				// IC data is read only when no sign-in info is stored in the session; otherwise
				// this message does nothing.
				if (AndroidSessionUtils.get("signInfo") == null)
				{
					MyToast.ShowTost(PosTypePageActivity.this, (String) msg.obj);
					MyToast.showDialog(PosTypePageActivity.this, "设备初始化", R.layout.mydialog_network_load);
					// 获取银联IC数据
					new Thread(icRunnable).start();

				}
				break;
			}
			case 1002:
			{
				// msg.obj is cast to String here, as in cases 1000, 1008 and 1009, so any other
				// payload throws ClassCastException.
				MyToast.ShowTost(PosTypePageActivity.this, (String) msg.obj);
				break;
			}
			case 1004:
			{
				String str_arr[] = newlist.toArray(new String[newlist.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(PosTypePageActivity.this);
				break;
			}
			case 1003:
			{
				MyToast.dismissDialog();
				// The amount and quick-payment flag come from this screen's intent and are added
				// before the Consumption is passed on; num "100" becomes amount "100". finish()
				// afterwards removes this screen so back does not return to the reader choice.
				consumption = (Consumption) msg.obj;
				consumption.setAmount("" + num);
				consumption.setIsQuick(isQuick);
				if (!showPwd)
				{
					Intent intent = new Intent(PosTypePageActivity.this, SignatureActivity.class);
					intent.putExtra("consumption", consumption);
					startActivity(intent);
					PosTypePageActivity.this.finish();
				}
				else
				{

					Intent intent = new Intent(PosTypePageActivity.this, PasswordSignatureActivity.class);
					intent.putExtra("consumption", consumption);
					startActivity(intent);
					PosTypePageActivity.this.finish();
				}

				break;
			}
			case 1005:
			{
				MyToast.dismissDialog();
				// Replaces the loading dialog with a prompt to insert or swipe a card on the
				// device.
				MyToast.showDialog(PosTypePageActivity.this, "请在设备上插卡或刷卡", R.layout.dialog_load);

				break;
			}
			case 1008:
			{
				MyToast.ShowTost(PosTypePageActivity.this, (String) msg.obj);
				break;
			}
			case 1009:
			{
				MyToast.dismissDialog();
				String order = (String) msg.obj;
				// The message text itself becomes the dialog text.
				MyToast.showDialog(PosTypePageActivity.this, order, R.layout.mydialog_network_load);
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pos_type_choose_activity_layout);
		// Holds the chosen reader type under "name" and its KSN under "value"; both are written by
		// the audio tap and read below.
		mySharedPreferences = getSharedPreferences("shebei", Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		AndroidSessionUtils.get("uname");
		num = CurrentAppOption.geIntentExtra(this, "num");
		backActivity = CurrentAppOption.geIntentExtra(this, "backActivity");
		isQuick = getIntent().getStringExtra("isQuick");

		initView();

		// Stays registered for the whole life of the activity and is unregistered in onDestroy.
		registerReceiver(disconnectReceiver, new IntentFilter("yifeng.mpos.connect.close"));

		name = mySharedPreferences.getString("name", "");
		value = mySharedPreferences.getString("value", "");

		// i maps the stored name to 1 for audio or 2 for Bluetooth. The switch below only runs
		// when the name is empty, and then i is still 1. So with no saved device the headset
		// receiver is registered here, and with a saved device nothing is registered at start.
		int i = 1;
		if (("音频").equals(name))
		{
			i = 1;
		}
		if (("蓝牙").equals(name))
		{
			i = 2;
		}

		if ("".equals(name))
		{
			switch (i)
			{
			case 1:
			{
				registerServiceReceiver();
				break;
			}
			case 2:
			{
				break;
			}
			}
		}

	}

	private void initView()
	{
		pay_detial_back = (ImageView) findViewById(R.id.mer_detial_back);
		tv_audio = (TextView) findViewById(R.id.tv_audio);
		tv_bluetooth = (TextView) findViewById(R.id.tv_bluetooth);


		pay_detial_back.setOnClickListener(this);
		tv_audio.setOnClickListener(this);
		tv_bluetooth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.mer_detial_back:
		{
			onBackPressed();
		}
			break;
		case R.id.tv_audio:
		{
			showPwd = true;
			// clear() empties the whole "shebei" file before the new name and KSN are put, so no
			// key from an earlier choice survives; commit() writes synchronously.
			editor.clear();
			// The reader and its listener are created on the first tap; a later tap that resets the
			// reader makes a new one with the same listener.
			if (itronListener == null)
			{
				itronListener = new ItronSwiperListener(handler, this);
				itronSwiper = CSwiper.GetInstance(this, itronListener);
				icRunnable = new ItronICRunnable(itronSwiper, handler);
			}

			editor.putString("name", "音频");
			// Reads the KSN from the reader, so it must come after the block above makes
			// itronSwiper non-null.
			editor.putString("value", itronSwiper.getKSN());
			editor.commit();
			// The first registration starts the headset receiver with the current reader; when a
			// receiver is already registered, the old reader is deleted and a fresh reader and IC
			// thread are started directly.
			if (serviceReceiver == null)
			{
				registerServiceReceiver();
			}
			else
			{
				itronSwiper.deleteCSwiper();
				itronSwiper = CSwiper.GetInstance(this, itronListener);
				icRunnable = new ItronICRunnable(itronSwiper, handler);
				// 获取银联IC数据
				new Thread(icRunnable).start();
			}
		}
			break;
		case R.id.tv_bluetooth:
		{
			intent = new Intent(PosTypePageActivity.this, ScanningBluetoothActivity.class);
			intent.putExtra("num", "" + num);
			startActivity(intent);
			// onBackPressed finishes this screen right after the scanner starts, so going back
			// from scanning skips this page.
			onBackPressed();
		}
			break;
		}
	}

	@Override
	public void onStart()
	{

		super.onStart();
	}

	@Override
	public void onBackPressed()
	{
		// Finishes directly instead of calling super, after CurrentAppOption.appDing().
		CurrentAppOption.appDing();
		PosTypePageActivity.this.finish();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Only the reader's own receiver is released here; the reader and this activity's
		// receivers stay until onDestroy.
		if (itronSwiper != null)
		{
			itronSwiper.unregisterServiceReceiver();
		}
	}

	@Override
	public void onDestroy()
	{

		// The reader is deleted before the receivers are unregistered; unregisterServiceReceiver
		// does nothing when no headset receiver is registered.
		if (itronSwiper != null)
		{
			itronSwiper.deleteCSwiper();
			itronSwiper = null;
		}

		// 取消广播注册
		unregisterServiceReceiver();
		unregisterReceiver(disconnectReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent arg1)
		{
			// On the disconnect broadcast the loading dialog is closed and a long toast reports
			// the lost connection.
			MyToast.dismissDialog();
			Toast.makeText(PosTypePageActivity.this, "连接断开", Toast.LENGTH_LONG).show();
			if (swiperOk)
			{
			}
		}
	};

	public void registerServiceReceiver()
	{
		// An existing receiver is reused and keeps the reader it was built with; a new one is made
		// only after unregisterServiceReceiver has cleared the field.
		if (serviceReceiver == null)
		{
			serviceReceiver = new ServiceReceiver(handler, itronSwiper);
		}

		IntentFilter filter = new IntentFilter();
		// ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver is also called at once with
		// the last plug state.
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(serviceReceiver, filter);

	}

	public void unregisterServiceReceiver()
	{
		if (serviceReceiver != null)
		{
			// Nulling after unregistering lets the next registerServiceReceiver build a receiver
			// for the current reader.
			unregisterReceiver(serviceReceiver);
			serviceReceiver = null;
		}
	}

	/**
	 * Each pass builds a one-entry map of name to MAC and replaces the result with that map's key
	 * set, so only the last entry's name is returned: [{Name:A,Mac:1},{Name:B,Mac:2}] gives ["B"],
	 * and an empty input gives an empty list. The local newlist shadows the static field, and
	 * addMap keeps the last map.
	 */
	private List<String> getList(List<Map<String, String>> list)
	{
		List<String> newlist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
		{
			Map<String, String> tmpMap = list.get(i);
			String name = tmpMap.get("Name");
			String mac = tmpMap.get("Mac");
			addMap = new HashMap<String, String>();
			addMap.put(name, mac);
			newlist = new ArrayList<String>(addMap.keySet());
		}
		return newlist;
	}

	public void onDetectIc()
	{

		// Swaps the current loading dialog for one announcing a detected IC card.
		MyToast.dismissDialog();
		MyToast.showDialog(PosTypePageActivity.this, "检测到IC卡", R.layout.dialog_load);


	}

	public void onInputPin()
	{
		// Unlike onDetectIc, shows the PIN prompt without dismissing the current dialog first.
		MyToast.showDialog(PosTypePageActivity.this, "请输入密码", R.layout.dialog_load);

	}

}
