package com.ixnelia.hdhk.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * Confirmation dialog of the wallet screens. It uses the same layout and builder calls as
 * AlertDialog: builder() first, then the chained setters, then show().
 */
public class WalletDialog
{
	private Context mCtx;
	private Dialog mDialog;
	private TextView tv_title;
	private View sv_msg;
	private TextView tv_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View line_btn;

	private boolean showTitle;
	private boolean showMsg;
	private boolean showPosBtn;
	private boolean showNegBtn;

	public WalletDialog(Context context)
	{
		mCtx = context;
	}

	public WalletDialog builder()
	{
		View view = LayoutInflater.from(mCtx).inflate(R.layout.view_alertdialog, null);
		LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.layout_bg);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		sv_msg = view.findViewById(R.id.sv_msg);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		line_btn = view.findViewById(R.id.line_btn);
		view.findViewById(R.id.cb_tip).setVisibility(View.GONE);

		mDialog = new Dialog(mCtx, R.style.AlertDialogStyle);
		mDialog.setContentView(view);

		int width = mCtx.getResources().getDisplayMetrics().widthPixels;
		layout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public WalletDialog setTitle(String title)
	{
		showTitle = true;
		tv_title.setText(title);
		return this;
	}

	/**
	 * An empty message hides the message area, so a title-only dialog has no blank gap.
	 */
	public WalletDialog setMsg(String msg)
	{
		showMsg = !TextUtils.isEmpty(msg);
		tv_msg.setText(msg);
		return this;
	}

	/**
	 * A null listener only closes the dialog; otherwise the dialog closes after it has run.
	 */
	public WalletDialog setPositiveButton(int textId, final View.OnClickListener listener)
	{
		showPosBtn = true;
		btn_pos.setText(textId);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onClick(v);
				mDialog.dismiss();
			}
		});
		return this;
	}

	public WalletDialog setNegativeButton(int textId, final View.OnClickListener listener)
	{
		showNegBtn = true;
		btn_neg.setText(textId);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onClick(v);
				mDialog.dismiss();
			}
		});
		return this;
	}

	public void show()
	{
		tv_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		sv_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
		if (!showPosBtn && !showNegBtn)
			setPositiveButton(R.string.btn_sure, null);
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		line_btn.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
		mDialog.show();
	}
}
