package com.ixnelia.hdhk.hairdressing.activity.others;

/**
 * 含Fragment的界面基类：与BaseActivity相同，存在期间接收服务的事件，并记入MyApp的界面列表
 */
public class BaseFragmentActivity extends BaseActivity {
}
