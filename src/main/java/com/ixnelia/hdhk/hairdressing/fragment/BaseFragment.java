/*
 * Base Fragment giving subclasses a shared waitingDialog field, null until set.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
	protected Dialog waitingDialog;
}
