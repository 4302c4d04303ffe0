// Stand-in for SpringView's default footer (com.liaoinstan.springview.container.DefaultFooter):
// "pull up to load more" text with a spinner while loading, built in code (see TextIndicator).
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends TextIndicator {

    public DefaultFooter(Context context) {
        super(context, "上拉加载更多", "松开加载", "正在加载…");
    }
}
