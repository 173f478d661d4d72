/*
 * Builds the home screen of a shop app: a grid of eight channel cells (six titled, two blank), a
 * three-image banner, an avatar and three icon buttons. Grid and icon taps are routed by login
 * state and by two session objects, "customerInfo" and "operatorLogin", read through
 * AndroidSessionUtils. Every navigation starts an activity and then calls content.mainFinish().
 * GetBindState and GetIdAuthState refresh the session objects on create and resume.
 * GetDataAsyncTask re-reads the customer from the server and posts a flag message to handler,
 * which makes the final choice, so handler must exist before that task runs.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.DrawableProvider;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.LocalImageHolderView;
import com.example.topnewgrid.view.ChannelItem;
import com.example.topnewgrid.view.DragAdapter;
import com.example.topnewgrid.view.DragGrid;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zh.R;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.message.CustomerInfo;
import com.zh.model.message.OperatorLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMainFragment  extends Fragment implements View.OnClickListener{
	public DragGrid dg;
	ListView mListView;
	BaseAdapter mAdapter;
	/**
	 * Each entry is read by addGuideImage as {drawable id, left margin, top margin}.
	 */
	ArrayList<int[]> GuidImageList=new ArrayList<int[]>();//引导图集合
	public DisplayImageOptions options;
	/**
	 * Set in onCreateView by casting getActivity(). Each navigation branch calls its mainFinish()
	 * after startActivity.
	 */
	private HomePageFragmentActivity content;
	/**
	 * The audit dialog last shown. The grid and icon handlers and showMessageWindows each build a
	 * new one, so it always shows the current state and reject reason.
	 */
	private AlertView mAlertView;//防止多次new
	
	private ConvenientBanner convenientBanner;
	/**
	 * Drawable ids the banner pages. init clears and refills it, and Clear empties it.
	 */
	private ArrayList<Integer> localImages = new ArrayList<Integer>();
    public List<ChannelItem> channelList;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		View v=inflater.inflate(R.layout.home_page_fragment_gridview, container, false);
		
		dg =  (DragGrid) v.findViewById(R.id.home_main_page_fragment_gridview_draggrid);
		
		//获取数据
		channelList = new ArrayList<ChannelItem>();
        // The click handler finds a tapped cell by looking for a child view tagged with one of
        // these title strings, so a title changed here must also change in onItemClick.
        channelList.add(new ChannelItem(1, "开店认证", 1, 0,R.drawable.kaidianrenzheng));
        channelList.add(new ChannelItem(2, "店铺管理", 2, 0,R.drawable.maidianguanli));
        channelList.add(new ChannelItem(3, "优惠券", 3, 0,R.drawable.youhuiquan));
        channelList.add(new ChannelItem(4, "创业贷款", 4, 0,R.drawable.chuangyedaikuan));
        channelList.add(new ChannelItem(5, "麦信用", 5, 0,R.drawable.maixinyong));
        channelList.add(new ChannelItem(6, "会员管理", 6, 0,R.drawable.icon_huiyuan));
        //点亮希望栏begin
        channelList.add(new ChannelItem(7, "", 7, 0,0));
        channelList.add(new ChannelItem(8, "", 8, 0,0));
        //点亮希望栏end
		content
		= (HomePageFragmentActivity) getActivity();
		//获取绑定账户状态
		new GetBindState().execute("");
		mAdapter = new DragAdapter(getActivity(), channelList);
		
		//设置适配器
		dg.setAdapter(mAdapter);
		// The only receiver of GetDataAsyncTask results. what is the flag passed to that task: 22
		// opens the payment page and 33 the member card page, but only when the refreshed ID audit
		// state is "Y". Any other result goes to showMessageWindows.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 22:
					 // On "ERROR" the dialog reads customerInfo, which GetDataAsyncTask has just
					 // refreshed when the reply parsed. Its audit state then comes from the fresh
					 // response.
					 if("ERROR".equals(msg.obj)){//未认证时 显示对话框
						//界面提示操作
						showMessageWindows();
						return;
					 }else if("SUCCESS".equals(msg.obj)){
						 //已认证 跳到收钱页面
						startActivity(new Intent(getActivity(),PayFragmentPageActivity.class));
	    		        content.mainFinish();
	    		        return;
					 }
				// A flag 22 or 33 message with any obj other than "ERROR" or "SUCCESS" falls
				// through to super.handleMessage with no navigation.
				break;
				case 33:
					if("ERROR".equals(msg.obj)){//未认证时 显示对话框
						//界面提示操作
						showMessageWindows();
						return;
					 }else if("SUCCESS".equals(msg.obj)){
						 //已认证 跳到储值卡页面
						 Intent intent=new Intent(getActivity(),MemberCardQueryActivity.class);
						 startActivity(intent);
		    		     content.mainFinish();
						 return;
						}
				
				break;
				}
				// Only other flags, or unmatched statuses, get here. The returns above skip it.
				super.handleMessage(msg);
			}
		};
		// init creates convenientBanner, which Clear later relies on. initViews then sizes the
		// views that init filled.
		init(v);
		initViews(v);
		v.findViewById(
				R.id.home_main_page_fragment_login_head_img).setOnClickListener(this);
		dg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The checks run in order and each match overwrites tagName, so if a cell held
				// several of these tags the last match would win.
				String tagName = "";
				if(arg1.findViewWithTag("开店认证")!=null){
					tagName = "开店认证";
				}
				if(arg1.findViewWithTag("店铺管理")!=null){
					tagName = "店铺管理";
				}
				if(arg1.findViewWithTag("优惠券")!=null){
					tagName = "优惠券";
				}
				if(arg1.findViewWithTag("创业贷款")!=null){
					tagName = "创业贷款";
				}
				if(arg1.findViewWithTag("设备管理")!=null){
					tagName = "设备管理";
				}
				if(arg1.findViewWithTag("领取设备")!=null){
					tagName = "领取设备";
				}
				if(arg1.findViewWithTag("麦信用")!=null){
					tagName = "麦信用";
				}
				if(arg1.findViewWithTag("会员管理")!=null){
					tagName = "会员管理";
				}
				// Proceeds only when customerno is non-null and non-empty; the length check is
				// what rejects an empty string. Anyone else goes to the login screen in the else
				// branch.
				if(MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno!=""&&MyApplication.getInstance().customerno.length()!=0){
					CustomerInfo info = (CustomerInfo) AndroidSessionUtils
							.get("customerInfo");
					OperatorLogin  ol = (OperatorLogin) AndroidSessionUtils.get("operatorLogin");
					// With no customerInfo in the session the tap does nothing. When customerInfo
					// is present, operatorLogin must also be present, because ol is dereferenced
					// without a check.
					if(info != null){
						Log.e("idCard0", info.getIsIdAuth());
						Log.e("isIdAuth0", info.getIsIdAuth());
						// With a bound account, an ID state of "N" or "REJECT" is handled here and
						// returns, so the priority chain below never sees a bound account in those
						// states.
						if("Y".equals(ol.getIsBindAcc())){
							if(info.getIsIdAuth().equals("N")){
								
								Log.e("transfer", "1111");
								Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
								intent.putExtra("backActivity", "HomePageFragmentActivity");
								startActivity(intent);
				    		    content.mainFinish();
				    		    return;
							}else if(info.getIsIdAuth().equals("REJECT")){
									mAlertView = new AlertView("审核拒绝", ""+info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
										public void onItemClick(Object o,int position){
											 mAlertView.dismiss();
											//界面提示操作
											Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
											intent.putExtra("backActivity", "HomePageFragmentActivity");
											startActivity(intent);
							    		    content.mainFinish();
									}
								});
									mAlertView.show();
									return;
							}
						}
						// Priority chain, first match wins: shop not open-authorized; then open
						// but the operator ID state is not "BIND" and the account is unbound; then
						// customer ID "N" or "REJECT"; only then the tapped cell. For example
						// isOpenAuth "Y", operator isIdAuth "BIND", customer isIdAuth "Y" falls
						// through to the tag dispatch.
						if(!"Y".equals(ol.getIsOpenAuth())){
							Intent intent=new Intent(content, AuthenticationShopIdActivity.class);
							startActivity(intent);
			    		    content.mainFinish();
						}else if("Y".equals(ol.getIsOpenAuth()) && (!"BIND".equals(ol.getIsIdAuth())) && (!"Y".equals(ol.getIsBindAcc()))){
							//跳到银行卡绑定页面
							Log.e("common", "running1");
							Intent intent=new Intent(content,AuthenticationShopBindAccountActivity.class);
							intent.putExtra("backActivity", "HomePageFragmentActivity");
							intent.putExtra("title", "绑定结算卡");
							startActivity(intent);
			    		    content.mainFinish();
						}else if("N".equals(info.getIsIdAuth())){
							Log.e("common", "running0"); 
							Intent intent=new Intent(content,AuthenticationDetailedActivity.class);
							intent.putExtra("backActivity", "HomePageFragmentActivity");
							startActivity(intent);
			    			content.mainFinish();
						}else if("REJECT".equals(info.getIsIdAuth())){
							Log.e("common", "running2");
							mAlertView = new AlertView("审核拒绝", ""+info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
								public void onItemClick(Object o,int position){
									 mAlertView.dismiss();
										//界面提示操作
										Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
										intent.putExtra("backActivity", "HomePageFragmentActivity");
										startActivity(intent);
						    		    content.mainFinish();
								}
							});
								mAlertView.show();
						}else if(tagName!=null&&tagName.length()>0){
							if("开店认证".equals(tagName)){
								// An open-authorized shop sees the result page with result "true".
								// Otherwise the flow restarts at the shop ID step.
								if("Y".equals(ol.getIsOpenAuth())){
									Intent intent=new Intent(content,AuthenticationShopResultActivity.class);
									intent.putExtra("result", "true");
									intent.putExtra("message", "");
									intent.putExtra("title", "开店认证");
									startActivity(intent);
					    		    content.mainFinish();
								}else{
									Intent intent=new Intent(content, AuthenticationShopIdActivity.class);
									
									startActivity(intent);
				    		        content.mainFinish();
								}
								
							}else if("店铺管理".equals(tagName)){
								startActivity(new Intent(content,FuStoreActivity.class));
			    				content.mainFinish();
							}else if("优惠券".equals(tagName)){
								startActivity(new Intent(content,DiscountActivity.class));
			    				content.mainFinish();
							}else if("创业贷款".equals(tagName)){
								
								startActivity(new Intent(content,E_loan.class));
			    		        content.mainFinish();
							}else if("设备管理".equals(tagName)){
								startActivity(new Intent(content,Eq_manage.class));
		    		            content.mainFinish();
							}else if("新品发布".equals(tagName)){
								
								startActivity(new Intent(content,DebitCardActivity.class));
		    		            content.mainFinish();
							}else if("福店课堂".equals(tagName)){
								// 暂无对应页面，不做处理
							}else if("领取设备".equals(tagName)){
								
								startActivity(new Intent(content,PosEquipmentGetActivity.class));
		    		            content.mainFinish();
							}else if("麦信用".equals(tagName)){
								
								Intent intent =new Intent(content,ShopCreditInfoActivity.class);
								intent.putExtra("backActivity", "HomePageMainFragment");
								startActivity(intent);
		    		            content.mainFinish();
							}else if("会员管理".equals(tagName)){
								
								// Reads the session again rather than using info. A pending audit
								// asks the server with flag 33, and handler opens the member card
								// page only if the refreshed state is "Y".
								if("WAIT_AUDIT".equals(((CustomerInfo) AndroidSessionUtils.get("customerInfo")).getIsIdAuth())){
									
									new GetDataAsyncTask(33).execute("");
								}else{
									Intent intent=new Intent(content,MemberCardQueryActivity.class);
									startActivity(intent);
					    		    content.mainFinish();
								}
							}
						}
				}}else{
					Intent intent=new Intent(content,LoginMGActivity.class);
	    		    startActivity(intent);
		    		content.mainFinish();
				}
			}
		});
		// All three icons share onClick with the avatar and are told apart there by view id.
		v.findViewById(R.id.icon_home_main_page_scan).setOnClickListener(this);
		v.findViewById(R.id.icon_home_main_page_receipt).setOnClickListener(this);
		v.findViewById(R.id.icon_home_main_page_moneybag).setOnClickListener(this);
		v.findViewById(R.id.icon_home_main_page_setup_shop).setOnClickListener(this);
		return v;
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	@Override
	public void onResume() {
		super.onResume();
		//修改绑定账号的状态
		new GetBindState().execute("");
		//查询认证状态
		new GetIdAuthState().execute("");
	}
	
	private void initViews(View view){
		//设置头像图片样式
		CurrentAppOption.setViewImage(view.findViewById(R.id.home_main_page_fragment_login_head_img), R.drawable.touxiang);
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_login_head_img), 60, 60, null, new int[]{0,0,0,0});
		DrawableProvider drawableprovider = new DrawableProvider(getActivity());
		//设置头像的背景颜色
		CurrentAppOption.setViewImage(view.findViewById(R.id.home_main_page_fragment_login_head_back), drawableprovider.getRoundAndColor(" ", Color.parseColor("#77FFFFFF")));
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_login_head_back), 64, 64, null, new int[]{0,0,0,0});
		//购买图标
		CurrentAppOption.setViewImage(view.findViewById(R.id.icon_home_main_page_scan),R.drawable.goumaitubiao);
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_scan),45,45,null,new int[]{0,20,24,0});
		
		//顶部背景
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_head_back_ground), 272, 0, null, null);
		//轮播图
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_gridview_convenientBanner), 370, 0, null, new int[]{0,24,0,0});
		
		
		//tablerow1 三个图片
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.tableRow1), 180, 0, null, new int[]{24,0,24,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_setup_shop), 100, 100, null, new int[]{0,0,0,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_receipt), 100, 100, null, new int[]{0,0,0,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_moneybag), 100, 100, null, new int[]{0,0,0,0});
		
		//tablerow2 三个文字描述
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.tableRow2), 92, 0, null, new int[]{24,0,24,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_shop_text), 0, 0, null, new int[]{0,0,0,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_receipt_text), 0, 0, null, new int[]{0,0,0,0});
		CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_moneybag_text), 0, 0, null, new int[]{0,0,0,0});
		CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_shop_text), 30, 0, -1);
		CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_receipt_text),30,0,-1);
		CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_moneybag_text),30,0,-1);
	}
	private void init(View view){
		// Used only for the avatar URL below. RGB_565 uses two bytes per pixel instead of four,
		// and RoundedBitmapDisplayer(90) rounds the corners with a 90-pixel radius.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(90)).build();
		
		//本地图片例子
        localImages.clear();
        localImages.add(R.drawable.zhuguanggao_one);
        localImages.add(R.drawable.zhuguanggao_two);
        localImages.add(R.drawable.zhuguanggao_three);
       convenientBanner = (ConvenientBanner) view.findViewById(R.id.home_main_page_fragment_gridview_convenientBanner);
        //设置图片加载器
        convenientBanner.setPages( new CBViewHolderCreator<LocalImageHolderView>() {
    		 @Override
			public LocalImageHolderView createHolder() {
				// Each banner page gets its own holder, built with the "home" key and the shared
				// ImageLoader.
				return new LocalImageHolderView("home",imageLoader);
			}
        }, localImages);

        //设置指示器
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        //设置滚动间隔时间
        convenientBanner.startTurning(5000);
        //获取头像
        if(MyApplication.getInstance().url !=null && MyApplication.getInstance().url.length()>0){
        	CurrentAppOption.displayURL((ImageView)view.findViewById(R.id.home_main_page_fragment_login_head_img), imageLoader, options, MyApplication.getInstance().url);
        }
	}
	
	
	/**
	 * Reads a static int field such as a generated resource id by name through reflection. For a
	 * static field the object passed to getInt is ignored. A missing or non-int field prints the
	 * stack trace and yields -1.
	 */
	public static int getResId(String variableName, Class<?> c) {  
		  
        try {  
            Field idField=c.getDeclaredField(variableName);  
            return idField.getInt(idField);  
        } catch (Exception e) {  
            e.printStackTrace();  
            return -1;  
        }   
  
    }  
	
	/**
	 * 添加引导项，调用了引导类
	 * beginsit 调用的listid起始地址
	 */
	public void addGuideImage(final int beginsit){
		View v = getActivity().getWindow().getDecorView().findViewById(R.id.home_page_fragment_root);
		if (v != null) {
			ViewParent viewParent = v.getParent();
			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				ImageView guideImage = new ImageView(getActivity());
				final FrameLayout layout =new FrameLayout(getActivity());
				// A full-screen layer catches a tap anywhere, not just on the guide image, and it
				// sits over the page until tapped.
				FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(frameparams);
				layout.setBackgroundResource(R.drawable.all_page_transparent_shape);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin=GuidImageList.get(beginsit)[1];
				params.topMargin=GuidImageList.get(beginsit)[2];
				final int li_sit=beginsit;
				guideImage.setLayoutParams(params);
				guideImage.setImageResource(GuidImageList.get(beginsit)[0]);
				layout.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						frameLayout.removeView(layout);
						//显示下一条，集合数据不为空的情况下
						if((li_sit+1)!=GuidImageList.size())
							addGuideImage(li_sit+1);
					}});
				layout.addView(guideImage);
				frameLayout.addView(layout);
			}
		}
	}
	/**
	 * 清空数据，停止轮播，释放图片占用的资源
	 */
	public void Clear(){
		// Must run at most once and only after init. The last step nulls convenientBanner, so a
		// second call would throw on the banner.
		channelList .clear();
		localImages.clear();
		// The banner is notified that its list is now empty before its turning stops.
		convenientBanner.notifyDataSetChanged();
		convenientBanner.stopTurning();
		
		convenientBanner = null;
		
	}
	@Override 
	public void onClick(View v) {
		// Works without login. It opens the drawer field dl of the host, which requires the view's
		// context to be a HomePageFragmentActivity.
		if(v.getId() == R.id.home_main_page_fragment_login_head_img){//弹出显示菜单
    		HomePageFragmentActivity  hpfa=(HomePageFragmentActivity) v.getContext();
    		hpfa.dl.open();
		}else if(MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()!=0){//已经登录
				// The partner page opens for any logged-in user, before customerInfo is checked.
				if(v.getId() == R.id.icon_home_main_page_setup_shop){//进入合作伙伴界面
					startActivity(new Intent(v.getContext(),PartnerActivity.class));
					content.mainFinish();
				}else{
					CustomerInfo info = (CustomerInfo) AndroidSessionUtils
							.get("customerInfo");
					// As on the grid, a missing customerInfo makes the tap do nothing, and
					// operatorLogin must be present when it exists.
					if(info != null){
						Log.e("idCard1", info.getIsIdAuth());
						Log.e("isIdAuth1", info.getIsIdAuth());
						OperatorLogin ol = (OperatorLogin) AndroidSessionUtils.get("operatorLogin");
							// Unlike the grid, a pending audit ("WAIT_AUDIT") with a bound account
							// also returns here for the receipt icon. It queries the server with
							// flag 22, so the receipt action goes through the handler; scanning and
							// the money bag open below, as on the convenience tab.
							if("Y".equals(ol.getIsBindAcc())){
								 if(info.getIsIdAuth().equals("N")){
									Log.e("transfer", "1111");
									Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
									intent.putExtra("backActivity", "HomePageFragmentActivity");
									startActivity(intent);
					    		    content.mainFinish();
									return;
								}else if(info.getIsIdAuth().equals("REJECT")){
										mAlertView = new AlertView("审核拒绝", ""+info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
											public void onItemClick(Object o,int position){
												 mAlertView.dismiss();
												//界面提示操作
												Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
												intent.putExtra("backActivity", "HomePageFragmentActivity");
												startActivity(intent);
								    		    content.mainFinish();
										}
									});
									mAlertView.show();
									return;
								}else if(info.getIsIdAuth().equals("WAIT_AUDIT") && v.getId() == R.id.icon_home_main_page_receipt){
									Log.e("wait", "600+");
									new GetDataAsyncTask(22).execute("");
									return;
								}
							}
							// Same chain as the grid with one extra step. An open-authorized shop
							// whose operator isIdAuth is "BIND" and whose isModifyAcc is null goes
							// to the ID detail page before any icon action.
							if(!"Y".equals(ol.getIsOpenAuth())){
								Log.e("transfer", "2222");
								Intent intent=new Intent(content, AuthenticationShopIdActivity.class);
								startActivity(intent);
				    		    content.mainFinish();
							}else if("Y".equals(ol.getIsOpenAuth()) && "BIND".equals(ol.getIsIdAuth()) && ol.getIsModifyAcc() == null){
								Log.e("transfer", "3333");
								Intent intent=new Intent(content,AuthenticationDetailedActivity.class);
								intent.putExtra("backActivity", "HomePageFragmentActivity");
								startActivity(intent);
				    		    content.mainFinish();
							}else if("Y".equals(ol.getIsOpenAuth()) && (!"BIND".equals(ol.getIsIdAuth())) && (!"Y".equals(ol.getIsBindAcc()))){
								Log.e("transfer", "4444");
								//跳到银行卡绑定页面
								Intent intent=new Intent(content,AuthenticationShopBindAccountActivity.class);
								intent.putExtra("backActivity", "HomePageFragmentActivity");
								intent.putExtra("title", "绑定结算卡");
								startActivity(intent);
				    		    content.mainFinish();
							}
							else if(info != null && ("N".equals(info.getIsIdAuth()) || "REJECT".equals(info.getIsIdAuth()))){
								Intent intent=new Intent(content,AuthenticationDetailedActivity.class);
								intent.putExtra("backActivity", "HomePageFragmentActivity");
								startActivity(intent);
					    		content.mainFinish();
					    	}else{
							// Scanning and the money bag return after navigating. The receipt case
							// breaks instead, and nothing follows the switch.
							switch(v.getId()){
					    	/********************以下为点击图标操作*******************************************/
								case R.id.icon_home_main_page_scan:
									startActivity(new Intent(v.getContext(),OrderTranscactionActivity.class));
								    content.mainFinish();
								return;
								
								case R.id.icon_home_main_page_receipt:
									// Bound accounts with a pending audit already returned above,
									// so the WAIT_AUDIT case here means an unbound account that
									// passed the chain. Either way the server check with flag 22
									// decides.
									CustomerInfo info2 = (CustomerInfo) AndroidSessionUtils.get("customerInfo");
									// A missing customerInfo at this point makes the receipt tap
									// do nothing.
									if(info2 != null){
									if("WAIT_AUDIT".equals(info2.getIsIdAuth())){
									new GetDataAsyncTask(22).execute("");
									break;
									}else{
									Intent intent=new Intent(v.getContext(),PayFragmentPageActivity.class);
									startActivity(intent);
					    		    content.mainFinish();
									}
								}
							break;
								case R.id.icon_home_main_page_moneybag:
									startActivity(new Intent(v.getContext(),MoneyBagActivity.class));
									content.mainFinish();
								return;
							}
				}
			}
			}
				}else{//跳到登录页面
					Intent intent=new Intent(v.getContext(),LoginMGActivity.class);
					startActivity(intent);
					content.mainFinish();
				}			
	}
	  /**
	   * Replaces any previous dialog so it shows the current audit state. Any other state ("N" or
	   * "Y") has no dialog: nothing is shown, and the next tap is routed by that state.
	   */
	  public void showMessageWindows(){//显示未认证对话框
		  CustomerInfo info = (CustomerInfo) AndroidSessionUtils.get("customerInfo");
		  // Precondition: customerInfo is in the session with a non-null isIdAuth, or this call
		  // throws. The pending dialog only dismisses itself, leaving the user on this page.
		  if(info.getIsIdAuth().equals("WAIT_AUDIT")){
		  if(mAlertView != null){
				mAlertView = null;
			}
		  mAlertView = new AlertView("", "身份证审核中请稍候",null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
				public void onItemClick(Object o,int position){
					 mAlertView.dismiss();
					return;
				}
			});
		  }else if(info.getIsIdAuth().equals("REJECT")){
			  if(mAlertView != null){
					mAlertView = null;
				}
			  // The reject dialog shows the stored reason and, on confirm, sends the user to
			  // resubmit ID details.
			  mAlertView = new AlertView("审核拒绝", ""+info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
					public void onItemClick(Object o,int position){
						 mAlertView.dismiss();
						//界面提示操作
						Intent intent=new Intent(content, AuthenticationDetailedActivity.class);
						intent.putExtra("backActivity", "HomePageFragmentActivity");
						startActivity(intent);
		    		    content.mainFinish();
						return;
					}
				});
			  }else{
				  Log.e("getIsIdAuth", info.getIsIdAuth());
				  return;
			  } mAlertView.show();
	  }
	  /**
	   * Null until onCreateView assigns it. GetDataAsyncTask posts to it without a check, so that
	   * task must not finish before the view is created.
	   */
	  Handler handler=null;
	   /**
	    * Refreshes customerInfo in the session from the server. It is stored only when the
	    * response code is "00" and the payload parses. A failed request yields "", which is
	    * ignored, as is a reply that is not JSON. The parsed isIdAuth value is never used.
	    */
	   class GetIdAuthState extends AsyncTask<String,Void,String>{

			@Override
			protected String doInBackground(String... params) {
				Map<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("customerNo", MyApplication.getInstance().customerno);
				String s;
				try {
					HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,"customerInfo");
					RequestParamsUtil.genRequestData(httPostUtil, requestData);
					s = httPostUtil.doSend();
				} catch (Exception e) {
					e.printStackTrace();
					s="";
				}
				return s;
			}
			@Override
		    protected void onPostExecute(String result) {
				if(result != null && !result.isEmpty()){
						// A reply that does not map to ResultData gives null and stops here with
						// the session untouched.
						ResultData r = JacsonUtils.json2T(result, ResultData.class);
						if(r == null) return;
						String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
						CustomerInfo info1 = JacsonUtils.json2T(reqData, CustomerInfo.class);
						Log.e("reqData_json", reqData);
						// All three conditions must hold. For example a "00" reply whose payload
						// fails to map to CustomerInfo leaves the old session entry in place.
						if("00".equals(r.getResponseCode()) && !reqData.isEmpty() && info1 != null){
							CustomerInfo info = (CustomerInfo) AndroidSessionUtils.get("customerInfo");
							AndroidSessionUtils.put("customerInfo",info1);
							String idAuth = "";
							try {
								JSONObject jsonObj = new JSONObject(reqData);
								 idAuth = jsonObj.getString("isIdAuth");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				}
			}
	   }
	   /**
	    * Keeps operatorLogin's isBindAcc in step with the server's settlement account record, on
	    * create and on every resume.
	    */
	   class GetBindState extends AsyncTask<String,Void,String>{
		   
		   @Override
		   protected String doInBackground(String... params) {
			   Map<String, Object> requestData = new HashMap<String, Object>();
			   requestData.put("customerNo", MyApplication.getInstance().customerno);
			   try {
				   HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,"settleAccountInfo");
				   RequestParamsUtil.genRequestData(httPostUtil, requestData);
				   // Parsing and the session update all happen on the background thread, and the
				   // shared OperatorLogin is changed in place.
				   String rs = httPostUtil.doSend();
				   ResultData r = JacsonUtils.json2T(rs, ResultData.class);
				   String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
				   OperatorLogin ol = (OperatorLogin) AndroidSessionUtils.get("operatorLogin");
				   // "00" with a non-empty payload means a bound account ("Y"), and "00" with an
				   // empty one means "N". Any other code, or any exception, leaves isBindAcc
				   // unchanged.
				   if("00".equals(r.getResponseCode())){
				   if(!reqData.isEmpty()){
					   ol.setIsBindAcc("Y");
					   Log.e("qqq", ol.getIsBindAcc());
				   }else{
					   ol.setIsBindAcc("N");
				   }
				   }
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
			   // The result is unused and onPostExecute is empty, so the new value takes effect on
			   // the next tap without a screen refresh.
			   return "";
		   }
		   @Override
		   protected void onPostExecute(String result) {
		   }
	   }
	   //用于身份证验证
		class GetDataAsyncTask extends AsyncTask<String,Void,String>{
			/**
			 * Passed on as message.what: 22 for the receipt icon, 33 for member management.
			 */
			int flag = 0;
			public GetDataAsyncTask(int flag){
				this.flag  = flag;
			}
			@Override
			protected String doInBackground(String... params) {
				Map<String, Object> requestData = new HashMap<String, Object>();
				// Stays "" when the request fails, which makes onPostExecute show the network
				// toast instead of messaging handler.
				String s="";
				try {
					 HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,"customerInfo");
					 requestData.put("customerNo", MyApplication.getInstance().customerno);
					 RequestParamsUtil.genRequestData(httPostUtil, requestData);
					 s = httPostUtil.doSend();
					 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return s;
			}
			@Override
			protected void onPostExecute(String result) {
				 if(result != null && !result.isEmpty()){
					try{
						 ResultData r = JacsonUtils.json2T(result, ResultData.class);
						 Message message = new Message();
						 // Any code other than "00" sends "ERROR". The handler then shows a dialog
						 // based on the customerInfo already stored, since nothing was refreshed.
						 if("00".equals(r.getResponseCode())){
							
							 String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
		    					
							 CustomerInfo customerinfo = JacsonUtils.json2T(reqData, CustomerInfo.class);
							 // The session is updated before the message is sent, so the handler's
							 // dialog reads the state from this reply.
							 if(customerinfo != null) AndroidSessionUtils.put("customerInfo",customerinfo);
							  // Both a non-"Y" state and a null parse result send "ERROR". The
							  // handler's dialog then reads the stored value, which a null parse
							  // result leaves as it was.
							  if(customerinfo!= null && "Y".equals(customerinfo.getIsIdAuth())){
								 
								 message.what = flag;
								 message.obj = "SUCCESS";
								 handler.sendMessage(message);
							 }else{
								 message.what = flag;
								 message.obj = "ERROR";
								 handler.sendMessage(message);
							 }
						 }else{
							 
							 message.what = flag;
							 message.obj = "ERROR";
							 handler.sendMessage(message);
						 }
						}catch(Exception e){
							e.printStackTrace();
						}
				    }else{
					 // Shown for an empty result, which here means the request failed.
					 Toast.makeText(getActivity(), "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
				    }
					 
				}
			}
}
