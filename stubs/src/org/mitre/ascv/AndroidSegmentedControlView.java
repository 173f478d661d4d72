// Stand-in for org.mitre.ascv.AndroidSegmentedControlView (AndroidSegmentedControlView library): a row of radio segments named by the layout's android:entries.
package org.mitre.ascv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class AndroidSegmentedControlView extends RadioGroup {
	private static final int CHECKED_COLOR = Color.parseColor("#FC6746");

	public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int entries = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
		int[][] states = { { android.R.attr.state_checked }, {} };
		for (CharSequence label : context.getResources().getTextArray(entries)) {
			RadioButton segment = new RadioButton(context);
			segment.setId(View.generateViewId());
			segment.setText(label);
			segment.setGravity(Gravity.CENTER);
			segment.setButtonDrawable(null);
			StateListDrawable background = new StateListDrawable();
			background.addState(states[0], new ColorDrawable(CHECKED_COLOR));
			background.addState(states[1], new ColorDrawable(Color.WHITE));
			segment.setBackground(background);
			segment.setTextColor(new ColorStateList(states, new int[] { Color.WHITE, CHECKED_COLOR }));
			addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// the first segment starts checked
		check(getChildAt(0).getId());
	}

	/** The label of the checked segment. */
	public String getChecked() {
		return ((RadioButton) findViewById(getCheckedRadioButtonId())).getText().toString();
	}
}
