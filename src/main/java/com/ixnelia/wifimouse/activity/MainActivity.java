/*
 * Connection screen that lets the user choose Wi-Fi or Bluetooth, enter or pick a target, and open
 * a mouse-control session on success. Button clicks and Bluetooth broadcasts lead into onConnect,
 * which records the target and, once a Bluetooth device is bonded, runs config_connect on a
 * ConfigconnectThread. The thread reports progress as message ids 0 to 5 through mHandler, and
 * show_process turns each id into a dialog, toast or activity start on the UI thread. Bluetooth
 * search fills two parallel lists, names and devices, that the device dialog shows and indexes
 * together.
 */
package com.ixnelia.wifimouse.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.wifimouse.R;
import com.ixnelia.wifimouse.model.message.UserActions;
import com.ixnelia.wifimouse.utils.NetworkUtil;
import com.ixnelia.wifimouse.utils.SPUtils;
import com.ixnelia.wifimouse.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends Activity implements android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private final String TAG = MainActivity.class.getSimpleName();
	private Button mBtnHelp;
	private Button mBtnSetting;
	private Button mBtnConnect;
	private Button mBtnSearch;
	private EditText mEtIp;
	private EditText mEtBtAddr;

	private String msInputIP;
	private String msInputBTAddr;
	/**
	 * Fallback Wi-Fi target read by config_connect when mbConfig is false; it is also shown in the
	 * auto-scan toast.
	 */
	private String msAutoConnectIP;
	private Handler mHandler;
	private boolean mbAutoScan;
	/**
	 * Set true when a connect thread starts; the progress dialog's cancel button clears it, so a
	 * result that arrives later is dropped and no dialog or activity follows.
	 */
	private boolean mbNeedConnect;
	/**
	 * Selects msInputIP (true) or msAutoConnectIP (false) as the Wi-Fi target; onConnect always
	 * sets it to true.
	 */
	private boolean mbConfig;
	private ProgressDialog mProgressDlg;
	private AlertDialog mAlertDlg;
	private ConfigconnectThread mConfigConnectThread;
	private int mnWidth;
	private int mnHeight;

	private Button mBtAddrSpinner;
	private ListPopupWindow mListPopupWindow;
	/**
	 * Recently used Bluetooth addresses, newest first and at most 10, persisted through SPUtils
	 * and shown by the address popup.
	 */
	private List<String> msInputBTAddrList;
	/**
	 * True between a search click and the end of discovery or dismissal of the device dialog;
	 * DISCOVERY_FINISHED reopens the list only while it is set.
	 */
	private boolean mbBTSearching = false;
	/**
	 * Time of the last back press that showed the exit prompt; a second press within 3000 ms
	 * exits.
	 */
	private long mlExitTime = 0;
	/**
	 * Dialog labels in the form name, newline, address, kept index-aligned with mDeviceList; the
	 * only exception is the "none found" placeholder, which has no device.
	 */
	private List<String> mBTDeviceNameList;
	private List<BluetoothDevice> mDeviceList;
	private RadioGroup mRGConnectChannel;
	private AlertDialog mBTDeviceListDlg = null;
	private RelativeLayout mRLBtAddr;
	/**
	 * Set in onDestroy so show_process ignores messages still queued for a dead activity.
	 */
	private boolean mbDestroyed = false;

	@Override
	public void onClick(View v) {
		// The back icon drops both transports before finishing, so no session stays open after
		// leaving this screen.
		int id = v.getId();
		if (id == R.id.iv_back) {
			UserActions.disconnect();
			UserActions.disconnectBT();
			finish();
		} else if (id == R.id.bt_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (id == R.id.bt_help) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (id == R.id.bt_configconnect) {
			onConnect();

		} else if (id == R.id.bt_search) {
			// Search runs only when an adapter exists and is enabled; otherwise checkBluetooth
			// shows a toast or asks the user to enable Bluetooth. Any running discovery is
			// cancelled before a fresh one starts.
			if (checkBluetooth()) {
				showProgressDialog();
				cancelBTDiscovery();
				startBTDiscover();
			}
		} else if (id == R.id.btn_btaddr) {
			showSpinnerListDlg();
		}
	}

	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// screen not lock
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Display dsp = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		dsp.getMetrics(dm);

		mnWidth = dm.widthPixels;
		mnHeight = dm.heightPixels;
		XUtil.LogI(getClass().getSimpleName(), "screen width height :" + mnWidth + " " + mnHeight);
		setContentView(R.layout.mouse_activity_wifimouse_main);

		// The handler must exist before initViews: checking the Bluetooth radio there can fire
		// onCheckedChanged, whose checkBluetooth may post message 5. load_config follows initViews
		// because it writes into the views.
		initHandler();
		initViews();
		load_config();

		UserActions.getIntance().setAppVersion(XUtil.getAppVersionCode(this));

		mProgressDlg = null;
		mbAutoScan = false;
		mbNeedConnect = false;
		msAutoConnectIP = null;
		msInputIP = null;
		mbConfig = false;
		mConfigConnectThread = null;

		registerBluetooth();
		// Applies Bluetooth mode explicitly, since RadioGroup.check fires no listener when that
		// button was already checked in the layout.
		onCheckedOnBluetooth();
	}

	@Override
	public void onDestroy() {
		mbDestroyed = true;
		cancelBTDiscovery();
		unRegisterBluetooth();
		// Clears pending ids 0 to 5 so a late connect result does not reach a destroyed activity.
		removeHandlerMessages();
		super.onDestroy();
	}

	/**
	 * exit application
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long temp = System.currentTimeMillis();
			// Only the last activity in the task asks for a confirming second press; any other
			// instance disconnects and closes at once.
			if (this.isTaskRoot()) {
				if ((temp - mlExitTime) < 3000) {
					UserActions.disconnect();
					UserActions.disconnectBT();
					finish();
				} else {
					mlExitTime = temp;
					Toast.makeText(this, R.string.app_exit_prompt, Toast.LENGTH_SHORT).show();
					// Returning here keeps the first back press from reaching super, which would
					// otherwise close the activity.
					return false;
				}
			} else {
				UserActions.disconnect();
				UserActions.disconnectBT();
				finish();
			}
		}
		bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		Intent intent = new Intent();
		Uri weburi = Uri.parse("http://www.vendor.example");
		// Only item id 1 is handled, opening the vendor web page in a viewer; every selection
		// reports itself as handled.
		switch (menuitem.getItemId()) {
		case 1:
			intent.setDataAndType(weburi, "text/html");
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_connect_wifi) {
			onCheckedOnWiFi();
		} else if (checkedId == R.id.radio_connect_bt) {
			onCheckedOnBluetooth();
		}

	}

	private void onCheckedOnWiFi() {
		UserActions.setConnectThroughWifi(true);
		// If Wi-Fi is off, checkWifi posts message 3, which opens the system settings.
		checkWifi();
		mEtIp.setVisibility(View.VISIBLE);
		mRLBtAddr.setVisibility(View.INVISIBLE);
		mBtnSearch.setVisibility(View.INVISIBLE);
	}

	private void onCheckedOnBluetooth() {
		UserActions.setConnectThroughWifi(false);
		checkBluetooth();
		mEtIp.setVisibility(View.INVISIBLE);
		mRLBtAddr.setVisibility(View.VISIBLE);
		mBtnSearch.setVisibility(View.VISIBLE);
	}

	/** connect operation */
	private void onConnect() {
		mbConfig = true;
		if (UserActions.isConnectThroughWifi()) {
			msInputIP = mEtIp.getText().toString();
			if (msInputIP != null) {
				int nLen = msInputIP.length();
				// Accepts 1 to 3 characters, a host suffix, or 7 or more, a full address; lengths
				// 4 to 6 and empty input are ignored silently. For example "25" passes and "1.2.3"
				// (5 characters) does not.
				if (nLen != 0 && (nLen <= 3 || nLen >= 7)) {
					// The literal text "resolution" shows the screen size in the field instead of
					// connecting.
					if (msInputIP.equals("resolution")) {
						mEtIp.setTextSize(12);
						String ss = "hight = " + mnHeight + "  mnWidth=" + mnWidth;
						mEtIp.setText(ss);
					} else {
						SPUtils.put(this, "ipaddr", mEtIp.getText().toString());
						// Input without a dot is treated as the last part of an address on the
						// current Wi-Fi network, so "25" becomes the prefix from NetworkUtil
						// followed by "25".
						if (msInputIP.indexOf(".") == -1) {
							msInputIP = NetworkUtil.getWiFiAddrPrefix(this) + msInputIP;
						}
						// connect
						mConfigConnectThread = new ConfigconnectThread();
						mConfigConnectThread.start();
					}
				}
			}
		} else {
			cancelBTDiscovery();
			msInputBTAddr = mEtBtAddr.getText().toString();
			// 17 characters is the length of a colon-separated MAC address such as
			// AA:BB:CC:DD:EE:FF; other lengths do nothing.
			if (msInputBTAddr != null && msInputBTAddr.length() == 17) {
				// Moves the address to the front of the recent list without duplicates; with 10
				// entries already, adding a new one makes 11 and index 10, the oldest, is dropped.
				int nIndex = msInputBTAddrList.indexOf(msInputBTAddr);
				if (nIndex >= 0) {
					msInputBTAddrList.remove(nIndex);
				}
				msInputBTAddrList.add(0, msInputBTAddr);
				if (msInputBTAddrList.size() > 10) {
					msInputBTAddrList.remove(10);
				}
				SPUtils.saveBTAddr(this, msInputBTAddrList);

				// While pairing is under way nothing happens. An unpaired address starts pairing,
				// and the BOND_BONDED broadcast later calls onConnect again, which then finds the
				// device paired and starts the connect thread.
				if (!UserActions.isPairing(msInputBTAddr.toUpperCase())) {
					if (!UserActions.isPaired(msInputBTAddr.toUpperCase())) {
						UserActions.pair(msInputBTAddr.toUpperCase());
					} else {
						// connect
						mConfigConnectThread = new ConfigconnectThread();
						mConfigConnectThread.start();
					}
				}
			}
		}
	}

	// init view
	private void initViews() {
		mBtnHelp = (Button) findViewById(R.id.bt_help);
		mBtnHelp.setOnClickListener(this);
		mBtnSetting = (Button) findViewById(R.id.bt_setting);
		mBtnSetting.setOnClickListener(this);
		mBtnConnect = (Button) findViewById(R.id.bt_configconnect);
		mBtnConnect.setOnClickListener(this);
		mBtnSearch = (Button) findViewById(R.id.bt_search);
		mBtnSearch.setOnClickListener(this);
		mEtIp = (EditText) findViewById(R.id.et_ipaddr);
		mRLBtAddr = (RelativeLayout) findViewById(R.id.rl_btaddr);
		mEtBtAddr = (EditText) findViewById(R.id.et_btaddr);

		mBtAddrSpinner = (Button) findViewById(R.id.btn_btaddr);
		mBtAddrSpinner.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_wifimouse);
		mBtnHelp.setVisibility(View.VISIBLE);
		mBtnConnect.setVisibility(View.VISIBLE);
		mBtnSearch.setVisibility(View.VISIBLE);
		mRLBtAddr.setVisibility(View.VISIBLE);
		// Bluetooth is the initial mode, so the IP field starts hidden; the radio check below
		// keeps the views in line with this.
		mEtIp.setVisibility(View.INVISIBLE);

		mRGConnectChannel = (RadioGroup) findViewById(R.id.rg_connect_channnel);
		mRGConnectChannel.setOnCheckedChangeListener(this);
		mRGConnectChannel.check(R.id.radio_connect_bt);
	}

	/**
	 * Safe to call from the connect thread, because mHandler was created on the UI thread and
	 * handles messages there.
	 */
	private void sendMessage(int nMsgId) {
		mHandler.sendEmptyMessage(nMsgId);
	}

	/** check whether have opening internet */
	private void checkWifi() {
		if (!NetworkUtil.isWifiEnabled(this)) {
			sendMessage(3);
		}
	}

	/** connect to ip */
	private boolean config_connect() {
		// Runs on ConfigconnectThread, not the UI thread; it returns false for an empty target, an
		// unparsable port, or an address of the wrong length.
		boolean bRet = false;
		String sTarget = null;
		if (UserActions.isConnectThroughWifi()) {
			// Default port used when the Wi-Fi target has no ":port" part.
			int nPort = 2015;
			if (mbConfig) {
				sTarget = msInputIP;
			} else {
				sTarget = msAutoConnectIP;
			}
			if (sTarget != null && sTarget.length() != 0) {
				if (sTarget.contains(":")) {
					String[] arrayString = sTarget.split(":");
					if (arrayString.length == 2) {
						sTarget = arrayString[0];
						try {
							nPort = Integer.valueOf(arrayString[1]);
						} catch (NumberFormatException e) {
							return false;
						}
					}
				}

				bRet = UserActions.connect(sTarget, nPort);
			}
		} else if (msInputBTAddr != null && msInputBTAddr.length() == 17) {
			bRet = UserActions.connectBT(msInputBTAddr.toUpperCase());
		}

		return bRet;
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				show_process(what);
			}
		};
	}

	private void removeHandlerMessages() {
		if (mHandler != null) {
			// Ids 0 to 5 are the only values sendMessage posts in this class.
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
			mHandler.removeMessages(2);
			mHandler.removeMessages(3);
			mHandler.removeMessages(4);
			mHandler.removeMessages(5);
		}

	}

	/** load saved addresses */
	private void load_config() {
		mEtIp.setText(SPUtils.getString(this, "ipaddr", ""));
		// The first saved address prefills the Bluetooth field, so the most recently used device
		// is ready to connect.
		msInputBTAddrList = SPUtils.getBTAddr(this);
		if (msInputBTAddrList.size() > 0) {
			mEtBtAddr.setText(msInputBTAddrList.get(0));
		}
	}

	// ////////////////////////progress dialog//////////////////////////////////
	private int getConnectFailMsgId() {
		// Picks the Wi-Fi or Bluetooth failure text from the current transport at the moment of
		// display.
		return (UserActions.isConnectThroughWifi() ? R.string.message_connect_wifi_fail : R.string.message_connect_bt_fail);
	}

	private void show_process(int nId) {
		// Skips dialogs and activity starts once the activity is finishing or destroyed, since
		// queued messages can still arrive.
		if(isFinishing() || mbDestroyed){
			return;
		}
		if (nId == 0/* EVENT_CONNECT_FAILED */) {
			if (mProgressDlg != null) {
				mProgressDlg.dismiss();
			}

			// The failure dialog is built once and reused; only its message changes from one
			// failure to the next.
			if (mAlertDlg == null) {
				AlertDialog.Builder build = null;
				build = new AlertDialog.Builder(this).setTitle(R.string.title_connect_fail).setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {

					}
				});
				mAlertDlg = build.create();
			}

			int sMsgId = getConnectFailMsgId();
			mAlertDlg.setMessage(getString(sMsgId));

			mAlertDlg.show();
		} else if (nId == 1/* EVENT_CONNECTING */) {
			if (mProgressDlg == null) {
				mProgressDlg = new ProgressDialog(this);
			}

			// Each connect attempt reuses one progress dialog and reinstalls its cancel button,
			// which stops auto-scan, marks the result unwanted and drops both transports.
			mProgressDlg.setTitle("");
			mProgressDlg.setMessage(getResources().getString(R.string.connectto));
			mProgressDlg.setCanceledOnTouchOutside(false);
			mProgressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mbAutoScan = false;
					mbNeedConnect = false;
					UserActions.disconnect();
					UserActions.disconnectBT();
				}
			});

			mProgressDlg.show();
		} else if (nId == 2/* EVENT_CONNECT_SUCCESS */) {

			if (mProgressDlg != null) {
				mProgressDlg.setTitle("");
				mProgressDlg.setMessage(getResources().getString(R.string.connectok));
				mProgressDlg.dismiss();
			}
			Intent i = new Intent(MainActivity.this, MouseRunning2A.class);
			startActivity(i);

		} else if (nId == 3/* OPEN_WIFI_SETTING */) {
			// show wifi setting
			if (Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else if (nId == 4/* EVENT_CONNECTED */) {
			// show prompt for connect remove first connection
			if (mProgressDlg != null) {
				mProgressDlg.dismiss();
			}

			// Id 4 shows a toast about an extra connection and then opens the same session screen
			// as a normal success.
			Toast.makeText(getApplication(), R.string.more_connection_prompt, Toast.LENGTH_LONG).show();

			Intent i = new Intent(MainActivity.this, MouseRunning2A.class);
			startActivity(i);
		} else if (nId == 5/* REQUEST_ENABLE_BT */) {
			// ask the user to enable bluetooth
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Starts the system request for the user to turn Bluetooth on; the activity does not
			// wait for the answer.
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	private void showProgressDialog() {
		// Shows no dialog; it only disables the search button and marks a search as running, and
		// cancelProgressDialog undoes both.
		mBtnSearch.setEnabled(false);
		mbBTSearching = true;
	}

	private void cancelProgressDialog() {
		mBtnSearch.setEnabled(true);
		mbBTSearching = false;
	}

	/** spinner for input edittext */
	private void showSpinnerListDlg() {
		// The popup is built once. Its adapter holds msInputBTAddrList, so later reordering of
		// that list shows the next time the popup opens.
		if (mListPopupWindow == null) {
			RelativeLayout println = (RelativeLayout) findViewById(R.id.rl_btaddr);
			mListPopupWindow = new ListPopupWindow(this);
			mListPopupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, msInputBTAddrList));
			mListPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mListPopupWindow.setAnchorView(println);
			mListPopupWindow.setModal(true);
			mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The bounds check keeps a stale row from indexing past the list after it
					// changes.
					if (position < msInputBTAddrList.size()) {
						mEtBtAddr.setText(msInputBTAddrList.get(position));
					}
					mListPopupWindow.dismiss();
				}
			});
		}
		mListPopupWindow.show();
	}

	/**
	 * thread use for connect
	 * 
	 */
	private class ConfigconnectThread extends Thread {
		public void run() {
			// Set before the connect call so a cancel pressed during the attempt can clear it and
			// suppress the result.
			mbNeedConnect = true;
			sendMessage(1/* EVENT_CONNECTING */);
			boolean bSuc = config_connect();
			if (mbNeedConnect) {
				if (bSuc) {
					sendMessage(2/* EVENT_CONNECT_SUCCESS */);
					if (mbAutoScan) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(MainActivity.this, getString(R.string.connectted_to) + msAutoConnectIP, Toast.LENGTH_LONG).show();
							}
						});
					}
				} else {
					sendMessage(0/* EVENT_CONNECT_FAILED */);
				}
			}
		}

	}

	/* bluetooth module*/
	private boolean isBTDeviceExisting(BluetoothDevice device) {
		// Matches by address, ignoring case and skipping null entries; a null device or a list not
		// yet created counts as not found.
		boolean bRet = false;
		if (device != null && mDeviceList != null) {
			for (BluetoothDevice bd : mDeviceList) {
				if (bd == null) {
					continue;
				}

				String sAddr = bd.getAddress();
				if (sAddr == null) {
					continue;
				}

				if (sAddr.equalsIgnoreCase(device.getAddress())) {
					bRet = true;
					break;
				}
			}
		}

		return bRet;
	}

	/**
	 * dialog show bluetooth
	 */
	
	private void showBTDevices() {
		if (mBTDeviceNameList != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			CharSequence[] cs = new CharSequence[mBTDeviceNameList.size()];
			// Items are copied into an array, so devices found after this call appear only when
			// the dialog is rebuilt on DISCOVERY_FINISHED.
			final CharSequence[] items = mBTDeviceNameList.toArray(cs);
			// Closes any earlier device dialog so only one list is on screen at a time.
			if (mBTDeviceListDlg != null) {
				mBTDeviceListDlg.cancel();
				mBTDeviceListDlg = null;
			}
			mBTDeviceListDlg = builder.setTitle(R.string.searching_device).setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// An empty device list means only the "none found" placeholder is shown, so
					// clicks on it are ignored; otherwise the row index matches mDeviceList
					// because both lists are appended together.
					if (mDeviceList.size() != 0) {
						BluetoothDevice device = mDeviceList.get(item);
						String sBTAddr = device.getAddress();
						mEtBtAddr.setText(sBTAddr);
						// A bonded device stops the search and connects at once; an unbonded one
						// starts pairing, and the bond broadcast continues the connection.
						if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
							if (mbBTSearching) {
								cancelProgressDialog();
								cancelBTDiscovery();
							}
							onConnect();
						} else {
							UserActions.pair(sBTAddr);
						}
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int arg1) {
					di.dismiss();
				}

			}).show();
			// Closing the list by any route ends the search state and stops discovery.
			mBTDeviceListDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					cancelProgressDialog();
					cancelBTDiscovery();
				}
			});
		}
	}



	private boolean checkBluetooth() {
		boolean bRet = false;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(this, R.string.bluetooth_unsupported, Toast.LENGTH_SHORT).show();
		} else {
			if (!btAdapter.isEnabled()) {
				// A disabled adapter posts message 5 to ask for it to be enabled and reports
				// false, so the caller does not search yet.
				sendMessage(5);
			} else {
				bRet = true;
			}
		}

		return bRet;
	}

	private void startBTDiscover() {
		// The two lists are created together on the first search and cleared together after that,
		// keeping their indexes aligned.
		if (mDeviceList == null) {
			mBTDeviceNameList = new ArrayList<String>();
			mDeviceList = new ArrayList<BluetoothDevice>();
		} else {
			mDeviceList.clear();
			mBTDeviceNameList.clear();
		}

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			if (pairedDevices != null && pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					if (!isBTDeviceExisting(device)) {
						XUtil.LogI(TAG, device.getName());
						mBTDeviceNameList.add(device.getName() + "\n" + device.getAddress());
						mDeviceList.add(device);
					}
				}
			}

			// Paired devices are shown right away, before discovery returns any results.
			showBTDevices();

			bluetoothAdapter.startDiscovery();
			// show progress
			setProgressBarIndeterminateVisibility(true);
		}
	}

	private void cancelBTDiscovery() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy; the two calls must stay paired or
	 * unregisterReceiver throws.
	 */
	private void registerBluetooth() {
		IntentFilter filter;
		filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mBTReceiver, filter);
	}

	private void unRegisterBluetooth() {
		unregisterReceiver(mBTReceiver);
	}

	private BroadcastReceiver mBTReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Found devices go into both lists at the same index; duplicates, including
				// devices already listed as paired, are skipped by address.
				if (!isBTDeviceExisting(device)) {
					XUtil.LogI(TAG, "BT name=" + device.getName());
					if (mBTDeviceNameList != null) {
						mBTDeviceNameList.add(device.getName() + "\n" + device.getAddress());
					}
					if (mDeviceList != null) {
						mDeviceList.add(device);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Stops discovery if still running and clears the title-bar busy indicator.
				cancelBTDiscovery();
				setProgressBarIndeterminateVisibility(false);
				// An empty result adds a single "none found" entry so the dialog still has a row
				// to show.
				if (mBTDeviceNameList != null && mBTDeviceNameList.size() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					mBTDeviceNameList.add(noDevices);
				}

				// 在搜索无设备的情况下 也应该显示一个窗口
				if (mbBTSearching) {
					showBTDevices();
					mBTDeviceListDlg.setTitle(R.string.select_device);
				}

				cancelProgressDialog();
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int connectState = device.getBondState();
				// 判断连接状态
				XUtil.LogI(TAG, "mBTReceiver-ACTION_BOND_STATE_CHANGED:" + connectState);
				switch (connectState) {
				case BluetoothDevice.BOND_NONE: // 取消配对/未配对
					Toast.makeText(MainActivity.this, R.string.bt_bond_none_promt, Toast.LENGTH_SHORT).show();
					break;
				case BluetoothDevice.BOND_BONDING: // 配对中
					Toast.makeText(MainActivity.this, R.string.bt_bonding_promt, Toast.LENGTH_SHORT).show();
					break;
				case BluetoothDevice.BOND_BONDED: // 配对结束
					final String sBTAddr = device.getAddress();
					// Fills in the bonded address and connects with it; in Wi-Fi mode onConnect
					// takes the Wi-Fi branch and ignores this address.
					mEtBtAddr.setText(sBTAddr);
					Toast.makeText(MainActivity.this, getString(R.string.bt_bonded_prompt) + sBTAddr, Toast.LENGTH_LONG).show();
					// connect
					onConnect();
					break;
				default:
					break;
				}
			}
		}

	};

}
