/*
 * Shows the POS device bound to the current customer and lets the user unbind it. onCreate starts
 * a query task, and init sets the unbound state: a "no device" status and a hidden commit button.
 * A successful query with at least one entry puts the first entry's type and posSn on screen,
 * changes the status and shows the button. Tapping the button runs the unbind task with the posSn
 * on screen, and success restores the unbound state. GetDataTask's flag chooses both the request
 * and how its reply is handled.
 */
package com.zh.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * POS机信息
 */
public class Eq_manage extends AllBaseActivity implements View.OnClickListener {

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.equipment_manage);

        // Started before init, yet its onPostExecute runs on the main thread only after onCreate
        // returns, so init's defaults are in place before a query result replaces them.
        new GetDataTask(0).execute("");
        init();
    }

    private void init() {
        findViewById(R.id.mer_detial_back).setOnClickListener(this);
        CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "设备管理");

        findViewById(R.id.commit).setOnClickListener(this);
        CurrentAppOption.setViewString(findViewById(R.id.status_text), "当前无设备绑定请消费绑定");
        // Hidden until a query finds a device, so unbind is offered only while a posSn is on
        // screen.
        findViewById(R.id.commit).setVisibility(View.GONE);
    }

    public void onBackPressed() {
        CurrentAppOption.appDing();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;
            case R.id.commit:
                // Unbinds the posSn currently shown in type_number, which the earlier query
                // filled.
                new GetDataTask(1).execute("");
                break;
        }
    }

    /**
     * @类说明：Pos机绑定信息查询与解绑
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        /**
         * 0 queries the binding with "bindPosQuery" and 1 unbinds with "unbindPos"; the same value
         * picks the branch in onPostExecute.
         */
        int flag = 0;

        public GetDataTask(int flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                Map<String, Object> requestData = new HashMap<String, Object>();
                HttpPostUtil httPostUtil = null;
                if (flag == 0) {
                    /**
                     * 查询已绑定的设备
                     */
                    requestData.put("customerNo",
                            MyApplication.getInstance().customerno);
                    httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
                            "bindPosQuery");

                }
                if (flag == 1) {
                    /**
                     * 解绑设备
                     */
                    requestData.put("customerNo",
                            MyApplication.getInstance().customerno);
                    // posSn is taken from the type_number view's text, that is, whatever the last
                    // successful query showed.
                    requestData.put("posSn", CurrentAppOption
                            .getViewString(findViewById(R.id.type_number)));
                    httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
                            "unbindPos");
                }
                RequestParamsUtil.genRequestData(httPostUtil, requestData);
                result = httPostUtil.doSend();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result, whether the request failed or threw, leaves the screen unchanged
            // and shows no message.
            if (null != result && !result.isEmpty()) {
                try {

                    ResultData r = JacsonUtils.json2T(result, ResultData.class);
                    if ("00".equals(r.getResponseCode())) {
                        final String reqData = RequestParamsUtil
                                .parseResponseData(r.getResponseData());
                        if (flag == 0) {
                            /**
                             * 查询返回结果
                             */
                            BindPos bindPos = JacsonUtils.json2T(reqData,
                                    BindPos.class);

                            // No data or an empty list keeps init's unbound state; when there are
                            // several entries, only the first is shown.
                            if (null == bindPos
                                    || null == bindPos.getList()
                                    || bindPos.getList().size() == 0) {
                                return;
                            }

                            CurrentAppOption.setViewString(
                                    findViewById(R.id.type_name),
                                    bindPos.getList().get(0).type);
                            CurrentAppOption.setViewString(
                                    findViewById(R.id.type_number),
                                    bindPos.getList().get(0).posSn);
                            CurrentAppOption.setViewString(
                                    findViewById(R.id.status_text), "当前已经绑定了设备");
                            findViewById(R.id.commit).setVisibility(
                                    View.VISIBLE);
                        }
                        // After unbinding, the screen goes back to the state init sets, the type
                        // fields are cleared and the server's message is shown.
                        if (flag == 1) {
                            /**
                             * 解绑结果
                             */

                            CurrentAppOption.setViewString(
                                    findViewById(R.id.status_text), "当前无设备绑定请消费绑定");
                            findViewById(R.id.commit).setVisibility(View.GONE);
                            CurrentAppOption.setViewString(
                                    findViewById(R.id.type_name), "");
                            CurrentAppOption.setViewString(
                                    findViewById(R.id.type_number), "");
                            Toast.makeText(Eq_manage.this,
                                    r.getResponseInfo(),
                                    Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        /**
                         * 消息提示
                         */
                        Toast.makeText(Eq_manage.this,
                                r.getResponseInfo(), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // A reply that fails to parse is printed and leaves the screen as it was.
                    e.printStackTrace();
                }
            }
        }
    }

}
