/*
 * Edits the hairdresser's description text, prefilled from the launching intent's "desc" extra.
 * Submitting sends the trimmed text to the server behind a waiting dialog. When EditHDDescEvent
 * reports success, the screen returns the new text to its caller as a result and finishes.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.EditHDDescEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

public class EditHDDescActivity extends BaseActivity implements OnClickListener {

	private EditText et_desc;
	/**
	 * Holds the incoming text at first and is overwritten with the trimmed submission. This is the
	 * value sent back in the result intent.
	 */
	private String desc;
	private Actions mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_hd_desc);
		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		desc = getIntent().getStringExtra("desc");
		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_edit_hd_desc);
		et_desc = (EditText) findViewById(R.id.et_desc);
		if (!TextUtils.isEmpty(desc)) {
			et_desc.setText(desc);
		}
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			doSubmit();
			break;
		case R.id.iv_left:
			finish();
			break;
		}
	}

	private void doSubmit() {
		desc = et_desc.getText().toString().trim();
		// An empty or whitespace-only description is rejected locally with a toast, and no request
		// is sent.
		if (!TextUtils.isEmpty(desc)) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.updateHairDresserDesc(desc);
		} else {
			ToastUtils.showToast(R.string.message_no_desc);
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		// Returns true only for EditHDDescEvent; every other event returns false.
		boolean isOwnEvent = true;
		if (event instanceof EditHDDescEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			EditHDDescEvent mEvent = (EditHDDescEvent) event;
			// State "1" means success. On success the caller receives "desc" with RESULT_OK; on
			// failure the screen stays open with the text intact.
			if (mEvent.getState().equals("1")) {
				ToastUtils.showToast(R.string.message_update_desc_ok);
				Intent intent = new Intent();
				intent.putExtra("desc", desc);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(R.string.message_update_desc_no);
			}
		} else {
			isOwnEvent = false;
		}
		return isOwnEvent;
	}

}
