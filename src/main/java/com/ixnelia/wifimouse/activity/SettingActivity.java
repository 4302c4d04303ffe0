/*
 * Settings screen that restores and saves mouse sensitivity and three menu/home/back flags through
 * SPUtils, and sends key and status-bar commands through UserActions. onCreate loads the stored
 * values into the widgets and registers a listener with UserActions. onDestroy removes that
 * listener. The listener callbacks do not touch views; they post codes to a Handler, and the
 * Handler shows the toasts. Each seek-bar step maps to a sensitivity of 0.2 × (progress + 1), and
 * every change goes to MouseBean and storage at once.
 */
package com.ixnelia.wifimouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.wifimouse.R;
import com.ixnelia.wifimouse.bean.MouseBean;
import com.ixnelia.wifimouse.model.message.IEventListener;
import com.ixnelia.wifimouse.model.message.IMsg;
import com.ixnelia.wifimouse.model.message.MsgServerDisconnect;
import com.ixnelia.wifimouse.model.message.UserActions;
import com.ixnelia.wifimouse.utils.SPUtils;

import java.text.DecimalFormat;

public class SettingActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	/**
	 * These are the what codes read by mMyHandler; a disconnect and a heartbeat timeout each get
	 * their own toast.
	 */
	private final int MSG_SERVER_DISCONNECTED = 0;
	private final int MSG_HEARTBEAT_TIMEOUT = 1;
	private TextView mTVsensitivity;
	/**
	 * Shared by the forward mapping in onProgressChanged and the inverse in onCreate, so stored
	 * values and bar positions line up only while both use this one step.
	 */
	private float mfSensitivityInterval = 0.2f;

	private UserActions mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mouse_activity_wifimouse_setting);
		//load user setting
		float fSensitivity = SPUtils.getFloat(this, "mouse_sensitivity", MouseBean.getInstance().getMouseSensitivity());
		mTVsensitivity = (TextView) findViewById(R.id.tv_mouse_sensitivity_value);
		mTVsensitivity.setText(String.valueOf(fSensitivity));
		SeekBar sb = (SeekBar) findViewById(R.id.sb_mouse_sensitivity);
		sb.setOnSeekBarChangeListener(this);
		MouseBean.getInstance().setMouseSensitivity(fSensitivity);
		// This inverts onProgressChanged: a stored 1.0 gives 1.0 / 0.2 = 5, minus 1, so progress
		// 4, and (4 + 1) × 0.2 maps back to 1.0. A value below one step would give a negative
		// progress, which is clamped to 0.
		int nProgress = (int) (fSensitivity / mfSensitivityInterval)  - 1;
		if(nProgress < 0) nProgress = 0; 
		// The listener is attached before this call, so if the restored progress differs from the
		// bar's current one, onProgressChanged runs and overwrites MouseBean, storage and the
		// label with the snapped, formatted value.
		sb.setProgress(nProgress);

		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_setting);
		ImageView iv = (ImageView)findViewById(R.id.bt_volume_down);
		iv.setOnClickListener(this);
		ImageView iv1 = (ImageView)findViewById(R.id.bt_volume_up);
		iv1.setOnClickListener(this);
		ImageView iv2 = (ImageView)findViewById(R.id.bt_setting_menu);
		iv2.setOnClickListener(this);
		CheckBox cb = (CheckBox)findViewById(R.id.cb_setting_menu);
		cb.setOnCheckedChangeListener(this);
		// The listener is attached before setChecked, so a restored state that differs from the
		// box's current state is written back to the same key. Defaults are false for menu and
		// true for home and back.
		cb.setChecked(SPUtils.getBoolean(this, "show_menu", false));
		ImageView iv3 = (ImageView)findViewById(R.id.bt_setting_home);
		iv3.setOnClickListener(this);
		CheckBox cb1 = (CheckBox)findViewById(R.id.cb_setting_home);
		cb1.setOnCheckedChangeListener(this);
		cb1.setChecked(SPUtils.getBoolean(this, "show_home", true));
		
		ImageView iv4 = (ImageView)findViewById(R.id.bt_setting_back);
		iv4.setOnClickListener(this);
		CheckBox cb2 = (CheckBox) findViewById(R.id.cb_setting_back);
		cb2.setOnCheckedChangeListener(this);
		cb2.setChecked(SPUtils.getBoolean(this, "show_back", true));
		
		Button btn_statusbar = (Button)findViewById(R.id.bt_drag_statusbar);
		btn_statusbar.setOnClickListener(this);
		
		mAction = UserActions.getIntance();
		// This registration pairs with the unregister call in onDestroy.
		mAction.register(mEventListner);
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops callbacks that would otherwise post toasts for a destroyed
		// activity.
		mAction.unregister(mEventListner);
		super.onDestroy();
	}

	private IEventListener mEventListner = new IEventListener() {
		@Override
		public boolean onEvent(IMsg mp) {
			// Events that arrive while the activity is finishing are dropped, so no toast appears
			// over a closing screen.
			if(!isFinishing()){
				short usType = mp.getType();
				switch(usType){
				case 2000: //server disconnected
					// The cast relies on type 2000 always arriving as a MsgServerDisconnect; its
					// cause is carried in arg1.
					MsgServerDisconnect packet = (MsgServerDisconnect)mp;
					Message msg = Message.obtain();
					msg.what = MSG_SERVER_DISCONNECTED;
					msg.arg1 = packet.getCause();
					mMyHandler.sendMessage(msg);
					break;
				default:
					break;
				}
			}
			return true;
		}

		@Override
		public boolean onHeartBeatTimeout() {
			mMyHandler.sendEmptyMessage(MSG_HEARTBEAT_TIMEOUT);
			return false;
		}
	};

	/**
	 * This field is initialised while the activity is constructed on the main thread, so the
	 * Handler binds to the main looper and the toasts run on the UI thread.
	 */
	private Handler mMyHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_SERVER_DISCONNECTED:
				Toast.makeText(SettingActivity.this, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
				break;
			case MSG_HEARTBEAT_TIMEOUT:
				Toast.makeText(SettingActivity.this, R.string.network_timeout, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: progress 2 gives about 0.6. The "##0.#" format keeps at most one decimal, so
		// float noise is hidden in the label.
		float fSensitivity = (progress + 1)  * mfSensitivityInterval;
		MouseBean.getInstance().setMouseSensitivity(fSensitivity);
		// The value is saved on every change, including changes made by setProgress in onCreate,
		// so storage holds the last step the bar showed.
		SPUtils.put(this, "mouse_sensitivity", fSensitivity);
		if(mTVsensitivity != null){
			DecimalFormat decimalFormat = new  DecimalFormat("##0.#"); 
			String text = decimalFormat.format(fSensitivity);
			mTVsensitivity.setText(text);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		// Each button sends one send_key call with the same first argument, 10, and a second value
		// fixed per button; iv_back only closes the screen.
		int id = v.getId();
		if(id == R.id.bt_volume_down){
			mAction.send_key((short)10, (short)25);
		}else if(id == R.id.bt_volume_up){
			mAction.send_key((short)10, (short)24);
		}else if(id == R.id.bt_setting_menu){
			mAction.send_key((short)10, (short)82);
		}else if(id == R.id.bt_setting_home){
			mAction.send_key((short)10, (short)3);
		}else if(id == R.id.bt_setting_back){
			mAction.send_key((short)10, (short)4);
		}else if(id == R.id.bt_drag_statusbar){
			mAction.send_drag_statusbar();
		}else if(id == R.id.iv_back){
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean bChecked) {
		// Each flag is stored under the same key that onCreate reads back; ids other than these
		// three are ignored.
		int id = v.getId();
		if(id == R.id.cb_setting_menu){
			SPUtils.put(this, "show_menu", bChecked);
		}else if(id == R.id.cb_setting_home){
			SPUtils.put(this, "show_home", bChecked);
		}else if(id == R.id.cb_setting_back){
			SPUtils.put(this, "show_back", bChecked);
		}
	}
}
