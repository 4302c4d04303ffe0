// Stand-in for SpringView's default header (com.liaoinstan.springview.container.DefaultHeader):
// "pull to refresh" text with a spinner while refreshing, built in code (see TextIndicator).
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultHeader extends TextIndicator {

    public DefaultHeader(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新…");
    }
}
