/*
 * Shows a static help layout without a title bar; tapping the back icon finishes the activity,
 * returning to the screen below.
 */
package com.ixnelia.wifimouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixnelia.wifimouse.R;

/**
 * 帮助页：标题和一段使用说明（文字在布局里），左上角返回。
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mouse_activity_wifimouse_help);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
