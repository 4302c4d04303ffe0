/*
 * Lets the user set a shop's coordinates, either from the device's location fix or by typing them,
 * and returns them to the caller. onCreate shows the last stored fix and asks for a new one
 * through mMP. onEvent records each fix and fills empty fields with it. doSure checks both ranges
 * before returning the trimmed texts.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

/**
 * 选择店铺位置。A map can't be shown here, so the screen offers the device's current fix
 * (MainPresenter.getLocation → GetLocationEvent) and two fields for latitude and longitude.
 * Confirming returns RESULT_OK with the String extras "latitude" and "longitude"; the caller then
 * asks for the address text itself.
 */
public class StoreLocationActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_latitude;
	private EditText et_longitude;
	private TextView tv_location;
	/**
	 * Latest known fix as text; while either part is empty, the use-location button only shows a
	 * toast.
	 */
	private String mFixLatitude;
	private String mFixLongitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_location);
		initUI();
		// the last fix the app kept, until a fresh one arrives
		mFixLatitude = SPUtils.getString(this, SPUtils.KEY_LATITUDE, "");
		mFixLongitude = SPUtils.getString(this, SPUtils.KEY_LONGITUDE, "");
		if (!TextUtils.isEmpty(mFixLatitude) && !TextUtils.isEmpty(mFixLongitude)) {
			et_latitude.setText(mFixLatitude);
			et_longitude.setText(mFixLongitude);
			tv_location.setText("上次定位：纬度 " + mFixLatitude + "，经度 " + mFixLongitude + "\n正在重新定位...");
		} else {
			tv_location.setText("正在定位...");
		}
		// The reply arrives later as a GetLocationEvent in onEvent.
		mMP.getLocation();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("店铺位置");
		et_latitude = (EditText) findViewById(R.id.et_latitude);
		et_longitude = (EditText) findViewById(R.id.et_longitude);
		tv_location = (TextView) findViewById(R.id.tv_location);
		findViewById(R.id.tv_use_location).setOnClickListener(this);
		findViewById(R.id.tv_relocate).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetLocationEvent) {
			AMapLocation location = ((GetLocationEvent) event).getAMapLocation();
			// Error code 0 is taken as a good fix; on failure the previous fix is kept and the
			// user is asked to type the values.
			if (location != null && location.getErrorCode() == 0) {
				mFixLatitude = String.valueOf(location.getLatitude());
				mFixLongitude = String.valueOf(location.getLongitude());
				String address = location.getCity() + location.getDistrict() + location.getStreet()
						+ location.getStreetNum();
				tv_location.setText("当前位置：纬度 " + mFixLatitude + "，经度 " + mFixLongitude
						+ (TextUtils.isEmpty(address) ? "" : "\n" + address));
				// Fills the fields only when both are empty, so a fresh fix never overwrites
				// values already typed or prefilled from the stored fix.
				if (TextUtils.isEmpty(et_latitude.getText()) && TextUtils.isEmpty(et_longitude.getText())) {
					useFix();
				}
			} else {
				String tip = location == null ? "定位失败" : "定位失败（错误码" + location.getErrorCode() + "）";
				tv_location.setText(tip + "，可手动填写经纬度");
			}
			// other screens keep the fix too (HairDressingActivity saves it)
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_use_location:
			if (TextUtils.isEmpty(mFixLatitude) || TextUtils.isEmpty(mFixLongitude)) {
				ToastUtils.showToast("暂无定位信息");
			} else {
				useFix();
			}
			break;
		case R.id.tv_relocate:
			tv_location.setText("正在定位...");
			mMP.getLocation();
			break;
		case R.id.tv_sure:
			doSure();
			break;
		}
	}

	private void useFix() {
		et_latitude.setText(mFixLatitude);
		et_longitude.setText(mFixLongitude);
	}

	private void doSure() {
		String latitude = et_latitude.getText().toString().trim();
		String longitude = et_longitude.getText().toString().trim();
		// Latitude is checked first, so at most one toast shows; e.g. "91" fails and "-33.5"
		// passes.
		if (!inRange(latitude, 90)) {
			ToastUtils.showToast("请填写正确的纬度（-90～90）");
		} else if (!inRange(longitude, 180)) {
			ToastUtils.showToast("请填写正确的经度（-180～180）");
		} else {
			Intent intent = new Intent();
			// Returns the trimmed text as typed, not a reformatted number.
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private boolean inRange(String value, double max) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		try {
			double d = Double.parseDouble(value);
			// Both bounds are inclusive, so 90 and -90 pass as latitudes.
			return d >= -max && d <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
