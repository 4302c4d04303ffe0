/*
 * Lets the user pick a begin and an end date in two dialog pickers, then opens
 * HdAuditResultActivity with both. Each picker writes its date into its TextView as zero-padded
 * "yyyy.MM.dd" text. That text is how later pickers read back the current value and how the range
 * check compares dates. doSubmit will not continue until both views hold text.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择起止日期，跳转到结果页
 */
public class HdAuditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The text in these two views is the only record of the chosen dates.
	 */
	private TextView tv_date_begin, tv_date_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_audit);
		initUI();
	}

	private void initUI() {
		// 头部
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_hd_audit);
		// 中间
		findViewById(R.id.layout_begin).setOnClickListener(this);
		findViewById(R.id.layout_end).setOnClickListener(this);
		tv_date_begin = (TextView) findViewById(R.id.tv_date_begin);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			doSubmit();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.layout_begin:
			// The other view's current text is passed in so the new choice can be checked against
			// it.
			chooseDateDialog(tv_date_begin, tv_date_end.getText().toString(),
					true);
			break;
		case R.id.layout_end:
			chooseDateDialog(tv_date_end, tv_date_begin.getText().toString(),
					false);
			break;
		default:
			break;
		}

	}

	private void doSubmit() {
		String dateBegin = tv_date_begin.getText().toString();
		String dateEnd = tv_date_end.getText().toString();
		if (TextUtils.isEmpty(dateBegin)) {
			ToastUtils.showToast("请选择开始时间");
			return;
		}
		if (TextUtils.isEmpty(dateEnd)) {
			ToastUtils.showToast("请选择结束时间");
			return;
		}
		Intent intent = new Intent(this, HdAuditResultActivity.class);
		intent.putExtra("datebegin", dateBegin);
		intent.putExtra("dateend", dateEnd);
		// The title string ID travels with the two date strings so the result screen can set its
		// title.
		intent.putExtra("titleid", R.string.title_hd_audit_result);
		startActivity(intent);
	}

	private void chooseDateDialog(final TextView tv_date, final String date,
			final boolean chooseBegin) {
		Locale locale = getResources().getConfiguration().locale;
		// Sets the process-wide default locale to the resource locale before the picker is built.
		Locale.setDefault(locale);
		int year, month, day;
		String content = tv_date.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			// Reads the existing "yyyy.MM.dd" text back. The month is lowered by 1 because
			// DatePicker months run 0 to 11, and an empty view starts the picker at today.
			String[] text = content.split("\\.");
			year = Integer.parseInt(text[0]);
			month = Integer.parseInt(text[1]) - 1;
			day = Integer.parseInt(text[2]);
		} else {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		View view = getLayoutInflater().inflate(R.layout.layout_datepicker,
				null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp);
		datePicker.init(year, month, day, null);
		new AlertDialog.Builder(this).setTitle(R.string.choose_date)
				.setView(view).setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						// Adds 1 back and pads month and day to two digits, so every date has
						// eight digits once the dots are removed.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						StringBuffer sb = new StringBuffer();
						sb.append(year).append('.');
						if (month < 10) {
							sb.append('0');
						}
						sb.append(month).append('.');
						if (day < 10) {
							sb.append('0');
						}
						sb.append(day);
						String dateRight = "";
						// date was captured when the dialog opened, so the check uses the other
						// view's value from that moment.
						if (chooseBegin) { // 选择的是开始日期
							dateRight = isDateRight(sb.toString(), date);
						} else { // 选择的是结束日期
							dateRight = isDateRight(date, sb.toString());
						}
						// "0" marks success. Any other result is the message to show, and the view
						// keeps its previous date.
						if ("0".equals(dateRight)) {
							tv_date.setText(sb.toString());
						} else {
							ToastUtils.showToast(dateRight);
						}

					}
				}).create().show();
	}

	/**
	 * 判断起始日期是否不大于结束日期，是则返回"0"，否则返回提示文字
	 */
	private String isDateRight(String dateBegin, String dateEnd) {
		String result = "";
		if (TextUtils.isEmpty(dateBegin) || TextUtils.isEmpty(dateEnd)) {
			return "0";
		}
		// Removing the dots turns the text into a yyyyMMdd number whose order matches calendar
		// order because of the padding, e.g. month 9 day 30 gives ...0930, which is below month 10
		// day 1 at ...1001. An empty side returns "0" above, so the first date picked is always
		// accepted; equal dates also pass.
		int begin = Integer.parseInt(dateBegin.replace(".", ""));
		int end = Integer.parseInt(dateEnd.replace(".", ""));
		if (begin > end) {
			result = "起始日期必须小于结束日期";
		} else {
			result = "0";
		}
		return result;
	}

	@Override
	public boolean onEvent(IEvent iEvent) {
		// No events are handled here; false is returned for every event.
		return false;
	}
}
