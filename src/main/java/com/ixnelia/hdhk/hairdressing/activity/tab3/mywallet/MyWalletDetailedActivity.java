/*
 * Shows a paged list of income detail records from GetDetailIncome, 20 per request, in a ListView
 * inside a SpringView with pull-to-refresh and load-more. iniData builds the request from Count,
 * Offset and the stored token, then starts a GetDetailIncomeTask. Each successful response appends
 * its records to mList and moves Offset forward by Count. Refresh cancels the latest task, empties
 * the list and resets Offset to 0 before fetching again. Load-more fetches from the current
 * Offset.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.GetDetailIncomeAdapter;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.GetDetailIncome;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包-明细
 */
public class MyWalletDetailedActivity extends BaseActivity implements View.OnClickListener {
    private SpringView spv_refresh;
    private ListView mList_detail;
    private String mToken;
    /**
     * Page size sent as Count, and also the step added to Offset after each page that arrives.
     */
    private int Count = 20;
    /**
     * Index of the next record to request; e.g. after two successful pages it is 0 + 20 + 20 = 40.
     */
    private int Offset = 0;
    private ArrayList<GetDetailIncome.DetailBean> mList;
    private GetDetailIncomeAdapter mAdapter;
    private ListView mListview;
    /**
     * Only the most recent task is kept here, so refresh can cancel that one before starting over.
     */
    private GetDetailIncomeTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_detailed);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mList = new ArrayList<>();
        mAdapter = new GetDetailIncomeAdapter(this,mList);
        mListview = (ListView) findViewById(R.id.lv_news);
        mToken = SPUtils.getString(this, "token", "");
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Ends the header or footer animation right away instead of waiting for the
                // request to finish.
                spv_refresh.onFinishFreshAndLoad();
                if (mTask != null) {
                    // A cancelled AsyncTask does not run onPostExecute, so a page from the old
                    // request is not appended to the freshly cleared list.
                    mTask.cancel(true);
                }
                mList.clear();
                // Clearing and notifying the adapter first makes the list empty on screen while
                // the first page loads.
                mAdapter.changeData(mList);
                // Reset so the next request starts again from the first record.
                Offset = 0;
                iniData();
            }

            @Override
            public void onLoadmore() {
                spv_refresh.onFinishFreshAndLoad();
                // Requests the page at the current Offset, which only advances once a response
                // arrives.
                iniData();

            }
        });
        mListview.setAdapter(mAdapter);
        iniData();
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
            default:
                break;
        }
    }


    public void iniData() {
        // With Offset 20 and token "t", the request ends in Count=20&Key=&Offset=20&Token=t; Key
        // is always sent empty.
        String Url = String.format("http://api.example/wxapp/index.php/Api/User/GetDetailIncome?Count=%1$s&Key=%2$s&Offset=%3$s&Token=%4$s",
                Count + "", "", Offset + "", mToken);
        mTask = new GetDetailIncomeTask();
        mTask.execute(Url);
    }

    class GetDetailIncomeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            return HttpUtils.getJson(url[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            GetDetailIncome getDetailIncome = JsonParse.getResult(s, GetDetailIncome.class);
            if (getDetailIncome == null) {
                return;
            }
            if (getDetailIncome.getState().equals("1")) {
                List<GetDetailIncome.DetailBean> detail = getDetailIncome.getDetail();
                if (detail != null) {
                    // Appends rather than replaces, so pages build up in request order until the
                    // next refresh.
                    for (int i = 0; i < detail.size(); i++) {
                        mList.add(getDetailIncome.getDetail().get(i));
                    }
                    // Advances by the full page size even when fewer records come back, e.g. 20
                    // becomes 40 after a page of 7.
                    Offset = Offset + Count;
                    mAdapter.changeData(mList);
                } else {
                    // A null detail list shows the no-data toast and leaves Offset unchanged; a
                    // state other than "1" is ignored without a message.
                    ToastUtils.showToast(R.string.message_no_data);
                }
            }

        }
    }
}
