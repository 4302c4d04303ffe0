/*
 * Text span that draws in the dynamic_nickname colour and, when tapped, opens OthersHomeActivity
 * with the stored id in the "userid" extra.
 */
package com.ixnelia.hdhk.customview;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;

public class NickNameClick extends ClickableSpan
{
	private Context mCtx;
	private String mUserId;
	private int colorNickName;

	public NickNameClick(Context context, String userid)
	{
		mCtx = context;
		mUserId = userid;
		colorNickName = context.getResources().getColor(R.color.dynamic_nickname);
	}

	/**
	 * The superclass method is not called, so only this colour is applied, without the default
	 * link colour or underline.
	 */
	@Override
	public void updateDrawState(TextPaint ds)
	{
		// 设置文字颜色
		ds.setColor(colorNickName);
	}

	@Override
	public void onClick(View widget)
	{
		// 进入主页
		Intent intent = new Intent();
		intent.setClass(mCtx, OthersHomeActivity.class);
		intent.putExtra("userid", mUserId);
		mCtx.startActivity(intent);
	}
}
