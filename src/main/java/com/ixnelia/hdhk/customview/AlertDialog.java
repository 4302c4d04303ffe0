package com.ixnelia.hdhk.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * Confirmation dialog with a title, a message, an optional "don't show again" box and up to two
 * buttons. builder() must be called first; every setter returns this dialog so calls can be
 * chained, and show() puts it on screen.
 */
public class AlertDialog
{
	private Context mCtx;
	private Dialog mDialog;
	private LinearLayout layout_bg;
	private TextView tv_title;
	private View sv_msg;
	private TextView tv_msg;
	private CheckBox cb_tip;
	private Button btn_neg;
	private Button btn_pos;
	private View line_btn;

	private boolean showTitle;
	private boolean showMsg;
	private boolean showPosBtn;
	private boolean showNegBtn;

	public AlertDialog(Context context)
	{
		mCtx = context;
	}

	public AlertDialog builder()
	{
		View view = LayoutInflater.from(mCtx).inflate(R.layout.view_alertdialog, null);
		layout_bg = (LinearLayout) view.findViewById(R.id.layout_bg);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		sv_msg = view.findViewById(R.id.sv_msg);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		cb_tip = (CheckBox) view.findViewById(R.id.cb_tip);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		line_btn = view.findViewById(R.id.line_btn);
		tv_title.setVisibility(View.GONE);
		sv_msg.setVisibility(View.GONE);
		cb_tip.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		line_btn.setVisibility(View.GONE);

		mDialog = new Dialog(mCtx, R.style.AlertDialogStyle);
		mDialog.setContentView(view);

		// The box takes 85% of the screen width whatever the dialog theme says.
		int width = mCtx.getResources().getDisplayMetrics().widthPixels;
		layout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title)
	{
		showTitle = true;
		tv_title.setText(title);
		return this;
	}

	public AlertDialog setTitle(int titleId)
	{
		return setTitle(mCtx.getString(titleId));
	}

	/**
	 * An empty message hides the message area.
	 */
	public AlertDialog setMsg(String msg)
	{
		showMsg = !TextUtils.isEmpty(msg);
		tv_msg.setText(msg);
		return this;
	}

	public AlertDialog setMsg(int msgId)
	{
		return setMsg(mCtx.getString(msgId));
	}

	/**
	 * @param size text size in sp
	 */
	public AlertDialog setMsgTextSize(int size)
	{
		tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		return this;
	}

	/**
	 * @param colorId a colour resource, not a colour value
	 */
	public AlertDialog setMsgTextColor(int colorId)
	{
		tv_msg.setTextColor(mCtx.getResources().getColor(colorId));
		return this;
	}

	/**
	 * Shows an unchecked box with the given text. Read its state with isCBTipChecked(), for
	 * example from a button listener.
	 */
	public AlertDialog setCheckBox(int textId)
	{
		cb_tip.setText(textId);
		cb_tip.setChecked(false);
		cb_tip.setVisibility(View.VISIBLE);
		return this;
	}

	public boolean isCBTipChecked()
	{
		return cb_tip.isChecked();
	}

	public AlertDialog setCancelable(boolean cancel)
	{
		mDialog.setCancelable(cancel);
		return this;
	}

	/**
	 * The listener may be null; the button then only closes the dialog. In both cases the dialog
	 * is closed after the listener has run.
	 */
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener)
	{
		showPosBtn = true;
		btn_pos.setText(text);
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

	public AlertDialog setPositiveButton(int textId, View.OnClickListener listener)
	{
		return setPositiveButton(mCtx.getString(textId), listener);
	}

	/**
	 * Same as setPositiveButton, for the left button.
	 */
	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener)
	{
		showNegBtn = true;
		btn_neg.setText(text);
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

	public AlertDialog setNegativeButton(int textId, View.OnClickListener listener)
	{
		return setNegativeButton(mCtx.getString(textId), listener);
	}

	/**
	 * Lays out the parts that were set. With no button set, a single "确定" button that only
	 * closes the dialog is shown.
	 */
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
