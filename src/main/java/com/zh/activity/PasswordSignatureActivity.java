/*
 * Collects a customer's signature and six-digit card password for a card purchase, then posts both
 * to the server and opens a result page. onCreate finds the views, shows the amount from the
 * Consumption passed in the intent, starts location and prepares a white bitmap that touch moves
 * draw on. Confirm needs a drawn signature and opens a password dialog; a six-digit entry starts
 * GetDataAsyncTask, which sends card data, the PIN, location and the signature as PNG off the main
 * thread. Its result either opens PayResultPageActivity and finishes this screen, or shows a toast
 * and clears the password so the steps can be repeated.
 */
package com.zh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.KeyBoardRectAlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.lx.helper.BaiduLocation;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.ImageCompress;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.Consumption;
import com.zh.model.message.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PasswordSignatureActivity extends AllBaseActivity implements View.OnClickListener, View.OnTouchListener {

	private LinearLayout ll_card;
	private LinearLayout ll_pass;
	private EditText et_password;
	private ImageView iv_pic;
	private TextView tv_card;
	private TextView tv_money;
	private TextView sure_to_pay;
	private TextView tv_confirm;
	private ProgressDialog progressDialog;
	/**
	 * Single bitmap shared by the drawing canvas, the iv_pic preview and the upload, so what is
	 * shown is exactly what is sent.
	 */
	private Bitmap baseBitmap;
	private Canvas canvas;
	private Paint paint;
	private ImageView iv_clear;
	/**
	 * Null or empty means no password is held, which is the only state in which confirm may open
	 * the dialog.
	 */
	private String passWord;
	private Context context;
	private ImageView tran_detial_back;
	private PayFragmentPageActivity.Tran tran;
	/**
	 * Becomes true once a touch move goes more than 2 pixels on either axis; the clear button
	 * resets it, and confirm refuses to continue while it is false.
	 */
	private Boolean flag = false;
	private BaiduLocation mLocation;
	private KeyBoardRectAlertView mAlertView;
	private ImageView reput;
	/**
	 * initView must run before setData and the bitmap setup, because both use views it finds
	 * (tv_money, iv_pic).
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password_signature);
		context = PasswordSignatureActivity.this;
		initView();
		setData();
		setListener();

		// 获取DisplayMetrics对象
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	//取得分辩率、熟度
		//创建一个长宽并且自定义配置的位图。
		baseBitmap=Bitmap.createBitmap(dm.widthPixels, dm.heightPixels/2, Bitmap.Config.ARGB_8888);
		//背景图片
		canvas=new Canvas(baseBitmap);
		canvas.drawColor(Color.WHITE);
		paint=new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3f);
		canvas.drawBitmap(baseBitmap, new Matrix(), paint);
		iv_pic.setImageBitmap(baseBitmap);


	}


	/**
	 * Finds the views, reads the session's tran and builds the password dialog that onClick later
	 * shows and reads from.
	 */
	private void initView() {
		View view = this.getLayoutInflater().inflate(R.layout.pw_weixin_password,null);
		reput = (ImageView) view.findViewById(R.id.input_quxiao);
		final TextView textView = (TextView) view.findViewById(R.id.input_title);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textView.setText("=----");
			}
		});
		reput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("ssss0","sssssssssssssssssss");
				mAlertView.dismiss();
			}
		});
		// Read from the session under "tran"; its logo is sent as payTypesCode.
		tran = (PayFragmentPageActivity.Tran) AndroidSessionUtils.get("tran");
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_money = (TextView) findViewById(R.id.tv_money);
		sure_to_pay = (TextView) findViewById(R.id.sure_for_pay);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "确认收款");
		//弹框

		mAlertView = new KeyBoardRectAlertView("", "", "", null,"取消", new String[]{"确定"}, null, this, KeyBoardRectAlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				// The item listener only dismisses; no request is sent from here.
				mAlertView.dismiss();
			}
		}).setCancelable(true).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
			}
		});

		// The dialog is handed the sure_for_pay view, whose case in onClick reads and checks the
		// entered password.
		mAlertView.setCallBackClickView(findViewById(R.id.sure_for_pay));
	}


	/**
	 * 给控件设置数据
	 */
	private void setData() {

		// The intent must carry a Consumption under "consumption" with a numeric amount, or the
		// lines below fail; e.g. an amount of "12.5" is shown as ￥12.50元.
		consumption = (Consumption)getIntent().getSerializableExtra("consumption");
		DecimalFormat df=new DecimalFormat("0.00");
		tv_money.setText("￥"+df.format(Double.valueOf(consumption.getAmount()))+"元");
		mLocation =new BaiduLocation(this); //配置百度定位
		mLocation.start();
	}
	
	/**
	 * 给控件设置监听事件
	 */
	private void setListener() {
		tv_confirm.setOnClickListener(this);
		sure_to_pay.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		iv_pic.setOnTouchListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back returns to the pay page explicitly and finishes this one, after stopping location
		// updates.
		Intent intent = new Intent(PasswordSignatureActivity.this, PayFragmentPageActivity.class);
		startActivity(intent);
		mLocation.stop();
		CurrentAppOption.appDing();
		finish();
	}
	@Override
	protected void onDestroy() {
		// Location updates stop and the bitmaps are recycled when the activity is destroyed, and
		// the fields are set to null so they are not used after recycling.
		mLocation.stop();
		if (null!=baseBitmap){
			baseBitmap.recycle();
			baseBitmap = null;
		}
		if (null!= ImageCompress.tmp){
			ImageCompress.tmp.recycle();
			ImageCompress.tmp = null;
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		case R.id.iv_clear:
			flag = false;
			// Clearing paints white over the same bitmap rather than making a new one, and resets
			// flag so a new signature is required.
			canvas.drawColor(Color.WHITE);
			iv_pic.setImageBitmap(baseBitmap);
			break;
		case R.id.tv_confirm:
			// Confirm opens the password dialog only after a signature is drawn and while no
			// password is held yet; a failed send clears it, so the merchant can retry.
			if (flag){
				if (passWord == null || passWord.length() == 0){
					mAlertView.show();
				}
			}else {
				Toast.makeText(this,"必须签名",Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.sure_for_pay:
			// Six digits are asked for, and anything shorter is refused before the request is
			// sent; it is not kept, so 确认 opens the dialog again.
			passWord = mAlertView.getInputPassword(6);
			if (passWord.length() < 6){
				Toast.makeText(this,"密码位数不正确",Toast.LENGTH_LONG).show();
				passWord = null;
			}else {
				mAlertView.dismiss();
				new GetDataAsyncTask().execute(consumption.getCustomerNo());
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Last touch point; each move draws from here and then moves it to the current point, so
	 * strokes are chains of short segments.
	 */
	private int startX;
	private int startY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke starts at the down point, so no line joins it to the previous stroke.
			startX = (int) event.getX();
			startY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int stopX = (int) event.getX();
			int stopY = (int) event.getY();
			// Small jitter is ignored: a move from (10,10) to (11,12) differs by 1 and 2, so it
			// sets nothing and, while flag is false, draws nothing.
			if(Math.abs(stopX - startX) > 2 || Math.abs(stopY - startY) > 2 ){
				flag = true;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			if (flag){
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			startX = (int) event.getX();
			startY = (int) event.getY();
			// The preview is reset after each move so the view shows the newly drawn segment.
			iv_pic.setImageBitmap(baseBitmap);
			break;
		default:
			break;
		}
		//返回是否让当前事件消化掉
		return true;
	}

	/**
	 * 把bitmap转换成byte数组
	 * @param bm
	 * @return
	 * @throws IOException
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) throws IOException {
		// The signature is encoded as PNG into memory; these bytes are what the request uploads as
		// "sign".
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] tmp = baos.toByteArray();
		baos.flush();
		baos.close();
		return tmp;
	}

	/**
	 * 消费请求
	 */
	public class GetDataAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs on the main thread when the task is created in onClick, so the progress dialog is
		 * shown before the work starts.
		 */
		public GetDataAsyncTask() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在交易...");
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent arg2) {
					// The back key is consumed, so the dialog cannot be closed while the request
					// is running; it is closed only in onPostExecute.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
			progressDialog.show();
			// Re-reads the dialog input, so the pin sent is whatever the dialog holds at this
			// moment.
			passWord = mAlertView.getInputPassword(6);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Card fields come from the Consumption; track3, cardHolder and requestId are sent as
			// empty strings.
			Map<String, Object> requestData = new HashMap<String, Object>();

			requestData.put("customerNo", MyApplication.getInstance().customerno);
			// 必传数据
			requestData.put("posCati", consumption.getPosCati());
			requestData.put("posSn", consumption.getPosSn());
			requestData.put("pan", consumption.getPan());
			requestData.put("track2", consumption.getTrack2());
			requestData.put("track3", "");
			requestData.put("pin", passWord);
			requestData.put("currencyType", consumption.getCurrency_type());
			requestData.put("amount", consumption.getAmount());
			Log.e("money---------",consumption.getAmount());
			Log.e("money---------",tv_money.getText().toString());
			requestData.put("cardSequenceNo", consumption.getCardSequenceNo());
			requestData.put("icSystemRelated", consumption.getIcSystemRelated());

			// 非必传数据
			requestData.put("dateExpiration", consumption.getDateExpiration());

			// Location is taken from the application-wide store under "location" and sent as-is.
			Object location = MyApplication.getInstance().get(
					"location");
			requestData.put("location", location);
			requestData.put("cardHolder", "");
			requestData.put("requestId", "");
			requestData.put("payTypesCode", tran.getLogo());
			
			if(!et_password.getText().toString().trim().equals("")){
			}
			

			String resultString = "";

			// Any failure here, in PNG encoding or in the post, leaves resultString empty, which
			// onPostExecute handles as a network failure.
			try {
				HttpPostUtil httPostUtil = new HttpPostUtil(
						HttpPostUtil.HttpMethod.POST, "purchase");
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				resultString = httPostUtil.doPost("sign",Bitmap2Bytes(baseBitmap));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			// Success needs two codes of "00": the outer response code and the one in the decoded
			// Purchase; the message comes from the outer info on success or outer failure, and
			// from the purchase reason when only the inner code fails.
			if (result != null && !result.isEmpty()) {
				try {
					ResultData r = JacsonUtils.json2T(result, ResultData.class);
					Intent intent = new Intent(PasswordSignatureActivity.this,
							PayResultPageActivity.class);
					String reqData = RequestParamsUtil.parseResponseData(r
							.getResponseData());
					// The Purchase is decoded before either code is checked, so bad response data
					// ends in the catch branch whatever the outer code is.
					Purchase purchase = JacsonUtils.json2T(reqData,
							Purchase.class);
					// Stored in the session before the result page starts, so that page can read
					// it under "purchase".
					AndroidSessionUtils.put("purchase", purchase);

					if ("00".equals(r.getResponseCode())) {
						if ("00"
								.equals(purchase.getResponseCode())) {
							intent.putExtra("flag", true);
							intent.putExtra("result",
									r.getResponseInfo());

						} else {
							intent.putExtra("flag", false);
							intent.putExtra("result",
									purchase.getReason());
						}
						mLocation.stop();
						startActivity(intent);
						progressDialog.dismiss();
					} else {
						intent.putExtra("flag", false);
						intent.putExtra("result", r.getResponseInfo());
						mLocation.stop();
						startActivity(intent);
						progressDialog.dismiss();
					}
					// Every parsed result leaves this screen, so back from the result page does
					// not return to a used signature and PIN.
					finish();

				} catch (Exception e) {
					Toast.makeText(PasswordSignatureActivity.this,
							"返回json数据格式错误~", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					// Clearing the password lets confirm open the dialog again for another try
					// with the same signature.
					passWord = null;
				}
			} else {
				Toast.makeText(PasswordSignatureActivity.this,
						"请检查网络连接~然后重新登录", Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
				passWord = null;
			}
		}
	}
	/**
	 * Set in setData and read by onClick and the task; every step that uses it assumes it is not
	 * null.
	 */
	private Consumption consumption;
}
