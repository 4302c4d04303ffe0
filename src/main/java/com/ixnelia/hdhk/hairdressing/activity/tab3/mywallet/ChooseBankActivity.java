/*
 * Loads a list of bank entries from the SearchBankInfo endpoint and shows them in a ListView.
 * onCreate builds an empty list and adapter and then starts SearchBindTask. The task fetches JSON
 * off the main thread, and its onPostExecute, on the main thread, replaces the contents of the
 * shared mList and hands the list to the adapter. The bank name from the "bankname1" extra is
 * given to the adapter as it is.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.SearchBankInfoAdapter;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.SearchBankInfo;
import com.ixnelia.hdhk.utils.HttpUtils;

import java.util.ArrayList;

/**
 * 搜索银行卡类
 */
public class ChooseBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared by reference with the adapter; only the task's onPostExecute refills it.
     */
    private ArrayList<SearchBankInfo.BankInfoBean> mList;
    private SearchBankInfoAdapter mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_bank);
        mList = new ArrayList<>();
        // Null when the caller puts no "bankname1" extra; it is passed to the adapter either way.
        String bankname = this.getIntent().getStringExtra("bankname1");
        mAdapter = new SearchBankInfoAdapter(this, mList, bankname);
        mListView.setAdapter(mAdapter);

        //取出数据
        String Url = String.format("http://api.example/wxapp/index.php/Api/Common/SearchBankInfo?Count=%1$s&Key=%2$s&Name=%3$s&Offset=%4$s",
                "", "", "", "");
        // Every query parameter is formatted from an empty string, so the request sends Count,
        // Key, Name and Offset with no values.
        new SearchBindTask().execute(Url);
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

    class SearchBindTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            return HttpUtils.getJson(url[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            SearchBankInfo searchBankInfo = JsonParse.getResult(s,SearchBankInfo.class);
            // When getResult returns null, this early return leaves whatever list is already shown
            // untouched.
            if (searchBankInfo == null) {
                return;
            }

            // Clearing before addAll makes each response replace the entries rather than append to
            // them.
            mList.clear();
            mList.addAll(searchBankInfo.getBankInfo());
            mAdapter.changeData(mList);
        }
    }
}
