/*
 * AlertDialog whose builder() returns WalletDialog; the later chained setters still return
 * AlertDialog.
 */
package com.ixnelia.hdhk.customview;

import android.content.Context;

/**
 * 钱包页的确认框：与AlertDialog相同的布局和链式调用
 */
public class WalletDialog extends AlertDialog
{
	public WalletDialog(Context context)
	{
		super(context);
	}

	@Override
	public WalletDialog builder()
	{
		super.builder();
		return this;
	}
}
