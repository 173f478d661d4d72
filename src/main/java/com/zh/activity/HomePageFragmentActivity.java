/*
 * Hosts the main tabbed screen: four fragment slots in four containers, a drag side menu, and a
 * header whose actions depend on login state. setChioceItem queues a hide for every fragment
 * created so far, then shows or lazily creates the fragment for the chosen index. Tabs 2 and 3
 * need a non-empty customerno; without one they open LoginMGActivity and commit nothing. onCreate
 * also reads a "weixin" string array extra and starts GetAccountInfoDataAsyncTask. That task saves
 * the account info in the session and sets MyApplication's accountid, which FuStoreActivity's
 * toggle requests read. Each tab click resets all tab highlights through closeTabs() and then
 * highlights the chosen one.
 */
package com.zh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bluemor.reddotface.view.DragLayout;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zh.R;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.AccountInfo;

import java.util.HashMap;
import java.util.Map;

public class HomePageFragmentActivity extends AllBaseActivity implements View.OnClickListener{

    public FragmentManager fragmentManager;
    /**
     * Index i matches setChioceItem(i) and a fixed container. 0 is HomePageMainFragment in
     * HomePageFragment, 1 is ConveniencePageFragment in ProductChampionFragment, 2 is
     * EShopFragment in EShopFragment, and 3 is ShopClassroomFragment in UserSettingFragment. A
     * slot stays null until it is created or restored.
     */
    private Fragment[] mAllFragments = new Fragment[4];
    /*侧滑效果*/
    public DragLayout dl;
    /**
     * Set only when the launching intent has extras; otherwise it stays null, and
     * getWeiXinStrings() returns null.
     */
    private String [] weixinStrings;
    public DisplayImageOptions options;
    /**
     * The shared ImageLoader instance; onDestroy stops it, clears it and sets this field to null.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.home_main_page_activity_layout_frame);
        fragmentManager = getSupportFragmentManager();
        //开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments restored after a rotation or process restore take their slots again, so
        // setChioceItem can hide them. Slot 0 is added here directly when none was restored, so
        // the home tab is showing on launch without going through setChioceItem.
        mAllFragments[0] = fragmentManager.findFragmentById(R.id.HomePageFragment);
        mAllFragments[1] = fragmentManager.findFragmentById(R.id.ProductChampionFragment);
        mAllFragments[2] = fragmentManager.findFragmentById(R.id.EShopFragment);
        mAllFragments[3] = fragmentManager.findFragmentById(R.id.UserSettingFragment);
        if (mAllFragments[0] == null) {
            mAllFragments[0] = new HomePageMainFragment();
            transaction.add(R.id.HomePageFragment, mAllFragments[0]);
        }
        // Committed even when nothing was added, which happens when the home fragment was
        // restored.
        transaction.commit();
        // A static flag on DragLayout shared by every instance. It starts true for the home tab;
        // setChioceItem sets it true for tabs 0 to 2 and false for tab 3.
        DragLayout.showLeftMenu = true ;
        initDragLayout();
        initView();
		/*获取微信 钥匙*/
        if(getIntent()!=null){
            if(getIntent().getExtras()!=null){
                // If "weixin" is absent, get returns null; a value of another type would throw
                // ClassCastException at this cast.
                weixinStrings = (String[])getIntent().getExtras().get("weixin");
            }
        }
        // Runs asynchronously, so accountid keeps its previous value until a "00" reply arrives.
        new GetAccountInfoDataAsyncTask().execute();
    }

    public String [] getWeiXinStrings(){
        return weixinStrings;
    }


    private void initDragLayout() {
        dl = (DragLayout) findViewById(R.id.dl);
        // All three drag callbacks are empty, so dragging the layout triggers nothing in this
        // activity.
        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }

    /**
     * Matches the layout state to the home tab at launch: its image, and the colour 0xfffc6746
     * that closeTabs() later replaces with grey. The user name is shown only when customerno is
     * non-empty.
     */
    private void initView() {
        /*每次打开就是首页*/
        CurrentAppOption.setViewImage(findViewById(R.id.rbOne), R.drawable.wodedianpu_one);
        CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_wodedianpu), 0, 0, 0xfffc6746);
        /*首页选择*/
        findViewById(R.id.iv_head_icon).setOnClickListener(this);
        findViewById(R.id.login_user_name_lefttop).setOnClickListener(this);
        findViewById(R.id.main_page_login_menu_exit).setOnClickListener(this);
        findViewById(R.id.tableRow2).setOnClickListener(this);
        findViewById(R.id.home_main_page_tab_one).setOnClickListener(this);
        findViewById(R.id.home_main_page_tab_two).setOnClickListener(this);
        findViewById(R.id.home_main_page_tab_three).setOnClickListener(this);
        findViewById(R.id.home_main_page_tab_four).setOnClickListener(this);
        if (MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()!=0){
            CurrentAppOption.setViewString(findViewById(R.id.login_user_name_lefttop), MyApplication.getInstance().usernametext);
        }
    }

    /**
     * Example: index 1 queues hides for every existing fragment. It then creates
     * ConveniencePageFragment on the first call, or shows it on later calls, and commits. An index
     * outside 0 to 3 hides every fragment and shows none.
     */
    public void setChioceItem(int index) {
        //开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先将所有的fragment隐藏，清除状态，避免出现多个fragment重叠现象
        for(int i=0;i<mAllFragments.length;i++){
            if(mAllFragments[i]!=null) transaction.hide(mAllFragments[i]);
        }

        switch (index) {
            case 0:
                if(mAllFragments[0]==null) {
                    mAllFragments[0] = new HomePageMainFragment();
                    transaction.add(R.id.HomePageFragment, mAllFragments[0]);
                }else{
                    transaction.show(mAllFragments[0]);
                }
                DragLayout.showLeftMenu = true;
                break;
            case 1:
                if(mAllFragments[1]==null){
                    mAllFragments[1]=new ConveniencePageFragment();
                    transaction.add(R.id.ProductChampionFragment,mAllFragments[1]);
                }else {
                    transaction.show(mAllFragments[1]);
                }
                DragLayout.showLeftMenu = true;
                break;
            case 2:
                // Same login test as in onClick. An empty or null customerno sends the user to the
                // login screen instead.
                if (MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()!=0){
                    if(mAllFragments[2]==null){
                        mAllFragments[2]=new EShopFragment();
                        transaction.add(R.id.EShopFragment,mAllFragments[2]);
                    }else{
                        transaction.show(mAllFragments[2]);
                    }
                    DragLayout.showLeftMenu = true;
                }else{
                    Intent intent = new Intent(this,LoginMGActivity.class);
                    startActivity(intent);
                    // Returning before commit drops the queued hides, so the current tab stays on
                    // screen behind the login activity.
                    return;
                }
                break;
            case 3:
                if(MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()!=0){
                    if(mAllFragments[3]==null){
                        mAllFragments[3]=new ShopClassroomFragment();
                        transaction.add(R.id.UserSettingFragment,mAllFragments[3]);
                    }else{
                        transaction.show(mAllFragments[3]);
                    }
                    // Only the fourth tab turns the side menu off.
                    DragLayout.showLeftMenu = false;
                }else{
                    Intent intent = new Intent(this,LoginMGActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Has an empty body, so the callers that start another activity and then call it leave this
     * activity in the back stack.
     */
    public void mainFinish(){

    }

    @Override
    protected void onDestroy() {
        //释放内存中图片
        if(imageLoader!=null) {
            imageLoader.stop();
        }
        // Runs even when imageLoader is already null; the field is then set to null, so a second
        // destroy reaches this call with null.
        CurrentAppOption.clearImageLoader(imageLoader);
        imageLoader=null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Confirming finishes this activity and calls
        // Clear() and exit() on MyApplication. Cancelling only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击“确定”后的操作
                        HomePageFragmentActivity.this.finish();
                        MyApplication.getInstance().Clear();
                        MyApplication.getInstance().exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击“取消”后的操作
                    }
                })
                .show();

    }

    /**
     * Fetches account info for the current customerno and publishes it in two places: the session
     * under "accountInfo" and MyApplication.accountid.
     */
    public class GetAccountInfoDataAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "" ;
            try {
                Map<String, Object> requestData = new HashMap<String, Object>();
                // customerno is sent as it is, even when it is null before login.
                requestData.put("customerNo", MyApplication.getInstance().customerno);
                HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "accountInfo");
                RequestParamsUtil.genRequestData(httPostUtil,requestData);
                result = httPostUtil.doSend();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Every failure is silent: an empty result, a non-"00" code or a parse exception
                // leaves the session and accountid unchanged.
                if (result != null && !result.isEmpty()) {
                    final ResultData r = JacsonUtils.json2T(result, ResultData.class);
                    if ("00".equals(r.getResponseCode())) {
                        String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
                        AccountInfo ai = JacsonUtils.json2T(reqData, AccountInfo.class);
                        AndroidSessionUtils.put("accountInfo",ai);
                        // String concatenation turns whatever getAccountId() returns into text.
                        // FuStoreActivity sends this text as "accountId" in its updateWithdrawRule
                        // requests.
                        MyApplication.getInstance().accountid = ai.getAccountId() +"";
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*更多 修改密码*/
            case R.id.tableRow2:
                // Opens the password change screen; mainFinish() does nothing, so this activity
                // stays underneath.
                Intent intent = new Intent(this,ModifyPasswordActivity.class);
                startActivity(intent);
                mainFinish();
                break;
            case R.id.home_main_page_tab_one:
                setChioceItem(0);
                // The highlight is applied after setChioceItem; tabs three and four keep the old
                // highlight when that call opened the login screen instead.
                closeTabs();
                CurrentAppOption.setViewImage(findViewById(R.id.rbOne), R.drawable.wodedianpu_one);
                CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_wodedianpu), 0, 0, 0xfffc6746);
                break;
            case R.id.home_main_page_tab_two:
                setChioceItem(1);
                closeTabs();
                CurrentAppOption.setViewImage(findViewById(R.id.rbTwo), R.drawable.bianmin_one);
                CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_bianmin), 0, 0, 0xfffc6746);
                break;
            case R.id.home_main_page_tab_three:
                setChioceItem(2);
                if (MyApplication.getInstance().customerno==null||MyApplication.getInstance().customerno.length()==0) break;
                closeTabs();
                CurrentAppOption.setViewImage(findViewById(R.id.rbThree), R.drawable.touzi_one);
                CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_touzi), 0, 0, 0xfffc6746);
                break;
            case R.id.home_main_page_tab_four:
                setChioceItem(3);
                if (MyApplication.getInstance().customerno==null||MyApplication.getInstance().customerno.length()==0) break;
                closeTabs();
                CurrentAppOption.setViewImage(findViewById(R.id.rbFour), R.drawable.fudianketang_one);
                CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_fudianketang), 0, 0, 0xfffc6746);
                break;
            case R.id.iv_head_icon:
            case R.id.login_user_name_lefttop:
                // The head icon and the user name share this branch: a logged-in user opens the
                // customer info page, and anyone else opens the login screen.
                if(MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()>0) {
                    startActivity(new Intent(this,CustomerInfoPageActivity.class));
                    mainFinish();
                }else{
                    startActivity(new Intent(v.getContext(), LoginMGActivity.class));
                    mainFinish();
                }
                break;
            case R.id.main_page_login_menu_exit:
                // For a logged-in user, this clears the application state and opens login.
                // Otherwise it behaves like the back key and shows the exit confirmation.
                if(MyApplication.getInstance().customerno!=null&&MyApplication.getInstance().customerno.length()>0) {
                    MyApplication.getInstance().Clear();
                    Intent loginIntent = new Intent(this,LoginMGActivity.class);
                    startActivity(loginIntent);
                    mainFinish();
                }else{
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Resets all four tab images to their *_two drawables and their labels to grey 0xff7f7f7f.
     * Callers then highlight the selected tab, so this must run before that highlight.
     */
    public void closeTabs() {
        CurrentAppOption.setViewImage(findViewById(R.id.rbOne), R.drawable.wodedianpu_two);
        CurrentAppOption.setViewImage(findViewById(R.id.rbTwo), R.drawable.bianmin_two);
        CurrentAppOption.setViewImage(findViewById(R.id.rbThree), R.drawable.touzi_two);
        CurrentAppOption.setViewImage(findViewById(R.id.rbFour), R.drawable.fudianketang_two);

        CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_wodedianpu), 0, 0, 0xff7f7f7f);
        CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_bianmin), 0, 0, 0xff7f7f7f);
        CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_touzi), 0, 0, 0xff7f7f7f);
        CurrentAppOption.fixTextSize(findViewById(R.id.home_taber_text_fudianketang), 0, 0, 0xff7f7f7f);
    }


}
