package com.ixnelia.hdhk.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain list used by the article and store lists. It adds no header or footer of its own: the
 * callers add their own header and count it as position 0.
 */
public class XListView extends ListView
{
	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
