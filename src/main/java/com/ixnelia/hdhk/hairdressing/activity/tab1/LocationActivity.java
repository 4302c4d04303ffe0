/*
 * Lets the user pick an open city or the current position, writes the choice into SPUtils and
 * returns RESULT_OK. onCreate opens a waiting dialog and requests the city list. The reply, a
 * GetOpenCityListEvent, is flattened into mRows as province header rows, each followed by its city
 * rows, and CityAdapter draws these as two view types. Tapping a city looks up both names in
 * CityDbUtils. The relocate button sets mIsLocating and asks MainPresenter for a fix, which
 * onEvent acts on only while that flag is set. waitingDialog is closed when the list reply, an
 * awaited fix or a disconnect arrives.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.OpenCity;
import com.ixnelia.hdhk.hairdressing.model.bean.OpenProvince;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOpenCityListEvent;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市。Tab1Fragment starts it for a result and, on RESULT_OK, reads the location back from
 * SPUtils: longitude, latitude, city_code, province_code and address.
 * <p>
 * The list shows the open cities (getOpenCity, reply GetOpenCityListEvent) under their provinces.
 * Picking a city stores its province and city with their codes from CityDbUtils and shows the
 * city's name as the address; longitude and latitude stay the user's own, as distances are still
 * measured from where the user is. "使用当前定位" asks the service for a fix (GetLocationEvent) and
 * stores it the way HairDressingActivity does.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 省份标题行 */
    private static final int TYPE_PROVINCE = 0;
    /** 城市行 */
    private static final int TYPE_CITY = 1;

    private TextView tv_tip;
    private CityAdapter mAdapter;
    /** 列表行：省份标题和城市交替排列，省份行的city为null */
    private List<Row> mRows = new ArrayList<Row>();
    /** 只处理自己发起的定位 */
    private boolean mIsLocating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initUI();

        // Closed in onEvent when the list reply or a disconnect arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The reply comes back later through onEvent as a GetOpenCityListEvent.
        Actions.getInstance().getOpenCity("0", "0", "100");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");

        TextView tv_current = (TextView) findViewById(R.id.tv_current);
        // Shows the stored address, or the fixed fallback when none has been stored yet.
        tv_current.setText(SPUtils.getString(this, "address", "示例市示例路1号"));
        findViewById(R.id.tv_relocate).setOnClickListener(this);

        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ListView lv_city = (ListView) findViewById(R.id.lv_city);
        mAdapter = new CityAdapter();
        lv_city.setAdapter(mAdapter);
        lv_city.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_relocate:
                //重新定位
                mIsLocating = true;
                // Closes any earlier dialog first, since assigning a new one to waitingDialog
                // would drop the only reference to it and leave it showing.
                WaitingDialog.closeDialog(waitingDialog);
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                // The fix arrives through onEvent as a GetLocationEvent.
                mMP.getLocation();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Row row = mRows.get(position);
        // Header rows have a null city and hold nothing to store; isEnabled also returns false for
        // them.
        if (row.city == null) {
            return;
        }
        Model modelProvince = findModel(row.province, CityDbUtils.FLAG_PROVINCE);
        Model modelCity = findModel(row.city, CityDbUtils.FLAG_CITY);
        // Nothing is written unless both codes are found, so the five keys are never left partly
        // updated.
        if (modelProvince == null || modelCity == null) {
            ToastUtils.showToast("暂不支持该城市");
            return;
        }
        SPUtils.put(this, "province", row.province);
        SPUtils.put(this, "city", row.city);
        SPUtils.put(this, "address", row.city);
        // Codes are stored in their string form, as Tab1Fragment reads them.
        SPUtils.put(this, "province_code", modelProvince.getCode() + "");
        SPUtils.put(this, "city_code", modelCity.getCode() + "");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 按名称查省市，查不到或数据库打不开时返回null
     */
    private Model findModel(String name, int flag) {
        // A null or empty name returns null without opening the database.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return CityDbUtils.getInstanse(this).getModel(name, flag);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof GetOpenCityListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetOpenCityListEvent event = (GetOpenCityListEvent) ievent;
            // Only state "1" rebuilds the list; any other state shows an error and leaves the
            // earlier rows in place.
            if ("1".equals(event.getState())) {
                // Cleared first so that a repeated reply does not duplicate rows.
                mRows.clear();
                List<OpenProvince> provinces = event.getProvinces();
                if (provinces != null) {
                    for (OpenProvince province : provinces) {
                        List<OpenCity> citys = province.getCitys();
                        // Provinces without cities get no header. For example, A with cities x and
                        // y and B with none give the rows A, A/x and A/y.
                        if (citys == null || citys.size() == 0) {
                            continue;
                        }
                        mRows.add(new Row(province.getPName(), null));
                        for (OpenCity city : citys) {
                            // Each city row also carries its province name, so onItemClick can
                            // look up both codes.
                            mRows.add(new Row(province.getPName(), city.getCName()));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The tip shows when the reply had no provinces or none of them had a city.
                tv_tip.setVisibility(mRows.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.showToast(R.string.get_data_error);
            }
            // The list reply returns true; every other event returns false.
            return true;
        } else if (ievent instanceof GetLocationEvent) {
            // HairDressingActivity also stores this fix when the event reaches it, so false is
            // returned.
            if (mIsLocating) {
                // Cleared first so that any later fix is ignored until the button is pressed
                // again.
                mIsLocating = false;
                WaitingDialog.closeDialog(waitingDialog);
                AMapLocation location = ((GetLocationEvent) ievent).getAMapLocation();
                // In AMap, error code 0 means the fix succeeded.
                if (location != null && location.getErrorCode() == 0) {
                    saveLocation(location);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The screen stays open so the user can still pick a city by hand.
                    ToastUtils.showToast("定位失败，请选择城市");
                }
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A disconnect ends the wait, so a fix that arrives later is ignored.
            mIsLocating = false;
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }

    /**
     * 保存定位结果，与HairDressingActivity相同的键
     */
    private void saveLocation(AMapLocation location) {
        String province = location.getProvince();
        String city = location.getCity();
        // The parts are joined without separators: city A, district B, street C and number 5 give
        // "ABC5".
        String address = city + location.getDistrict() + location.getStreet() + location.getStreetNum();
        // Latitude and longitude are stored as the decimal strings of their double values.
        SPUtils.put(this, "latitude", location.getLatitude() + "");
        SPUtils.put(this, "longitude", location.getLongitude() + "");
        SPUtils.put(this, "province", province);
        SPUtils.put(this, "city", city);
        SPUtils.put(this, "address", address);

        Model modelProvince = findModel(province, CityDbUtils.FLAG_PROVINCE);
        Model modelCity = findModel(city, CityDbUtils.FLAG_CITY);
        // When either lookup fails, the names are updated but the earlier codes are left as they
        // were.
        if (modelProvince != null && modelCity != null) {
            SPUtils.put(this, "province_code", modelProvince.getCode() + "");
            SPUtils.put(this, "city_code", modelCity.getCode() + "");
        }
    }

    /**
     * One list row; a null city marks a province header.
     */
    private static class Row {
        String province;
        String city;

        Row(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns, 0 and 1, so that ListView recycles
            // header and city views separately.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).city == null ? TYPE_PROVINCE : TYPE_CITY;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are not clickable and get no pressed highlight.
            return mRows.get(position).city != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The root of item_open_city is cast to TextView just below, so that layout must
                // have a TextView as its root.
                convertView = getLayoutInflater().inflate(R.layout.item_open_city, parent, false);
            }
            TextView tv_name = (TextView) convertView;
            Row row = mRows.get(position);
            // Both branches set the text, background and text colour, so nothing from a recycled
            // row is carried over.
            if (row.city == null) {
                tv_name.setText(row.province);
                tv_name.setBackgroundColor(0xFFF2F2F2);
                tv_name.setTextColor(0xFF888888);
            } else {
                tv_name.setText(row.city);
                tv_name.setBackgroundColor(0xFFFFFFFF);
                tv_name.setTextColor(0xFF333333);
            }
            return convertView;
        }
    }
}
