/*
 * Sign-out notice: it shows the string resource from the "tipid" extra or a fixed text. "重新登录"
 * opens UserLoginActivity in code-login mode and closes this screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * 服务器让用户下线（NotifyLoginDenyEvent，或一键登录返回 -2）时由主界面打开。
 * 显示 int 附加值 "tipid" 指定的字符串资源，没有时显示默认提示；
 * “重新登录”回到验证码登录界面。
 */
public class NotifyLoginDenyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_login_deny);

		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		int tipId = getIntent().getIntExtra("tipid", 0);
		// 0 is getIntExtra's default here and is never a valid resource id, so it marks a missing
		// extra.
		if (tipId != 0) {
			tv_tip.setText(tipId);
		} else {
			tv_tip.setText("您的账号已在其他设备登录，或登录已失效，请重新登录");
		}
		findViewById(R.id.tv_relogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, UserLoginActivity.class);
		intent.putExtra("login", UserLoginActivity.FLAG_CODE);
		startActivity(intent);
		// Closed so that back from the login screen does not show this notice again.
		finish();
	}
}
