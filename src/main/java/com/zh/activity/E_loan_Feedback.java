/*
 * Shows, in seven EditTexts, the ApplyCredit that E_loan stored under "applyCredit" in
 * AndroidSessionUtils after a "00" reply.
 */
package com.zh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zh.R;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.ApplyCredit;

public class E_loan_Feedback  extends Activity implements View.OnClickListener{
	
	private EditText companyName, organization, linkma, phoneNo, email, identityNo, remark;
	
	private ApplyCredit ac;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.entrepreneurship_loan_feedback);
		companyName = (EditText) findViewById(R.id.company_no);
		organization = (EditText) findViewById(R.id.location);
		linkma = (EditText) findViewById(R.id.real_name);
		phoneNo = (EditText) findViewById(R.id.phone_no);
		email = (EditText) findViewById(R.id.email_no);
		identityNo = (EditText) findViewById(R.id.identity_no);
		remark = (EditText) findViewById(R.id.message_no);
		// Read before init, which calls every getter on ac, so this screen depends on E_loan
		// having stored the entry before starting it.
		ac = (ApplyCredit) AndroidSessionUtils.get("applyCredit");
		
		init();
	
	}
		/**
		 * Fills the fields from ac, the application E_loan has just sent.
		 */
		public void init() {
			companyName.setText(ac.getCompanyName());
			organization.setText(ac.getOrganization());
			linkma.setText(ac.getLinkMan());
			phoneNo.setText(ac.getPhoneNo());
			email.setText(ac.getEmail());
			identityNo.setText(ac.getIdentityNo());
			remark.setText(ac.getRemark());
		}

	@Override
	public void onClick(View arg0) {
		
	}



}
