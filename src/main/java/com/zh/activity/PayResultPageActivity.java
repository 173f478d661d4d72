/*
 * Shows the outcome of a payment. onCreate reads a success flag and a failure reason from the
 * launching Intent and the purchase from the session store. initView then sizes the result image
 * and three text rows. On success it fills them with the success image, the purchase amount and a
 * relabelled commit button; on failure, with the failure image and the reason. The back control,
 * the system back key and the bottom row all close the screen.
 */
package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.UIhelper;
import com.zh.R;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.Purchase;

public class PayResultPageActivity extends AllBaseActivity implements View.OnClickListener {


    String result;
    boolean flag = false;
    private Purchase purchase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity_layout);

        // Missing extras give false and null, so a launch without "flag" is treated as a failed
        // payment.
        flag = getIntent().getBooleanExtra("flag",false);
        result = getIntent().getStringExtra("result");

        // Read from the session store; null when the session was lost (the app's process was
        // restarted), and the success branch below then shows no amount.
        purchase = (Purchase) AndroidSessionUtils.get("purchase");

        if (flag && purchase != null) {

        }

        initView();
    }

    private void initView() {
        findViewById(R.id.tableRow8).setOnClickListener(this);
        findViewById(R.id.mer_detial_back).setOnClickListener(this);
        CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "支付结果");

        UIhelper.fixUIDesignRow(findViewById(R.id.result_image),null,new int[]{0,80,0,0},0,0,300,300,null,null);

        UIhelper.fixUIDesignRow(findViewById(R.id.text_one),null,new int[]{0,50,0,0},0,0,0,0,null,null);
        // The colour is ARGB, so the headline is opaque red and the two lines below (0xff7f7f7f)
        // are opaque grey.
        CurrentAppOption.fixTextSize(findViewById(R.id.text_one), 36, 0, 0xffff0000);

        UIhelper.fixUIDesignRow(findViewById(R.id.text_two),null,new int[]{0,50,0,0},0,0,0,0,null,null);
        CurrentAppOption.fixTextSize(findViewById(R.id.text_two), 28, 0, 0xff7f7f7f);

        UIhelper.fixUIDesignRow(findViewById(R.id.text_three), null, new int[]{0, 40, 0, 0}, 0, 0, 0, 0, null, null);
        CurrentAppOption.fixTextSize(findViewById(R.id.text_three), 22, 0, 0xff7f7f7f);
        // Only the success branch relabels the commit button; on failure it keeps whatever text
        // the layout gives it.
        if(flag){
            CurrentAppOption.setViewImage(findViewById(R.id.result_image),R.drawable.chenggong);
            CurrentAppOption.setViewString(findViewById(R.id.text_one),"交易成功");
            CurrentAppOption.setViewString(findViewById(R.id.text_two),purchase != null ? "交易金额：" + purchase.getAmount() : "");
            CurrentAppOption.setViewString(findViewById(R.id.text_three),"");
            CurrentAppOption.setViewString(findViewById(R.id.commit),"钱包查看");
        }else {
            CurrentAppOption.setViewImage(findViewById(R.id.result_image),R.drawable.shibai);
            CurrentAppOption.setViewString(findViewById(R.id.text_one),"交易失败");
            // With no "result" extra, string concatenation shows the literal text "null" after the
            // label.
            CurrentAppOption.setViewString(findViewById(R.id.text_two),"失败原因：" + result);
            CurrentAppOption.setViewString(findViewById(R.id.text_three),"");
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with a plain finish(), so the back key and the back
        // control end the same way.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;
            // Both branches end in finish(), because onBackPressed here does nothing else, so this
            // row always just closes the screen.
            case R.id.tableRow8:
                if(flag){
                    onBackPressed();
                }else{
                    finish();
                }
                break;
        }

    }
}
