/*
 * Listens for Bluetooth pairing-request broadcasts and confirms pairing for devices whose name
 * starts with "Ixnelia". onReceive filters the intent action and the device, then posts the device
 * to a Handler as message 0. The handler casts msg.obj back to a BluetoothDevice and calls
 * BTUtil.setPairingConfirmation on it. Message code 1 and any other code do no pairing work.
 */
package com.ixnelia.wifimouse;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixnelia.wifimouse.utils.BTUtil;
import com.ixnelia.wifimouse.utils.XUtil;

public class BTReceiver extends BroadcastReceiver {

    /**
     * Bound to the looper of the thread that creates the receiver; message 0 must carry a
     * BluetoothDevice in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 0:
                    try {
                        BluetoothDevice remoteDevice = (BluetoothDevice) msg.obj;
                        // 转换类型
                        BTUtil.setPairingConfirmation(remoteDevice.getClass(), remoteDevice); // 1.确认配对
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case 1:
                    break;
                // Unknown codes return before the block that follows the switch.
                default:
                    return;
            }
            try {
                BluetoothDevice remoteDevice = (BluetoothDevice) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";

        if(intent.getAction().equals(ACTION_PAIRING_REQUEST)) {

            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A pairing intent without a device extra is ignored.
            if (null == btDevice) {
                return;
            }

            XUtil.LogI("BTReceiver", "onReceive-addr=" + btDevice.getAddress() +
                    ", bond state=" + btDevice.getBondState());
            String name = btDevice.getName();
            // Unnamed devices, and names not starting with "Ixnelia" (case-sensitive), are
            // ignored.
            if(null == name || !name.startsWith("Ixnelia")) {
                return;
            }
            // With zero delay the confirmation is still queued to the handler rather than run
            // inside onReceive.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(0, (Object)btDevice), 0);
        }
    }
}
