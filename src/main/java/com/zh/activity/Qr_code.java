/*
 * Shows the user's personal QR-code poster and shares an invitation link through WeChat. onCreate
 * loads the QR image from a server URL built from the customer number, plus the rounded avatar and
 * the user name. It then registers the WeChat API and creates the QQ instances. The share button
 * opens a button-less action sheet whose two panel icons call wechatShare. wechatShare builds a
 * web-page message with an 80x80 JPEG thumbnail and sends it to a chat or the timeline. QQ login
 * and share report to listeners that discard their results; onActivityResult forwards replies to
 * the Tencent SDK, and onDestroy recycles the thumbnail bitmaps.
 */
package com.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.alertview.TransparentAlertView;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zh.R;
import com.zh.common.HttpSender;
import com.zh.model.AllBaseActivity;

import java.io.ByteArrayOutputStream;

public class Qr_code extends AllBaseActivity implements View.OnClickListener
{
	/**
	 * Action sheet with no buttons of its own; its only content is the WeChat panel added in
	 * initView.
	 */
	TransparentAlertView mAlertView;
	/**
	 * bmp and thumbBitmap hold the last decoded share icon and its thumbnail; each share replaces
	 * them, and onDestroy recycles whatever they hold at the end.
	 */
	private Bitmap bmp;
	private Bitmap thumbBitmap;
	public String mAppid = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	private UserInfo mInfo;
	public QQAuth mQQAuth;

	IUiListener tencentLoginListener;
	IUiListener tencentShareListener;

	IWXAPI wxAPI;
	private DisplayImageOptions options, options_two;
	/**
	 * Built when the activity object is created, so it uses the customer number MyApplication
	 * holds at that moment.
	 */
	String qr_code_url = MyApplication.getInstance().getString(R.string.server_url) + "mpos/createQrCode.action?customerNo=" + MyApplication.getInstance().customerno;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code);
		init();
		initView();
		wxAPI = WXAPIFactory.createWXAPI(this, HttpSender.WX_APP_ID, false);
		// The app id is registered with WeChat here, before wechatShare calls sendReq.
		wxAPI.registerApp(HttpSender.WX_APP_ID);

		mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		mTencent = Tencent.createInstance(mAppid, this);
		// Shared by the QQ share calls and onActivityResult; it calls toString on a success result
		// and ignores errors and cancels.
		tencentShareListener = new IUiListener()
		{
			@Override
			public void onComplete(Object arg0)
			{
				arg0.toString();
			}

			@Override
			public void onError(UiError arg0)
			{

			}

			@Override
			public void onCancel()
			{

			}
		};
		// Builds an android.resource URI of the form package/type/entry that points at the qr_code
		// drawable.
		uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.qr_code) + "/"
						+ getResources().getResourceTypeName(R.drawable.qr_code) + "/"
						+ getResources().getResourceEntryName(R.drawable.qr_code));
	}

	private void initView()
	{
		CurrentAppOption.setViewString(super.findViewById(R.id.bar_title_text), "我的专属海报");
		CurrentAppOption.fixViewSizeDesign(super.findViewById(R.id.qr_head_img), 360, 0, null, null);
		CurrentAppOption.fixViewSizeDesign(super.findViewById(R.id.qr_code_img), 410, 410, null, new int[]
		{ 0, 370, 0, 0 });
		CurrentAppOption.fixViewSizeDesign(super.findViewById(R.id.content_row), 100, 0, null, new int[]
		{ 0, 800, 0, 0 });

		// Both button arrays are empty, so the sheet shows only the title and the extra view added
		// below.
		mAlertView = new TransparentAlertView("分享", null, null, new String[]
		{}, new String[]
		{}, this, TransparentAlertView.Style.ActionSheet, null);

		View rootView = LayoutInflater.from(this).inflate(R.layout.fustore_bottom_panel, null);
		CurrentAppOption.setViewImage(rootView.findViewById(R.id.weixin_haoyou_share), R.drawable.wechat);
		CurrentAppOption.setViewImage(rootView.findViewById(R.id.weixin_pengyou_share), R.drawable.friend_pc);
		
		mAlertView.addExtView(rootView);
		// Both icons route to onClick, which calls wechatShare with flag 0 for the first and 1 for
		// the second.
		rootView.findViewById(R.id.weixin_haoyou_share).setOnClickListener(this);
		rootView.findViewById(R.id.weixin_pengyou_share).setOnClickListener(this);
		
		CurrentAppOption.fixTextSize(rootView.findViewById(R.id.weixin_share_text), 30, 0, Color.BLACK);
		CurrentAppOption.fixTextSize(rootView.findViewById(R.id.weixin_pengyou_text), 30, 0, Color.BLACK);
	}

	private void init()
	{
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. options is for the QR
		// image; options_two adds in-sample scaling and a rounded-corner displayer with radius 90
		// for the avatar.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		options_two = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(90)).build();

		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		findViewById(R.id.qr_code_fenxiang).setOnClickListener(this);
		CurrentAppOption.displayURL((ImageView) findViewById(R.id.qr_code_img), imageLoader, options, qr_code_url);

		// The avatar is requested only when a non-empty URL is stored; otherwise the view keeps
		// what the layout gives it.
		if (MyApplication.getInstance().url != null && MyApplication.getInstance().url.length() > 0)
		{
			CurrentAppOption.displayURL((ImageView) super.findViewById(R.id.qr_code_head_icon), imageLoader, options_two, MyApplication.getInstance().url);
		}

		CurrentAppOption.setViewString(super.findViewById(R.id.qr_code_head_name), MyApplication.getInstance().usernametext);
		CurrentAppOption.setViewImage(super.findViewById(R.id.qr_code_fenxiang), R.drawable.fenxiangzhuyongjin);
	}

	@Override
	public void onBackPressed()
	{
		// Finishes directly instead of calling super, after CurrentAppOption.appDing().
		CurrentAppOption.appDing();
		Qr_code.this.finish();
	}

	@Override
	protected void onDestroy()
	{
		// Recycling frees the pixel memory of the last icon and thumbnail, and nulling the fields
		// keeps anything from touching the recycled bitmaps.
		if (bmp != null)
		{
			bmp.recycle();
			bmp = null;
		}
		if (thumbBitmap != null)
		{
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes to the Tencent SDK with the share listener; request code 10100 is also
		// passed to handleResultData.
		Tencent.onActivityResultData(requestCode, resultCode, data, tencentShareListener);
		if (requestCode == 10100)
		{
			Tencent.handleResultData(data, tencentShareListener);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.mer_detial_back:
			{
				onBackPressed();
				break;
			}
			case R.id.weixin_haoyou_share:
			{
				wechatShare(0);
				break;
			}
			case R.id.weixin_pengyou_share:
			{
				wechatShare(1);
				break;
			}
			case R.id.qr_code_fenxiang:
			{
				mAlertView.show();
				break;
			}
		}
	}

	/**
	 * flag 0 sends to a WeChat chat and any other value to the timeline, where the title is
	 * replaced by the description text. The link carries the customer number as its state
	 * parameter. The transaction is the current time in milliseconds, so requests made in
	 * different milliseconds get different ids.
	 */
	private void wechatShare(int flag)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getString(R.string.server_url) + "mpos/getAuthCode.action?state=" + MyApplication.getInstance().customerno;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "它的强大超乎你的想象";
		msg.description = "2016最火爆的赚钱方式，最持久的分润收益，你还在等什么？";
		if (flag == 1) msg.title = "2016最火爆的赚钱方式，最持久的分润收益，你还在等什么？";
		// thumbData is null when decoding or compressing fails, and the message is still sent.
		msg.thumbData = getByteArrayForResource(this, R.drawable.shearicon);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxAPI.sendReq(req);
	}

	/**
	 * Decodes the resource into bmp and turns it into thumbnail bytes; any exception is printed
	 * and null is returned.
	 */
	public byte[] getByteArrayForResource(Context context, int resId)
	{
		byte[] bytes = null;
		try
		{
			bmp = BitmapFactory.decodeResource(context.getResources(), resId);
			bytes = getBitmapBytes(bmp, false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Starts QQ login only when the stored session is not valid; after login it fetches the user
	 * info with the new token and only calls toString on the result.
	 */
	public void QQlogin()
	{
		if (!mQQAuth.isSessionValid())
		{
			tencentLoginListener = new IUiListener()
			{
				@Override
				public void onComplete(Object arg0)
				{
					arg0.toString();
					mInfo = new UserInfo(Qr_code.this, mQQAuth.getQQToken());
					mInfo.getUserInfo(new IUiListener()
					{
						@Override
						public void onComplete(Object arg0)
						{
							arg0.toString();
						}

						@Override
						public void onError(UiError arg0)
						{

						}

						@Override
						public void onCancel()
						{

						}
					});

				}

				@Override
				public void onError(UiError arg0)
				{

				}

				@Override
				public void onCancel()
				{

				}
			};
			mTencent.login(this, "all", tencentLoginListener);
		}
	}

	private void onClickShare()
	{
		// Sends a default QQ share with a fixed title, summary, target link and app name,
		// reporting to the share listener.
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "样例商城");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "成为推介人");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.baidu.com/");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "测试应用222222");
		mTencent.shareToQQ(this, params, tencentShareListener);
	}

	private void onShareImage()
	{
		// Sends an image-type QQ share with a null app name; results go to the share listener.
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, null);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		int qqShareType = 1;
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, qqShareType);

		mTencent.shareToQQ(this, params, tencentShareListener);
	}

	// 微信分享小图标
	public byte[] getBitmapBytes(Bitmap bitmap, boolean paramBoolean)
	{
		// Takes the top-left square whose side is the bitmap's shorter edge, scales it into an
		// 80x80 RGB_565 bitmap and JPEG-encodes it at quality 100; a 200x120 icon gives the
		// 120x120 square from (0,0). paramBoolean is not read, and if closing the stream throws,
		// null is returned.
		thumbBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumbBitmap);
		int width;
		int height;
		if (bitmap.getHeight() > bitmap.getWidth())
		{
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		}
		else
		{
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}
		Rect srcRect = new Rect(0, 0, width, height);
		Rect dstRect = new Rect(0, 0, 80, 80);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		byte[] bytes = outputStream.toByteArray();
		try
		{
			outputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bytes = null;
		}
		return bytes;
	}
}
