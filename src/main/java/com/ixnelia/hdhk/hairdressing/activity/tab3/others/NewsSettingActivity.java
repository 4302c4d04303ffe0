/*
 * Lets the user switch new-message notification, sound and vibration on or off. Each CheckBox is
 * loaded from SPUtils under its key with a default of true, and every change is written back at
 * once in onCheckedChanged. The push switch also enables or disables the other two, both on load
 * and when it is toggled, without touching their stored values.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.utils.SPUtils;
import com.umeng.message.PushAgent;

/**
 * 消息设置：新消息通知、声音、振动的开关，保存在SPUtils里
 */
public class NewsSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Keys under which SPUtils stores the three switch states.
     */
    public static final String KEY_NEWS_PUSH = "news_push";
    public static final String KEY_NEWS_SOUND = "news_sound";
    public static final String KEY_NEWS_VIBRATE = "news_vibrate";

    private CheckBox cb_sound;
    private CheckBox cb_vibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_setting);
        // Reports an app start to the Umeng push agent each time this screen is created.
        PushAgent.getInstance(this).onAppStart();
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("消息设置");

        CheckBox cb_push = (CheckBox) findViewById(R.id.cb_push);
        cb_sound = (CheckBox) findViewById(R.id.cb_sound);
        cb_vibrate = (CheckBox) findViewById(R.id.cb_vibrate);
        // 默认全部打开
        cb_push.setChecked(SPUtils.getBoolean(this, KEY_NEWS_PUSH, true));
        cb_sound.setChecked(SPUtils.getBoolean(this, KEY_NEWS_SOUND, true));
        cb_vibrate.setChecked(SPUtils.getBoolean(this, KEY_NEWS_VIBRATE, true));
        // 关闭新消息通知时，声音和振动不可设置
        cb_sound.setEnabled(cb_push.isChecked());
        cb_vibrate.setEnabled(cb_push.isChecked());
        // Listeners are attached only after the stored states are applied, so loading them does
        // not fire onCheckedChanged and write the same values back.
        cb_push.setOnCheckedChangeListener(this);
        cb_sound.setOnCheckedChangeListener(this);
        cb_vibrate.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_push:
                SPUtils.put(this, KEY_NEWS_PUSH, isChecked);
                // Disabling sound and vibrate keeps their checked state and stored values, so
                // turning push back on brings them back unchanged.
                cb_sound.setEnabled(isChecked);
                cb_vibrate.setEnabled(isChecked);
                break;
            case R.id.cb_sound:
                SPUtils.put(this, KEY_NEWS_SOUND, isChecked);
                break;
            case R.id.cb_vibrate:
                SPUtils.put(this, KEY_NEWS_VIBRATE, isChecked);
                break;
        }
    }
}
