/*
 * Collects a startup-loan application of seven fields and submits it. Tapping shenqing trims every
 * field and rejects the form if any is empty, then checks the ID number with IdCheckUtil and the
 * phone with checkMobileNumber, stopping at the first failure. GetDataAsyncTask then sends the
 * seven values as a GET to "applyCredit". On a "00" reply it stores the parsed ApplyCredit in
 * AndroidSessionUtils under "applyCredit" and opens E_loan_Feedback, which reads that entry, so
 * the put must come before startActivity.
 */
package com.zh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.IdCheckUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.ApplyCredit;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class E_loan extends AllBaseActivity implements View.OnClickListener {

    private EditText companyName, organization, linkma, phoneNo, email,
            identityNo, remark;

    private TextView shenqing;

    /**
     * Trimmed copies of the fields, refreshed on every click before any branch runs; they become
     * the task's seven parameters.
     */
    private String company_Name, organi_zation, link_ma, phone_No, email_,
            identity_No, remark_;


    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.entrepreneurship_loan);

        companyName = (EditText) findViewById(R.id.company_no);
        organization = (EditText) findViewById(R.id.location);
        linkma = (EditText) findViewById(R.id.real_name);
        phoneNo = (EditText) findViewById(R.id.phone_no);
        email = (EditText) findViewById(R.id.email_no);
        identityNo = (EditText) findViewById(R.id.identity_no);
        remark = (EditText) findViewById(R.id.message_no);

        shenqing = (TextView) findViewById(R.id.shenqing);
        init();
    }

    private void init() {
        findViewById(R.id.mer_detial_back).setOnClickListener(this);

        // The form fields share this listener; their clicks match no case in onClick and only
        // re-read the text.
        companyName.setOnClickListener(this);
        organization.setOnClickListener(this);
        linkma.setOnClickListener(this);
        phoneNo.setOnClickListener(this);
        email.setOnClickListener(this);
        identityNo.setOnClickListener(this);
        remark.setOnClickListener(this);

        shenqing.setOnClickListener(this);

        CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "创业贷款");
    }

    public void onBackPressed() {
        CurrentAppOption.appDing();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click reads all seven fields first, so the values checked and sent are what is on
        // screen at that tap.
        company_Name = companyName.getText().toString().trim();
        organi_zation = organization.getText().toString().trim();
        link_ma = linkma.getText().toString().trim();
        phone_No = phoneNo.getText().toString().trim();
        email_ = email.getText().toString().trim();
        identity_No = identityNo.getText().toString().trim();
        remark_ = remark.getText().toString().trim();

        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;

            case R.id.shenqing:
                // Because the text is trimmed first, a field holding only spaces counts as empty
                // and gets this toast.
                if (company_Name == null || organi_zation == null || link_ma == null
                        || phone_No == null || email_ == null
                        || identity_No == null || remark_ == null
                        || company_Name.equals("") || organi_zation.equals("")
                        || link_ma.equals("") || phone_No.equals("")
                        || email_.equals("") || identity_No.equals("")
                        || remark_.equals("")) {
                    Toast.makeText(this, "选项不能为空", Toast.LENGTH_LONG).show();
                } else {

                    // The ID is checked before the phone, and each failure shows its own toast and
                    // returns without starting the task.
                    if (IdCheckUtil.IDCardValidate(identityNo.getText().toString()
                            .trim()) == false) {
                        Toast.makeText(this, "身份证格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (checkMobileNumber(phoneNo.getText().toString().trim()) == false) {
                        Toast.makeText(this, "手机格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // This argument order is what doInBackground expects: it reads indexes 0 to 6
                    // as companyName, organization, linkman, phoneNo, email, identity and remark.
                    new GetDataAsyncTask().execute(company_Name, organi_zation,
                            link_ma, phone_No, email_, identity_No, remark_);
                }
                break;
        }
    }

    /**
     * True only when the whole string matches either an 11-digit mobile number starting 130-139,
     * 150-153, 155-159, 176-178 or 180-189, or a landline written as 0, two digits, a dash and
     * eight digits, or as 0, three digits, a dash and seven digits. For example "13812345678" and
     * "010-12345678" pass, while "15412345678" and "0101234567" fail.
     */
    public boolean checkMobileNumber(String mobileNumber) {
        boolean flag = false;
        try {
            // 手机号或带区号的固定电话
            String numberRule = "^(((13[0-9])|(15([0-3]|[5-9]))|(17[6-8])|(18([0-4]|[5-9])))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
            // 正则表达式的匹配器
            Matcher m = Pattern.compile(numberRule).matcher(mobileNumber);
            // matches() needs the whole input to match, so the ^ and $ do not change the result; a
            // null input throws inside the try and yields false.
            flag = m.matches();
        } catch (Exception e) {

        }
        return flag;
    }


    public class GetDataAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Built in onClick on the UI thread, so the dialog shows before the request; both branches
         * of onPostExecute dismiss it.
         */
        public GetDataAsyncTask() {
            // 阻塞等待框
            MyToast.showDialog(E_loan.this, "加载中",R.layout.mydialog_network_load);
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays "" on any exception, which onPostExecute handles like an empty reply by
            // showing "no onLine".
            String str = "";
            try {
                Map<String, Object> requestData = new HashMap<String, Object>();
                requestData.put("companyName", params[0]);
                requestData.put("organization", params[1]);
                requestData.put("linkman", params[2]);
                requestData.put("phoneNo", params[3]);
                requestData.put("email", params[4]);
                requestData.put("identity", params[5]);
                requestData.put("remark", params[6]);

                HttpPostUtil doConn = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
                        "applyCredit");
                RequestParamsUtil.genRequestData(doConn, requestData);
                str = doConn.doSend();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (null != result && !result.isEmpty()) {
                MyToast.dismissDialog();
                ResultData r = JacsonUtils.json2T(result, ResultData.class);
                final String reqData = RequestParamsUtil.parseResponseData(r
                        .getResponseData());
                // A non-"00" code shows the server's message.
                if ("00".equals(r.getResponseCode())) {
                    final ApplyCredit c = JacsonUtils.json2T(
                            reqData, ApplyCredit.class);
                    Toast.makeText(E_loan.this, r.getResponseInfo(),
                            Toast.LENGTH_LONG).show();
                    // Stored before startActivity so E_loan_Feedback's onCreate can read it; this
                    // activity is not finished, so going back returns to the filled form.
                    AndroidSessionUtils.put("applyCredit", c);
                    startActivity(new Intent(E_loan.this, E_loan_Feedback.class));
                } else {
                    Toast.makeText(E_loan.this, r.getResponseInfo(),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                MyToast.dismissDialog();
                Toast.makeText(E_loan.this, "no onLine", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

}
