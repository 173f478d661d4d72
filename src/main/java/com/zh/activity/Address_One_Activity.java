/*
 * A screen with a link to a second address screen and a back button; leaving by either route
 * finishes it, and going back opens the order confirmation screen.
 */
package com.zh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zh.R;

public class Address_One_Activity extends Activity implements View.OnClickListener {
	private TextView find_more;
	private ImageButton mer_detial_back;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_one_activity);
		initView();
		setListener();
	}

	private void initView(){
		find_more=(TextView) findViewById(R.id.find_more);
		mer_detial_back=(ImageButton)findViewById(R.id.mer_detial_back);
	}

	private void setListener(){
		find_more.setOnClickListener(this);
		mer_detial_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_detial_back:
			this.onBackPressed();
			break;
		case R.id.find_more:
			Intent intent=new Intent(this,Address_Two_Activity.class);
			startActivity(intent);
			// Finishing here means that going back from the next screen does not return to this
			// one.
			finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity by default, and the confirmation screen is
		// still started after it.
		super.onBackPressed();
		Intent i = new Intent(this, PosOrderConfirmActivity.class);
		startActivity(i);
		finish();
	}
}
