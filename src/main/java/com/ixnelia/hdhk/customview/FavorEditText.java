package com.ixnelia.hdhk.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Value field of the store offer dialogs. setFavorType takes the spinner position:
 * 0 no offer (no limit), 1 "减X元" (a whole number of yuan, up to 5 digits, no leading zero),
 * 2 "打X折" (a single digit from 1 to 9). The offer screens keep whole numbers only: they drop
 * the decimals of a stored value before editing it.
 */
public class FavorEditText extends EditText
{
	private static final int TYPE_SUB = 1;
	private static final int TYPE_DISCOUNT = 2;

	private static final int MAX_SUB_LENGTH = 5;

	public FavorEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setFavorType(int type)
	{
		if (type == TYPE_SUB || type == TYPE_DISCOUNT) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
			setFilters(new InputFilter[]{new FavorFilter(type)});
		} else {
			// No offer: the field is hidden by the dialogs, and any value is left unchecked.
			setFilters(new InputFilter[0]);
		}
	}

	/**
	 * Accepts typed or pasted text only if the whole resulting text is a valid value for the type.
	 */
	private static class FavorFilter implements InputFilter
	{
		private int mType;

		FavorFilter(int type)
		{
			mType = type;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend)
		{
			// Deleting is always allowed, so no digit is ever stuck in the field.
			if (start == end)
				return null;
			String result = dest.subSequence(0, dstart).toString()
					+ source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			if (result.length() == 0 || isValid(result))
				return null;
			// Keeps the replaced text: the edit is refused.
			return dest.subSequence(dstart, dend);
		}

		private boolean isValid(String text)
		{
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) < '0' || text.charAt(i) > '9')
					return false;
			}
			if (mType == TYPE_DISCOUNT)
				return text.length() == 1 && text.charAt(0) != '0';
			return text.length() <= MAX_SUB_LENGTH && text.charAt(0) != '0';
		}
	}
}
