/*
 * Toggles whether the user accepts orders. The checkbox starts from the "workflag" extra: "0"
 * unchecked, "1" checked, anything else leaves the layout default. Clicking the box sends its new
 * state through setAcceptOrder behind a waiting dialog. SetAcceptOrderEvent closes the dialog and
 * finishes the screen on "1". For codes -1 to -9 it flips the box back and shows the reason, then
 * syncs the label.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.SetAcceptOrderEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * 设置接单
 */
public class AcceptOrderActivity extends BaseActivity implements OnClickListener {
	private Actions mAction;
	private TextView tv_state;
	private CheckBox cb_accept;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_order);
		mAction=Actions.getInstance();
		initUI();
	}
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_accept_order_set);
		tv_state=(TextView) findViewById(R.id.tv_state);
		cb_accept=(CheckBox) findViewById(R.id.cb_accept);
		cb_accept.setOnClickListener(this);
		// The label is set only for "0" or "1"; other values leave tv_state as the layout defines
		// it.
		String workFlag=getIntent().getStringExtra("workflag");
		if("0".equals(workFlag)){
			tv_state.setText("不接单");
			cb_accept.setChecked(false);
		}else if("1".equals(workFlag)){
			cb_accept.setChecked(true);
			tv_state.setText("接单");
		}
	}

	@Override
	public boolean onEvent(IEvent mEvent) {
		if(mEvent instanceof SetAcceptOrderEvent){
			WaitingDialog.closeDialog(waitingDialog);
			SetAcceptOrderEvent event=(SetAcceptOrderEvent) mEvent;
			if("1".equals(event.getState())){
				ToastUtils.showToast("设置成功");
				finish();
			}else if("-1".equals(event.getState())){
				// The click has already toggled the box before the request, so a failure code
				// reverts it; unlisted codes leave the box as it is.
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("设置失败");
			}else if("-2".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("权限不足");
			}else if("-3".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("仍有未处理的订单");
			}else if("-4".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("有待付款订单");
			}else if("-5".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("有已预约订单");
			}else if("-6".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("有待确认的订单");
			}else if("-7".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("有违约退款的单");
			}else if("-8".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("重复操作");
			}else if("-9".equals(event.getState())){
				cb_accept.setChecked(cb_accept.isChecked()?false:true);
				ToastUtils.showToast("请添加至少一个服务项目");
			}
			// The label is synced to the box after any revert; e.g. the user checks, "1" is sent,
			// "-3" comes back, the box is unchecked and the label reads 不接单.
			if(cb_accept.isChecked()){
				tv_state.setText("接单");
			}else{
				tv_state.setText("不接单");
			}
		}
		// Returns false in every case.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.cb_accept:
			doAccept();
			break;
		}
	}

	private void doAccept() {
		// In the click handler the box already shows its new state, so a box that was just checked
		// sends "1".
		boolean state=cb_accept.isChecked();
		waitingDialog=WaitingDialog.showDialog(this, R.string.loading);
		if(state){
			mAction.setAcceptOrder("1");
		}else{
			mAction.setAcceptOrder("0");
		}
	}
}
