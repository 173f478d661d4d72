/*
 * Runs a store management screen with three parts: a bound settlement card panel, two limit tabs,
 * and three automatic billing checkbox images (t1, t0, d0). On create it wires the views, draws
 * the checkboxes from three boolean flags, and starts GetDataTask, which fetches
 * "settleAccountInfo" for the current customer to show or hide the card panel. Clicking a checkbox
 * starts GetDataAsyncTask with its type. Only a "00" reply from "updateWithdrawRule" flips the
 * matching flag, and check() then repaints it. The account id for that request comes from
 * MyApplication, where HomePageFragmentActivity stores it after its own account fetch.
 */
package com.zh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.DrawableProvider;
import com.bigkoo.alertview.TransparentAlertView;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.SettleAccountInfo;

import java.util.HashMap;
import java.util.Map;

/*店铺管理界面*/
public class FuStoreActivity extends AllBaseActivity implements View.OnClickListener {
    /**
     * The two tab labels; clicking either one rewrites the three limit lines below with fixed
     * literal values.
     */
    TextView textv1;
    TextView textv2;
    TextView singlelimit;
    TextView singleday;
    TextView singlemonth;
    TextView btnback;

    /**
     * The action sheet opened by the title bar's right button; its only content is the
     * fustore_bottom_panel view that init() adds.
     */
    TransparentAlertView mAlertView;
    /**
     * Each flag mirrors one checkbox image and starts false. Only a successful GetDataAsyncTask
     * reply flips one, and check() must run afterwards for the image to change.
     */
    boolean t1_click = false;
    boolean t0_click = false;
    boolean d0_click = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fustore_activity);
        textv1=(TextView)findViewById(R.id.textv1);
        textv2=(TextView)findViewById(R.id.textv2);
        singlelimit=(TextView)findViewById(R.id.singleLimit);
        singleday=(TextView)findViewById(R.id.singleDay);
        singlemonth=(TextView)findViewById(R.id.singleMonth);
        textv1.setOnClickListener(this);
        textv2.setOnClickListener(this);
        // setContentView must come before init() and check(), because both look up views in this
        // layout. The card panel is filled later, once GetDataTask's reply arrives.
        init();
        check();
        new GetDataTask().execute("");
    }

    /**
     * Repaints all three checkbox images from their flags: false draws checke_u and true draws
     * checke_d. It runs at start, when all three are false, and again after every accepted toggle.
     */
    private void check(){
        if (!t1_click) {
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_t1_automatic_billing_image),R.drawable.checke_u);
        }else{
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_t1_automatic_billing_image),R.drawable.checke_d);
        }
        if (!t0_click) {
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_t0_automatic_billing_image),R.drawable.checke_u);
        }else {
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_t0_automatic_billing_image),R.drawable.checke_d);
        }
        if (!d0_click) {
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_d0_automatic_billing_image),R.drawable.checke_u);
        }else {
            CurrentAppOption.setViewImage(findViewById(R.id.fustore_d0_automatic_billing_image),R.drawable.checke_d);
        }
    }

    /**
     * Registers the click listeners, sets the title, and draws a round "+" drawable on the title's
     * right button. It also builds the action sheet with empty button arrays, so its only content
     * is the inflated bottom panel.
     */
    private void init() {
        findViewById(R.id.fustore_settle_Account_bind).setOnClickListener(this);
        findViewById(R.id.mer_detial_back).setOnClickListener(this);
        CurrentAppOption.setViewString(findViewById(R.id.bar_title_text),"店铺管理");
        findViewById(R.id.bar_title_right_btn).setOnClickListener(this);
        DrawableProvider mProvider = new DrawableProvider(this);
        CurrentAppOption.setViewImage(findViewById(R.id.bar_title_right_btn), mProvider.getRound("+"));
        mAlertView = new TransparentAlertView("分享", null, null, new String[]{}, new String[]{}, this, TransparentAlertView.Style.ActionSheet, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.fustore_bottom_panel, null);
        mAlertView.addExtView(rootView);
        findViewById(R.id.fustore_t1_automatic_billing_image).setOnClickListener(this);
        findViewById(R.id.fustore_t0_automatic_billing_image).setOnClickListener(this);
        findViewById(R.id.fustore_d0_automatic_billing_image).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Calls CurrentAppOption.appDing() before finishing, so both the system back key and the
        // mer_detial_back view go through this step.
        CurrentAppOption.appDing();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;
            case R.id.bar_title_right_btn:
                mAlertView.show();
                break;
            case R.id.fustore_main_content_layout:
                mAlertView.dismiss();
                break;
            case R.id.fustore_settle_Account_bind:
                // Finishes this screen after opening DebitCardActivity, so going back from there
                // does not return here. A later visit creates a new instance that fetches the card
                // info again.
                Intent intent = new Intent(this,DebitCardActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.textv1:
                // Only this branch clears textv2's selected state. The tab look itself comes from
                // the swapped black and white background and text colours.
                textv2.setSelected(false);
                textv1.setBackgroundResource((R.color.black));
                textv1.setTextColor(getResources().getColor(R.color.white));
                textv2.setBackgroundResource(R.color.white);
                textv2.setTextColor(getResources().getColor(R.color.black));
                singlelimit.setText("单笔限额:"+"1000.00");
                singleday.setText("单日限额:"+"2000.00");
                singlemonth.setText("单月限额:"+"20000.00");
                break;
            case R.id.textv2:
                textv1.setBackgroundResource((R.color.white));
                textv1.setTextColor(getResources().getColor(R.color.black));
                textv2.setBackgroundResource(R.color.black);
                textv2.setTextColor(getResources().getColor(R.color.white));
                // The second tab reuses the same three views for T+1/T+0 labels, again with
                // literal amounts rather than server data.
                singlelimit.setText("单日T+1:"+"1000.00");
                singleday.setText("单日T+0:"+"2000.00");
                singlemonth.setText("单月T+1:"+"20000.00");
                break;
            // The click does not change t1_click itself. For example, with t1_click false, a click
            // followed by a "00" reply sets it to true and draws checke_d, while a failed reply
            // leaves it false.
            case R.id.fustore_t1_automatic_billing_image:
                new GetDataAsyncTask().execute("t1");
                break;
            case R.id.fustore_t0_automatic_billing_image:
                new GetDataAsyncTask().execute("t0");
                break;
            case R.id.fustore_d0_automatic_billing_image:
                new GetDataAsyncTask().execute("d0");
                break;
        }

    }
    /**
     * Sends one checkbox toggle to the server. The constructor shows the loading dialog on the
     * thread that creates the task, which is the click handler. Every branch of onPostExecute
     * dismisses that dialog.
     */
    public class GetDataAsyncTask extends AsyncTask<String, Void, String> {
        String type;
        public GetDataAsyncTask() {

            MyToast.showDialog(FuStoreActivity.this, "数据加载中～", R.layout.mydialog_network_load);
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "" ;
            try {
                // The raw type ("t1", "t0" or "d0") is kept in this field because onPostExecute
                // needs it to pick which flag to flip.
                type = params[0];

                Map<String, Object> requestData = new HashMap<String, Object>();
                requestData.put("accountId", MyApplication.getInstance().accountid);
                // Upper-cased for the request, so "d0" is sent as "D0". The request carries no
                // on/off value, only the account, the type and the fixed settle type
                // "AUTO_PERIOD".
                requestData.put("accountType",type.toUpperCase());
                requestData.put("settleType","AUTO_PERIOD");

                // Any exception while building or sending the request leaves result as "", which
                // onPostExecute reports as a network problem.
                HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "updateWithdrawRule");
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
                // An empty result shows the network toast, a reply other than "00" shows the
                // server's responseInfo, and a parse failure lands in the catch with the format
                // toast.
                if (result != null && !result.isEmpty()) {
                    final ResultData r = JacsonUtils.json2T(result, ResultData.class);
                    if ("00".equals(r.getResponseCode())) {
                        // The parsed value is not used here. If parsing throws, the catch shows
                        // the format toast, and no flag changes.
                        RequestParamsUtil.parseResponseData(r.getResponseData());
                        MyToast.dismissDialog();

                        // The comparisons use the lower-case type from params, not the upper-cased
                        // request value. Exactly one flag flips per reply, and then all three
                        // images are redrawn.
                        if(type!=null&&type.equals("t0")) {
                            t0_click=!t0_click;
                        }
                        if(type!=null&&type.equals("t1")) {
                            t1_click=!t1_click;
                        }
                        if(type!=null&&type.equals("d0")) {
                            // The ternary is a plain inversion: false becomes true and true
                            // becomes false.
                            d0_click=!d0_click?true:false;
                        }
                        check();
                    } else {
                        Toast.makeText(FuStoreActivity.this, r.getResponseInfo(), Toast.LENGTH_SHORT).show();
                        //关闭dialog
                        MyToast.dismissDialog();
                    }
                } else {
                    Toast.makeText(FuStoreActivity.this, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                    //关闭dialog
                    MyToast.dismissDialog();
                }
            } catch (Exception e) {
                //关闭dialog
                MyToast.dismissDialog();
                Toast.makeText(FuStoreActivity.this, "返回json数据格式错误~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the bound settlement account for MyApplication's customerno and fills the debit card
     * panel.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        String type;
        public GetDataTask() {
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "" ;
            try {
                Map<String, Object> requestData = new HashMap<String, Object>();
                requestData.put("customerNo", MyApplication.getInstance().customerno);
                HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "settleAccountInfo");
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
                // An empty result is dropped silently; a non-JSON reply or a null field ends in the
                // catch below, which says so in a toast.
                if (result != null && !result.isEmpty()) {
                    final ResultData r = JacsonUtils.json2T(result, ResultData.class);
                    if ("00".equals(r.getResponseCode())) {
                        // The panel is made visible before the reply data is parsed. If a later
                        // step throws, it stays visible with whatever text it already had, and the
                        // format toast appears.
                        findViewById(R.id.fustore_debit_card_layout).setVisibility(View.VISIBLE);
                        String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
                        SettleAccountInfo asf = JacsonUtils.json2T(reqData,SettleAccountInfo.class);
                        new DrawableProvider(FuStoreActivity.this);
                        // The name view gets two lines, the open bank name, a newline, then the
                        // account holder name. The next two views get the effective time and the
                        // account number.
                        CurrentAppOption.setViewString(findViewById(R.id.bank_card_list_item_name),
                                asf.getOpenBankName() + "\n" + asf.getBankAccountName());
                        CurrentAppOption.setViewString(findViewById(R.id.bank_card_list_item_type),asf.getEffTime());
                        CurrentAppOption.setViewString(findViewById(R.id.bank_card_list_item_number),asf.getBankAccountNo());

                    } else {
                        // A non-"00" reply hides the panel, so no card is shown as bound.
                        findViewById(R.id.fustore_debit_card_layout).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(FuStoreActivity.this, "返回json数据格式错误~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
