/*
 * Shows one of three texts bundled as raw resources. The "title" int extra is a string resource
 * ID: it is set as the header text and also selects which raw file ReadRawTextUtils reads. Any
 * other ID leaves the text view empty.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.umeng.message.PushAgent;

/**
 * 关于页面的详细页面
 */
public class AboutTextDetails2Activity extends BaseFragmentActivity implements View.OnClickListener {

    private int titleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_details2);
        PushAgent.getInstance(this).onAppStart();
        // String resource ID used both as the header text and as the switch key below.
        titleID = getIntent().getIntExtra("title", 0);

        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titleID);

        TextView tv = (TextView) findViewById(R.id.tv);
        String text = "";
        // Matches on the resource ID; an unmatched value keeps text as the empty string.
        switch (titleID) {
            case R.string.title_about:
                text = ReadRawTextUtils.readFile(this, R.raw.about_ixnelia);
                break;
            case R.string.title_use_explain:
                text = ReadRawTextUtils.readFile(this, R.raw.use_desc);
                break;
            case R.string.title_use_protocol:
                text = ReadRawTextUtils.readFile(this, R.raw.use_protocol);
                break;
            default:
                break;
        }
        tv.setText(text);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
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

}
