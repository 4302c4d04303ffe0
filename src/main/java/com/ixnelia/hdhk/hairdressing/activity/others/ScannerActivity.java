package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnelia.hdhk.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Stand-in for the camera QR scanner (lib_zxing's capture screen): a camera is a device that
 * cannot run here, so the code is typed into a text field instead. Like the real scanner it
 * returns RESULT_OK with "result_type" (1 decoded / 2 failed) and "result_string", as
 * HairDressingActivity.onActivityResult reads them. An empty field, cancel, back and the title
 * bar's back arrow return result_type 2.
 */
public class ScannerActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				returnResult(CodeUtils.RESULT_FAILED, "");
			} else {
				returnResult(CodeUtils.RESULT_SUCCESS, code);
			}
		} else {
			returnResult(CodeUtils.RESULT_FAILED, "");
		}
	}

	@Override
	public void onBackPressed() {
		returnResult(CodeUtils.RESULT_FAILED, "");
	}

	private void returnResult(int type, String result) {
		Bundle bundle = new Bundle();
		bundle.putInt(CodeUtils.RESULT_TYPE, type);
		bundle.putString(CodeUtils.RESULT_STRING, result);
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
