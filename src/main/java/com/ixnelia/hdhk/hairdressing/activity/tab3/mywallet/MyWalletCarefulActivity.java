/*
 * Shows a fixed text of wallet cautions, read from the raw resource wallet_careful into one
 * TextView, with a back icon that closes the screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;

/**
 * 钱包说明（提现、银行卡的注意事项）
 */
public class MyWalletCarefulActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_careful);
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        // The text is read inline during onCreate, so the whole file is loaded before the screen
        // first appears.
        tv_text.setText(ReadRawTextUtils.readFile(this, R.raw.wallet_careful));
    }

    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // finish closes only this activity and returns to the screen that started it.
                finish();
                break;
            default:
                break;
        }
    }
}
