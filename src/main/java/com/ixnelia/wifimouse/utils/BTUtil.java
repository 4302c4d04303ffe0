/*
 * Wraps the default Android Bluetooth adapter for pairing, unpairing and bond-state checks. Bond
 * operations such as createBond, removeBond and setPin are reached by reflection on the device
 * class passed in. pair is the main path: it clears any old bond, starts a new one and, on
 * success, stores the device in a static field that getBTDevice and getName read. Methods that
 * need the adapter return false or null when there is none.
 */
package com.ixnelia.wifimouse.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BTUtil {
	private final static String TAG = "BTUtil";
	public final static boolean CONNECT_BT_SECURE = true;
	public final static String DEFAULT_PSW = "123456";
	public final static String MY_UUID_SECURE = "81403000-13df-b000-7cf4-350b4a2110ee";
	public final static String MY_UUID_INSECURE = "00001101-0000-1000-8000-00805F9B34FB";
	public final static boolean SERVER_AUTO_CLICK_TO_PAIR = false;
    /**
     * Set only by pair when createBond reports success, and never cleared in this class. It is
     * static, so every caller shares it.
     */
    private static BluetoothDevice mRemoteBTDevice = null;

	public static boolean isBTEnable(){
		boolean bBTEnable = false;

		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter != null) {
			bBTEnable = btAdapter.isEnabled();
		}

		return bBTEnable;
	}

	public static boolean createBond(Class<?> btDeviceClass,
                                     BluetoothDevice btDevice)
			throws Exception {
		Boolean returnValue = false;

		// getMethod throws NoSuchMethodException when there is no public method of that name, and
		// the exception reaches the caller. A true result means bonding has started, not that it
		// has finished.
		Method createBondMethod = btDeviceClass.getMethod("createBond");
		if (null != createBondMethod) {
			returnValue = (Boolean) createBondMethod.invoke(btDevice);
			XUtil.LogI(TAG, "createBond-ret=" + returnValue
					+ " [false on immediate error, true if bonding will begin]");
		} else {
			XUtil.LogI(TAG, "createBond-return false");
		}

		return returnValue;
	}

	public static boolean removeBond(Class<?> btDeviceClass,
                                     BluetoothDevice btDevice)
			throws Exception {
		Boolean returnValue = false;
		// The invoked result is returned as is. pair and unpair ignore it and treat only an
		// exception as failure.
		Method removeBondMethod = btDeviceClass.getMethod("removeBond");
		if (null != removeBondMethod) {
			returnValue = (Boolean) removeBondMethod.invoke(btDevice);
		}

		return returnValue;
	}

	public static boolean setPin(Class<?> btDeviceClass,
                                 BluetoothDevice btDevice, String str) throws Exception {
		boolean success = true;
		try {
			// getDeclaredMethod finds only methods declared on btDeviceClass itself. The PIN is
			// sent as the string's bytes in the platform default charset. The method returns true
			// whenever the call goes through, whatever setPin returns, and false on any exception.
			Method setPinMethod = btDeviceClass.getDeclaredMethod("setPin",
					new Class<?>[] { byte[].class });
            if (null != setPinMethod) {
                Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice,
                        new Object[] {str.getBytes()});
                XUtil.LogI(TAG, "setPin-ret=" + returnValue);
                return success;
            } else {
                return false;
            }


		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean setPairingConfirmation(Class<?> btDeviceClass,
												 BluetoothDevice btDevice)
			throws Exception {
		Boolean returnValue = false;
		// Always confirms with true. As with setPin, the method must be declared on btDeviceClass
		// itself, and lookup or invocation errors reach the caller.
		Method setPairingConfirmationMethod = btDeviceClass.getDeclaredMethod("setPairingConfirmation", new Class[] { boolean.class });
		if(null != setPairingConfirmationMethod) {
			returnValue = (Boolean) setPairingConfirmationMethod.invoke(
						btDevice, true);
	        XUtil.LogI(TAG, "setPairingConfirmation-ret=" + returnValue);
		}

		return returnValue;
	}

	public static boolean cancelPairingUserInput(Class<?> btDeviceClass,
												 BluetoothDevice btDevice) throws Exception {
		Boolean returnValue = false;
		Method createBondMethod = btDeviceClass.getMethod("cancelPairingUserInput");
		if (null != createBondMethod) {
			returnValue = (Boolean) createBondMethod.invoke(btDevice);
            XUtil.LogI(TAG, "cancelPairingUserInput-ret=" + returnValue);
		}

		return returnValue;
	}
	
	public static boolean cancelBondProcess(Class<?> btDeviceClass,
                                           BluetoothDevice btDevice) throws Exception {
		  Boolean returnValue = false;
		  Method cancelBondProcessMethod = btDeviceClass.getMethod("cancelBondProcess");
		  if (null != cancelBondProcessMethod) {
		    returnValue = (Boolean) cancelBondProcessMethod.invoke(btDevice);
		  }

		  return returnValue;
	}

	/**
	 * Logs the public methods and fields of the class, inherited ones included, through
	 * XUtil.LogE. Errors are printed rather than thrown.
	 */
	public static void printAllInform(Class<?> clsShow) {
		try {
			// 取得所有方法
			Method[] hideMethod = clsShow.getMethods();
			int i = 0;
			for (; i < hideMethod.length; i++) {
                XUtil.LogE(TAG, "method name:" + hideMethod[i].getName() + ";and the i is:" +
						i);
			}
			// 取得所有常量
			Field[] allFields = clsShow.getFields();
			for (i = 0; i < allFields.length; i++) {
                XUtil.LogE(TAG, "Field name:" + allFields[i].getName());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean unpair(String strAddr) {
		boolean success = false;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null == btAdapter)
			return false;

		// getRemoteDevice throws IllegalArgumentException for a malformed address, and it is not
		// caught here.
		BluetoothDevice bd = btAdapter.getRemoteDevice(strAddr);
		success = unpair(bd);

		return success;
	}

	/**
	 * Returns true for a device that is not bonded, and also after a removeBond call that did not
	 * throw, whose own result is ignored. Returns false for a null device, a missing or disabled
	 * adapter, or a removeBond exception.
	 */
	public static boolean unpair(BluetoothDevice bd) {
		boolean success = false;

		if (null == bd)
			return false;

		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null == btAdapter || !btAdapter.isEnabled())
			return success;

		if (btAdapter.isDiscovering())
			btAdapter.cancelDiscovery();

		if (bd.getBondState() == BluetoothDevice.BOND_BONDED) {
            XUtil.LogI(TAG, "unpair-HAS BOND_BONDED");
			try {
				removeBond(bd.getClass(), bd);
			} catch (Exception e) {
                XUtil.LogI(TAG, "pair-removeBond failed!");
				e.printStackTrace();
				return success;
			}
		}

		success = true;

		return success;
	}
	
	public static boolean pair(String strAddr, String strPsw) {
		boolean success = false;

		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null == btAdapter)
			return false;
		
		if (btAdapter.isDiscovering())
			btAdapter.cancelDiscovery();
		
		// enable() only starts turning the adapter on and returns at once, so the adapter may
		// still be off when the bond calls below run.
		if (!btAdapter.isEnabled())
	         btAdapter.enable();

        // The address is checked before getRemoteDevice, which would otherwise throw on a
        // malformed string. Invalid addresses return false here.
        if (!BluetoothAdapter.checkBluetoothAddress(strAddr)) {
            XUtil.LogI(TAG, "pair-devAdd un effient!");
            return false;
        }
        
		BluetoothDevice btDev = btAdapter.getRemoteDevice(strAddr);
		if (null == btDev)
			return success;
		
		
		// An existing bond is removed first, so createBond starts a fresh pairing. If removal
		// throws, pair gives up and returns false.
		if (btDev.getBondState() != BluetoothDevice.BOND_BONDED) {
            XUtil.LogI(TAG, "pair-NOT BOND_BONDED");
		}
		else {
            XUtil.LogI(TAG, "pair-HAS BOND_BONDED");
			try {
				removeBond(btDev.getClass(), btDev);
			} catch (Exception e) {
                XUtil.LogI(TAG, "pair-removeBond failed!");
				e.printStackTrace();
				return success;
			}
		}
		
		try {		
			// The stored device changes only when createBond reports that bonding started. A
			// failed or throwing attempt leaves the earlier device in place.
			success = createBond(btDev.getClass(), btDev);
			if (success) {
				mRemoteBTDevice = btDev;
			}
		} catch (Exception e) {
            XUtil.LogI(TAG, "pair-setPiN failed!");
			e.printStackTrace();
		}
		
		return success;
	}

    public static boolean isPaired(String address) {
        boolean bPaired = false;
        BluetoothDevice btDevice = getBTDeviceByAddress(address);
        if (null != btDevice) {
            bPaired = (btDevice.getBondState() == BluetoothDevice.BOND_BONDED);
        }

        return bPaired;
    }

    public static boolean isPairing(String address) {
        boolean bPairing = false;
        BluetoothDevice btDevice = getBTDeviceByAddress(address);
        if (null != btDevice) {
            bPairing = (btDevice.getBondState() == BluetoothDevice.BOND_BONDING);
        }

        return bPairing;
    }

    /**
     * Returns null when there is no adapter or the address is malformed, so isPaired and isPairing
     * then report false.
     */
    public static BluetoothDevice getBTDeviceByAddress(String address) {
        BluetoothDevice btDevice = null;

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter != null){
            try {
                btDevice = btAdapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return btDevice;
    }

    public static BluetoothDevice getBTDevice() {
        return mRemoteBTDevice;
    }

    public static String getName() {
        // Stays null until a pair call has succeeded.
        return (null == mRemoteBTDevice ? null : mRemoteBTDevice.getName());
    }
    
    /**
     * Returns null rather than an empty list when there is no adapter or no bonded device.
     * Otherwise it returns one address per bonded device, in the set's iteration order.
     */
    public static List<String> getBondedDeviceAddress() {
    	List<String> bularr = null;
    	String name = null;
    	BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    	Set<BluetoothDevice> bondedDevices = null;
    	if (btAdapter != null) {
    		bondedDevices = btAdapter.getBondedDevices();
        }
    	
    	if((bondedDevices != null) && (bondedDevices.size() > 0)){
    			bularr = new ArrayList<String>(); 
    	    	Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
    	    	while(iterator.hasNext()){
    	    		BluetoothDevice bluetoothdevice = iterator.next();
    	    		name = bluetoothdevice.getName();
    	    		String addr = bluetoothdevice.getAddress();
                    XUtil.LogI(TAG, "设备："+name + " "+addr);
    	    		bularr.add(addr);
    	    	}
    	    }
    	
    	return bularr;
    }

    public static void enableDiscovery(Context activity) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null != btAdapter) {
            try {
                // Asks the user to make the device discoverable for 300 seconds, unless the
                // adapter is already connectable and discoverable. FLAG_ACTIVITY_NEW_TASK lets the
                // request start from a context that is not an Activity.
                if (btAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE &&
                        btAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
                {
                    Intent intent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                    activity.startActivity(intent);
                } else {
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
		}
	}
	
	public static boolean isDiscovering() {
		boolean bDiscovering = false;
		
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null != btAdapter) {
			bDiscovering = btAdapter.isDiscovering();
		}
		
		return bDiscovering;
	}
}
