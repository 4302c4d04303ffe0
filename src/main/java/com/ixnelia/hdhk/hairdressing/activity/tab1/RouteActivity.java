package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;

/**
 * 到店路线。MapUtils.goMap starts it with the double extras latitude and longitude and the String
 * extras shopname and city. No map renderer is available here, so the screen shows the
 * destination plainly: the shop name, its city and its coordinates, with a back button.
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String shopName = intent.getStringExtra("shopname");
        String city = intent.getStringExtra("city");

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("到店路线");

        ((TextView) findViewById(R.id.tv_shopname)).setText(TextUtils.isEmpty(shopName) ? "目的地" : shopName);
        ((TextView) findViewById(R.id.tv_city)).setText("城市：" + (TextUtils.isEmpty(city) ? "未知" : city));
        ((TextView) findViewById(R.id.tv_coordinate)).setText("纬度：" + latitude + "\n经度：" + longitude);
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
