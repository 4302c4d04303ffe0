/*
 * Turns touchpad gestures, key buttons and typed text into UserActions sends. All of them are
 * queued on the one-thread executor mSender, so they leave in gesture order and off the main
 * thread. mLastPoints holds each finger's last sent position and is shared by every touch case.
 * Connection callbacks only queue messages for mMyHandler, which shows a toast and finishes on the
 * main thread.
 */
package com.ixnelia.wifimouse.activity;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.wifimouse.R;
import com.ixnelia.wifimouse.bean.MouseBean;
import com.ixnelia.wifimouse.model.message.IEventListener;
import com.ixnelia.wifimouse.model.message.IMsg;
import com.ixnelia.wifimouse.model.message.MsgKey;
import com.ixnelia.wifimouse.model.message.UserActions;
import com.ixnelia.wifimouse.utils.SPUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 触控板。MainActivity 连接成功后用不带参数的 Intent 打开它，连接本身已在 UserActions 里。
 * 打开时把本机屏幕大小交给 MouseBean、读出设置页保存的灵敏度，再 startThread()（握手和心跳）。
 * 触控板上的按下/移动/抬起按手指（pointer id）发 MsgTouch：按下 0,0，移动发相对上次的位移；
 * 下方按键发菜单/主页/返回键（是否显示看设置页的 show_menu/show_home/show_back），输入框的文字发 MsgSoftKeyboardInput。
 * 发送都放到一个后台线程，不在主线程写 socket。连接断开或心跳超时时提示并回到连接页（不主动断开，断开由 MainActivity 负责）。
 */
public class MouseRunning2A extends Activity implements View.OnClickListener, View.OnTouchListener {

	private final int MSG_SERVER_DISCONNECTED = 0;
	private final int MSG_HEARTBEAT_TIMEOUT = 1;

	private UserActions mAction;
	/**
	 * Runs queued sends one at a time in submit order, so a finger's down, moves and up arrive in
	 * sequence.
	 */
	private ExecutorService mSender;
	/** 每个手指上次已发出的位置 */
	private SparseArray<PointF> mLastPoints = new SparseArray<PointF>();
	private ImageView mIvMenu;
	private ImageView mIvHome;
	private ImageView mIvBack;
	private EditText mEtInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mouse_activity_wifimouse_running);

		// 握手时作为 Resolution 发给电脑；电脑回的分辨率与它的比值就是 MouseBean 的灵敏度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Narrowed to short; screen pixel sizes fit unchanged.
		MouseBean.getInstance().setClientDeviceWidth((short) dm.widthPixels);
		MouseBean.getInstance().setClientDeviceHeight((short) dm.heightPixels);
		MouseBean.getInstance().setMouseSensitivity(SPUtils.getFloat(this, "mouse_sensitivity", MouseBean.getInstance().getMouseSensitivity()));

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.v_touchpad).setOnTouchListener(this);
		mIvMenu = (ImageView) findViewById(R.id.iv_key_menu);
		mIvMenu.setOnClickListener(this);
		mIvHome = (ImageView) findViewById(R.id.iv_key_home);
		mIvHome.setOnClickListener(this);
		mIvBack = (ImageView) findViewById(R.id.iv_key_back);
		mIvBack.setOnClickListener(this);
		mEtInput = (EditText) findViewById(R.id.et_input);
		// Send on the keyboard acts like the send button; other actions are not consumed.
		mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendText();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.bt_send_text).setOnClickListener(this);

		mSender = Executors.newSingleThreadExecutor();
		mAction = UserActions.getIntance();
		// Registered before startThread, so events from the handshake such as 1003 reach
		// mEventListener.
		mAction.register(mEventListener);
		mAction.startThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume so settings changes apply on return; by default menu is hidden, home
		// and back are shown.
		mIvMenu.setVisibility(SPUtils.getBoolean(this, "show_menu", false) ? View.VISIBLE : View.GONE);
		mIvHome.setVisibility(SPUtils.getBoolean(this, "show_home", true) ? View.VISIBLE : View.GONE);
		mIvBack.setVisibility(SPUtils.getBoolean(this, "show_back", true) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Unregister first so no new messages are queued, then drop pending ones so no toast or
		// finish fires after destruction.
		mAction.unregister(mEventListener);
		mMyHandler.removeMessages(MSG_SERVER_DISCONNECTED);
		mMyHandler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
		// Queued sends still run after shutdown; only new ones are refused.
		mSender.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_key_menu) {
			sendKey(KeyEvent.KEYCODE_MENU);
		} else if (id == R.id.iv_key_home) {
			sendKey(KeyEvent.KEYCODE_HOME);
		} else if (id == R.id.iv_key_back) {
			sendKey(KeyEvent.KEYCODE_BACK);
		} else if (id == R.id.bt_send_text) {
			sendText();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			int i = event.getActionIndex();
			// Pointer ids are small, so the byte cast keeps them; the id keys mLastPoints and each
			// message for that finger.
			final byte id = (byte) event.getPointerId(i);
			mLastPoints.put(id, new PointF(event.getX(i), event.getY(i)));
			post(new Runnable() {
				public void run() {
					mAction.send_mousedown(id, (short) 0, (short) 0);
				}
			});
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Sensitivity only decides whether a step is sent; the message carries the raw delta,
			// not dx*f.
			float f = MouseBean.getInstance().getMouseSensitivity();
			for (int i = 0; i < event.getPointerCount(); i++) {
				final byte id = (byte) event.getPointerId(i);
				PointF last = mLastPoints.get(id);
				// Fingers without a recorded down, as after ACTION_CANCEL clears the map, are
				// ignored.
				if (last == null) {
					continue;
				}
				// The cast truncates toward zero and last advances only by the sent amount, so
				// fractions carry over: with last.x=100 and f=2, x=100.7 gives dx=0 and is
				// skipped; x=101.3 gives dx=1, is sent, and last.x becomes 101.
				final short dx = (short) (event.getX(i) - last.x);
				final short dy = (short) (event.getY(i) - last.y);
				// 乘上灵敏度后不到 1 的位移先攒着，等够了再发
				if ((short) (dx * f) == 0 && (short) (dy * f) == 0) {
					continue;
				}
				last.x += dx;
				last.y += dy;
				post(new Runnable() {
					public void run() {
						mAction.send_mouse(id, dx, dy);
					}
				});
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			final byte id = (byte) event.getPointerId(event.getActionIndex());
			mLastPoints.remove(id);
			post(new Runnable() {
				public void run() {
					mAction.send_mouseup(id);
				}
			});
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture brings no UP, so each finger still tracked is released before
			// the map is cleared.
			for (int i = 0; i < mLastPoints.size(); i++) {
				final byte id = (byte) mLastPoints.keyAt(i);
				post(new Runnable() {
					public void run() {
						mAction.send_mouseup(id);
					}
				});
			}
			mLastPoints.clear();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the pad receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	private void sendKey(final int nKeycode) {
		post(new Runnable() {
			public void run() {
				mAction.send_key(MsgKey.ACTION_DOWNUP, (short) nKeycode);
			}
		});
	}

	private void sendText() {
		// Empty text sends nothing; the text is captured and the field cleared before the send is
		// queued.
		final String s = mEtInput.getText().toString();
		if (s.length() == 0) {
			return;
		}
		mEtInput.setText("");
		post(new Runnable() {
			public void run() {
				mAction.send_string_keys(s);
			}
		});
	}

	/**
	 * Once mSender is shut down, execute would throw RejectedExecutionException, so late tasks are
	 * dropped instead.
	 */
	private void post(Runnable r) {
		if (!mSender.isShutdown()) {
			mSender.execute(r);
		}
	}

	private IEventListener mEventListener = new IEventListener() {
		@Override
		public boolean onEvent(IMsg mp) {
			// 2000：电脑断开，或本地发送失败（cause 10）
			if (mp.getType() == 2000) {
				mMyHandler.sendEmptyMessage(MSG_SERVER_DISCONNECTED);
			}
			// 1003：MouseBean 刚用分辨率比值覆盖了灵敏度，设置页保存过的灵敏度优先
			if (mp.getType() == 1003) {
				MouseBean.getInstance().setMouseSensitivity(SPUtils.getFloat(MouseRunning2A.this, "mouse_sensitivity", MouseBean.getInstance().getMouseSensitivity()));
			}
			return false;
		}

		@Override
		public boolean onHeartBeatTimeout() {
			mMyHandler.sendEmptyMessage(MSG_HEARTBEAT_TIMEOUT);
			return false;
		}
	};

	/**
	 * Created on the main thread during construction, so handleMessage runs there; isFinishing
	 * stops a second event, such as a timeout after a disconnect, from showing a second toast.
	 */
	private Handler mMyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case MSG_SERVER_DISCONNECTED:
				Toast.makeText(MouseRunning2A.this, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case MSG_HEARTBEAT_TIMEOUT:
				Toast.makeText(MouseRunning2A.this, R.string.network_timeout, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
}
