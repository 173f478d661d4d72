/*
 * A payment-collection screen. It turns the logged-in operator's payment types into a swipeable
 * list, and swiping a row checks that the entered amount is above zero. A swipe then either opens
 * the WeChat screen or shows a popup for picking audio-jack or Bluetooth card reading. For audio
 * reading, a CSwiper with its listener and IC runnable posts numbered messages to the shared
 * handler. That handler shows toasts and dialogs, and on message 1003 hands the Consumption, with
 * the amount attached, to the signature screen. The field num set by getsum, operatorType and
 * trans carry the chosen amount and type between these paths.
 */
package com.zh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.itron.cswiper4.CSwiper;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.DecimalInputView;
import com.zh.R;
import com.zh.adapter.ItronICRunnable;
import com.zh.adapter.ItronSwiperListener;
import com.zh.adapter.ServiceReceiver;
import com.zh.common.MyToast;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.AllBaseActivity;
import com.zh.model.Consumption;
import com.zh.model.message.Operator;
import com.zh.model.message.OperatorLogin;
import com.zh.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayFragmentPageActivity extends AllBaseActivity implements View.OnClickListener{

	private SwipeMenuListView mListView;

	// 金额
	private double num;
	/**
	 * Raw text of the amount field with the "￥" sign stripped, kept as the input for parseDouble
	 * in getsum.
	 */
	private String amountText;
	// 付款类型列表
	private List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
	/**
	 * Rows shown by AppAdapter, filled once by init. A row's position in the list is the index
	 * used by onMenuOpen to look up its Operator.
	 */
	private List<Operator> operatorList = new ArrayList<Operator>();
	private HashMap<String, Integer> operatorIcon = new HashMap<String, Integer>();
	private TextView largeMum;
	private TextView littleMum;
	private TextView audio;
	private TextView bluetooth;
	/**
	 * The payment type in use. It is passed to the Bluetooth screen and read by the member-choice
	 * handler, so it must be set before those run.
	 */
	public Operator operatorType;
	/**
	 * Content views of the two full-screen popups: viewJine holds the two member choices, and
	 * viewPType holds the audio and Bluetooth choices.
	 */
	View viewJine;
	View viewPType;

	/**
	 * Editor for the private "shebei" preferences, where the audio tap records the reader's name
	 * and KSN.
	 */
	private SharedPreferences.Editor editor;
	public SharedPreferences mySharedPreferences;
	private Consumption consumption;
	// 信用卡刷卡 帮助信息
	private PopupWindow popCardHelp;
	/**
	 * Audio reader objects. They are built together on an audio tap and released by ThisFinsh or
	 * onDestroy.
	 */
	private  ItronSwiperListener itronListener;
	private  CSwiper itronSwiper;
	private  ItronICRunnable icRunnable;
	private  ServiceReceiver serviceReceiver;
	private ImageButton mer_detial_back;
	private ImageButton back1;
	private ImageButton back2;
	private TextView cancelJine;
	private TextView cancelPType;
	private PopupWindow popJine;
	private PopupWindow popPType;
	public DecimalInputView pay_result;
	private ImageView pay_result_del;
	public TextView btn_pay_ok;
	private TextView cancelCard;
	AppAdapter mAdapter;
	int screenWidth;   //屏幕宽和高
	int screenHeight;
	//选择支付方式
	class Tran{
		String logo;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
	private Tran trans ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				setContentView(R.layout.pay_fragment_page_activity_main);
		mer_detial_back = (ImageButton) findViewById(R.id.mer_detial_back);
		// Private preferences file "shebei". Its editor is kept in a field and reused by the audio
		// tap.
		mySharedPreferences = getSharedPreferences("shebei",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		pay_result = (DecimalInputView) findViewById(R.id.pay_result);


		trans = new Tran();
		// The screen size in pixels is read once here, and both popups are made exactly this size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Unregistered in onDestroy.
		registerReceiver(disconnectReceiver, new IntentFilter(
				"yifeng.mpos.connect.close"));

		//获取屏幕宽和高


		int width = dm.widthPixels;
		int height = dm.heightPixels;
		screenWidth = width;
		screenHeight = height;
		//初始化弹出框
		//设置支付种类


		viewJine = getLayoutInflater().inflate(R.layout.member_pos_type_choose_activity_layout, null);
		viewPType = getLayoutInflater().inflate(R.layout.pos_type_choose_activity_layout, null);
		//初始化
		popJine = new PopupWindow(viewJine, width, height);
		popPType = new PopupWindow(viewPType, width, height);

		cancelJine = (TextView)viewJine.findViewById(R.id.cancel);
		cancelPType = (TextView)viewPType.findViewById(R.id.cancel);

		// Both popup layouts reuse the ids tv_audio and tv_bluetooth, so the two member choices
		// are looked up by those same ids inside viewJine.
		largeMum = (TextView) viewJine .findViewById(R.id.tv_audio);
		littleMum = (TextView) viewJine .findViewById(R.id.tv_bluetooth);
		audio = (TextView) viewPType.findViewById(R.id.tv_audio);
		bluetooth = (TextView) viewPType.findViewById(R.id.tv_bluetooth);
		//取消
		cancelJine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popJine.dismiss();
			}
		});
		//取消
		cancelPType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popPType.dismiss();
			}
		});
		// First member choice: closes the member popup and shows the reader popup, rebuilding it
		// at screen size when it is not showing. It then records code ZH003.
		largeMum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popJine.dismiss();
				if (popPType == null || !popPType.isShowing()) {
					popPType = new PopupWindow(viewPType, screenWidth, screenHeight);
					popPType.showAtLocation(mer_detial_back, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				}
				trans.setLogo("ZH003");
			}
		});

		// Second member choice: shows the existing reader popup and records code ZH002. The log
		// line dereferences operatorType, so operatorType must already be set.
		littleMum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popJine.dismiss();
				popPType.showAtLocation(mer_detial_back, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				trans.setLogo("ZH002");
				Log.e("-----------------", operatorType.getPayTypesCode());
			}
		});
		//存储类型信息
		AndroidSessionUtils.put("tran",trans);
		//audio
		audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first removes any earlier device entry, so the preferences end up
				// holding only the audio reader's name and KSN.
				editor.clear();
				// The swiper, its listener and the IC runnable are created together, again after
				// ThisFinsh/onDestroy has deleted the swiper.
				if(itronSwiper == null)
				{
					itronListener = new ItronSwiperListener(handler, PayFragmentPageActivity.this);
					itronSwiper = CSwiper.GetInstance(PayFragmentPageActivity.this, itronListener);
					icRunnable = new ItronICRunnable(itronSwiper,handler);
				}
				editor.putString("name", "音频");
				// getKSN needs a live swiper, which is why the block above creates one when the
				// field is null.
				editor.putString("value", itronSwiper.getKSN());
				editor.commit();
				// On the first tap the receiver is only registered, and reading waits for a
				// headset-plug broadcast. Later taps make the swiper anew and restart the IC
				// reading thread straight away.
				if(serviceReceiver == null)
				{
					registerServiceReceiver();
				}
				else
				{
					itronSwiper.deleteCSwiper();
					itronSwiper = CSwiper.GetInstance(PayFragmentPageActivity.this, itronListener);
					icRunnable = new ItronICRunnable(itronSwiper,handler);
					new Thread(icRunnable).start();
				}
				//关闭窗口
				if (popPType.isShowing()) {
					popPType.dismiss();
				}
				if (popCardHelp!=null) {

				}
				//弹出提示刷卡
				if (popCardHelp==null) {
					View views = getLayoutInflater().inflate(R.layout.pay_sign, null);
					cancelCard = (TextView) views.findViewById(R.id.closeTV);
					popCardHelp = new PopupWindow(views, ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					popCardHelp.showAtLocation(mer_detial_back, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
					//取消
					cancelCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popCardHelp.dismiss();
						}
					});
				}
			}
		});
		//bluetooth
		bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bluetooth path: passes the amount as text (for example 12.5 becomes "12.5") plus
				// the Operator to the scanning screen. Operator must therefore be Serializable or
				// Parcelable.
				popPType.dismiss();
				Intent intent = new Intent(PayFragmentPageActivity.this,
						ScanningBluetoothActivity.class);
				intent.putExtra("num", num + "");
				intent.putExtra("operatorType", operatorType);
				startActivity(intent);
			}
		});


		mListView = (SwipeMenuListView) findViewById(R.id.pay_fragment_center_pay_type_listview);
		mAdapter = new AppAdapter(this);
		mListView.setAdapter(mAdapter);
		// 创建一个菜单创造者
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Every row gets the same single orange action, 180 dp wide and titled "确认收款".
			@Override
			public void create(SwipeMenu menu) {
				// 创建一个列表滑条item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// 滑条背景色
				openItem.setBackground(new ColorDrawable(Color
						.parseColor("#FC6746")));
				// 设置滑条具体宽度
				openItem.setWidth(dp2px(180));
				// 设置标题
				openItem.setTitle("确认收款");
				// 滑条文字大小
				openItem.setTitleSize(14);
				// 字体的颜色
				openItem.setTitleColor(Color.WHITE);
				// 添加一个按钮到菜单
				menu.addMenuItem(openItem);
			}
		};
		// 设置菜单创造者
		mListView.setMenuCreator(creator);
		// 设置条目监听事件
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			// Tapping the action does nothing. Returning false closes the menu.
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				switch (index) {
				case 0:
					break;
					}
			// false:close the menu; true:not close the menu
					return false;
				}
		});
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		// 侧滑出菜单时事件监听
		mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

			@Override
			public void onMenuOpen(int position) {
				// Opening a row's menu acts as the confirm gesture, and the menu is closed at
				// once. Only positions 0 to 2 react.
				if (position < 3 && position > -1) {
					mListView.smoothCloseMenu();
					// With the keyboard up and nothing typed, it is hidden before the empty-amount
					// message below.
					if (DecimalInputView.isShowKeyBoard) {
						if (pay_result.getText().toString().trim()
								.equals("")) {
							doClose();
						}
					}
					// An empty field gets the red placeholder "00.00". That exact placeholder is
					// caught by the next branch without reaching getsum.
					if (pay_result.getText().toString().trim().equals("")) {
						MyToast.ShowTost(PayFragmentPageActivity.this, "请输入金额！");
						pay_result.setText("00.00");
						pay_result.setTextColor(Color.parseColor("#FF0000"));
					} else if (pay_result.getText().toString().trim()
							.equals("00.00")) {
						MyToast.ShowTost(PayFragmentPageActivity.this, "请输入金额！");
					} else {

						// 金额大于0
						if (getsum() ) {
							//存储类型信息
							trans.setLogo(operatorList.get(position).getPayTypesCode());
							AndroidSessionUtils.put("tran",trans);
							operatorType = operatorList.get(position);

							// 支付类型中包含微信支付的时候处理微信支付
							if (operatorList.get(position) != null
									&& operatorList.get(position)
									.getPayTypesName().equals("微信收款")) {
								Intent intent = new Intent(
										PayFragmentPageActivity.this,
										WeiXinTypeActivity.class);
								intent.putExtra("amount", num + "");
								// 传递支付类型编码
								intent.putExtra("payType", operatorList
										.get(position).getPayTypesCode());
								// The WeChat path marks payActivity with "9". The two card paths
								// below store this activity object under the same key instead.
								AndroidSessionUtils.put("payActivity", "9");
								startActivity(intent);
							}

							// 判断支付类型包含会员收款的时候进行处理会员支付界面
							if (operatorList.get(position) != null
									&& operatorList.get(position)
									.getPayTypesName().equals("会员收款")) {
								Log.e("-----------------",operatorType.getPayTypesCode());
								operatorType.setPayTypesCode(operatorType.getPayTypesCode());

								AndroidSessionUtils.put("payActivity", PayFragmentPageActivity.this );
								// 弹出刷卡方式选择框
								if (popPType == null || !popPType.isShowing()) {
									popPType.showAtLocation(mer_detial_back,
											Gravity.BOTTOM | Gravity.LEFT, 0, 0);
								}
							}

							// 判断支付类型包含上门收款的时候进行处理上门收款界面
							if (operatorList.get(position) != null
									&& operatorList.get(position)
									.getPayTypesName().equals("上门收款")) {
								AndroidSessionUtils.put("payActivity",PayFragmentPageActivity.this );
								Log.e("-----------------",operatorType.getPayTypesCode());
								operatorType.setPayTypesCode(operatorType.getPayTypesCode());
								// 弹出刷卡方式选择框
								if (popPType == null || !popPType.isShowing()) {
									popPType.showAtLocation(mer_detial_back,
											Gravity.BOTTOM | Gravity.LEFT, 0, 0);
								}
							}
						}else {
							MyToast.ShowTost(PayFragmentPageActivity.this, "请输入金额！");
							pay_result.setText("00.00");
							pay_result.setTextColor(Color.parseColor("#FF0000"));
						}
					}

				}

			}

			@Override
			public void onMenuClose(int position) {
			}
		});

		// 为ListView设置条目监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final Context context = view.getContext();
			}
		});
			// The adapter was attached above but reads operatorList only when the list lays out,
			// so the rows added by init still appear.
			init();
		}

	/**
	 * The receiver is built once, with the handler and whichever swiper exists at that moment. It
	 * is then registered for headset plug and unplug broadcasts.
	 */
	public void registerServiceReceiver()
	{
		if(serviceReceiver == null)
			serviceReceiver = new ServiceReceiver(handler, itronSwiper);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(serviceReceiver, intentFilter);
	}

	/**
	 * Does nothing when no receiver is held. Clearing the field makes the next audio tap register
	 * a new receiver.
	 */
	public void unregisterServiceReceiver()
	{
		if(serviceReceiver != null)
		{
			unregisterReceiver(serviceReceiver);
			serviceReceiver = null;
		}
	}
	/**
	 * Releases the audio reader after a completed read. Nulling the field makes the next audio tap
	 * build a new swiper, listener and runnable.
	 */
	public void ThisFinsh() {
		if(itronSwiper !=null)
	{
        itronSwiper.deleteCSwiper();
		itronSwiper = null;
	}
}
	/**
	 * Releases the reader, then unregisters the headset receiver and the disconnect receiver that
	 * onCreate registered.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	    if(itronSwiper !=null)
	{
        itronSwiper.deleteCSwiper();
		itronSwiper = null;
	}
		unregisterServiceReceiver();
		unregisterReceiver(disconnectReceiver);
		}

	private void open(ApplicationInfo item) {}
	/**
	 * Shows one row per operatorList entry, with the position used as the item id.
	 */
	class AppAdapter extends BaseAdapter {

		private Activity context;

		public AppAdapter(Activity context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return operatorList.size();
		}

		@Override
		public Operator getItem(int position) {
			return operatorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A freshly inflated row gets the arrow image and a ViewHolder stored as its tag.
			// Recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(
						getApplicationContext(),
						R.layout.item_list_app, null);
				holder = new ViewHolder(convertView);
				CurrentAppOption.setViewImage(convertView.findViewById(R.id.item_list_img),R.drawable.shokuanjiantou);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Operator item = operatorList.get(position);

			// Icon by code: ZH001 shows WeChat, ZH002 or ZH003 shows member, and ZH004 or ZH005
			// shows card. A row with any other code keeps the icon already on the view.
			if ("ZH001".equals(item.getPayTypesCode())) {
				CurrentAppOption.setViewImage(holder.iv_icon, R.drawable.weixin);
			}
			if ("ZH002".equals(item.getPayTypesCode())||"ZH003".equals(item.getPayTypesCode())){
				CurrentAppOption.setViewImage(holder.iv_icon, R.drawable.huiyuan);
			}
			if ("ZH004".equals(item.getPayTypesCode())||"ZH005".equals(item.getPayTypesCode())) {
				CurrentAppOption.setViewImage(holder.iv_icon, R.drawable.shuaka);
			}
			CurrentAppOption.setViewString(holder.tv_name, item.getPayTypesName());
			return convertView;
		}

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_name;

			public ViewHolder(View view) {
				iv_icon = (ImageView) view
						.findViewById(R.id.item_list_app_icon);
				tv_name = (TextView) view
						.findViewById(R.id.item_list_app_text);
				view.setTag(this);
			}
		}
	}

	/**
	 * Receives numbered messages on the main thread and turns them into toasts, dialogs or screen
	 * changes.
	 */
	private  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reader ready: when the session holds no "signInfo", this shows the text and a
			// loading dialog, then starts the IC reading thread.
			case 1000:
				String str = (String) msg.obj;
				if (AndroidSessionUtils.get("signInfo") == null) {
					MyToast.ShowTost(PayFragmentPageActivity.this, str);
					MyToast.showDialog(PayFragmentPageActivity.this, "设备初始化", R.layout.mydialog_network_load);
					new Thread(icRunnable).start();
				}
				break;

				case 1004:
					AlertDialog.Builder ad = new AlertDialog.Builder(PayFragmentPageActivity.this);

					break;

				case 1002:
					String  toastText = (String) msg.obj;
					MyToast.ShowTost(PayFragmentPageActivity.this,toastText );
					break;
				// A card read finished. The Consumption gets the amount parsed by getsum (for
				// example "12.5") and goes to the password and signature screen. The help popup is
				// closed and the reader is released.
				case 1003:
					MyToast.dismissDialog();
					consumption = (Consumption)msg.obj;
					consumption.setAmount("" + num);
					Intent intent = new Intent(PayFragmentPageActivity.this, PasswordSignatureActivity.class);
					intent.putExtra("consumption",consumption);
					startActivity(intent);

					popCardHelp.dismiss();
					ThisFinsh();
					break;

				case 1005:
					MyToast.dismissDialog();
				 break;

				case 1008:
					MyToast.ShowTost(PayFragmentPageActivity.this,(String)msg.obj);
					break;
					// Replaces the current loading dialog with one showing the new text.
					case 1009:
						MyToast.dismissDialog();
						String dialogText = (String) msg.obj;
						MyToast.showDialog(PayFragmentPageActivity.this, dialogText, R.layout.mydialog_network_load);
						break;
			}
			super.handleMessage(msg);
		}
	};

	/*
	 * 连接断开的广播
	 */
	private  BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyToast.dismissDialog();
			Toast.makeText(PayFragmentPageActivity.this, "连接断开", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Wires the back and scan buttons, sets the title, and builds the rows from the logged-in
	 * operator's list. Every ZH001 entry becomes a "微信收款" row. Only the first ZH002 or ZH003
	 * becomes "会员收款", and only the first ZH004 becomes "上门收款". Other codes are skipped. For
	 * example, [ZH002, ZH003, ZH001, ZH004, ZH004] gives the rows member (ZH002), WeChat, then
	 * door (the first ZH004).
	 */
	private void init() {
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		findViewById(R.id.imageView1).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "收款");

		boolean type_one =false;
		boolean type_two = false;
		OperatorLogin op = (OperatorLogin) AndroidSessionUtils
				.get("operatorLogin");
			if (op != null && op.getList() != null) {
				for (int i = 0; i < op.getList().size(); i++) {

					String code = op.getList().get(i).getPayTypesCode();
					// operatorType ends up as the last entry in the login list, even when that
					// entry was skipped, until a swiped row replaces it with that row's entry.
					operatorType =  op.getList().get(i);
					if ("ZH001".equals(code))
					{
						operatorType.setPayTypesName("微信收款");
						operatorList.add(operatorType);
					}
					if("ZH002".equals(code)||"ZH003".equals(code)){
						if(type_one==false){
							operatorType.setPayTypesName("会员收款");
							operatorList.add(operatorType);
							type_one =true;
						}
					}
					if ("ZH004".equals(code)) {
						if(type_two==false){
							operatorType.setPayTypesName("上门收款");
							operatorList.add(operatorType);
							type_two = true;
						}
					}
					}
				}
		}

	/**
	 * Each time the screen starts, num goes back to 0. An empty field gets the red placeholder and
	 * the keyboard is closed, and then the field is clicked.
	 */
	@Override
	public void onStart() {
		num = 0.00;
		if (pay_result.getText().toString().trim() != "00.00") {
			if (pay_result.getText().toString().trim().equals("")) {
				pay_result.setText("00.00");
				pay_result.setTextColor(Color.parseColor("#FF0000"));
				doClose();
			}
		}

		super.onStart();
		pay_result.performClick();

	}
	/**
	 * Runs unless both popups are showing at once. It hides the keyboard, dismisses both popups,
	 * calls appDing and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (!popJine.isShowing() || !popPType.isShowing()) {
			if (pay_result != null) {
				pay_result.hideKeyboard();
			}
			if (popJine != null) {
				popJine.dismiss();
			}
			if( popPType != null){
				popPType.dismiss();
			}
			CurrentAppOption.appDing();
			finish();
		}
	}

	// true:金额大于0
	private boolean getsum() {

		// 得到输入的值，给它去掉单位并转换成double类型
		amountText = pay_result.getText().toString();
		// Only the "￥" sign is removed, so the rest of the text must be a plain decimal number for
		// parsing.
		amountText = amountText.replaceAll("￥", "");
		// num is kept in a field because the WeChat and Bluetooth intents and handler message 1003
		// read it later.
		num = Double.parseDouble(amountText);
		if (num > 0) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Also resets the static isShowKeyBoard flag, which onMenuOpen reads to decide whether to
	 * close the keyboard.
	 */
	public void doClose() {
		if(pay_result!=null){
		pay_result.hideKeyboard();
		DecimalInputView.isShowKeyBoard = false;
		}
	}

	/**
	 * Converts dp to pixels with the current density, truncated. For example, 180 dp at density
	 * 2.0 gives 360 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The action_left and action_right items switch which way rows swipe open. Other items go to
	 * the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_left) {
			mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
			return true;
		} else if (id == R.id.action_right) {
			mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The back button behaves like the back key. The scan icon opens CaptureActivity for a result
	 * with request code 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mer_detial_back:
				onBackPressed();
				break;
			case R.id.imageView1:
				Intent intent = new Intent(PayFragmentPageActivity.this, CaptureActivity.class);
				startActivityForResult(intent, 0);
				break;
			default:
				break;

		}
	}
	}
