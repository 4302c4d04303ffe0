/*
 * Shows a scrollable feed of Dynamic posts with pull-to-refresh and load-more, a news badge, and a
 * post button that appears only when the stored role is "1". Refresh and load-more ask the Actions
 * singleton for REQUEST_COUNT posts, tagging the call with key "1" to replace the list or "2" to
 * append to it. Load-more passes the last post's time as the point to page from. Results and later
 * changes (praise, collect, comment, new post, details updated on another screen) arrive through
 * doEvent, which edits mList in place and pushes it to OtherCircleAdapter with changeData. Tapping
 * a post opens its details unless its state marks it as deleted.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.PostDynamicOfFriendActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OtherCircleAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    //请求的数据量
    private final String REQUEST_COUNT = "10";

    private View mView;
    private HairDressingActivity mActivity;
    private Actions mAction;

    private SpringView spv_refresh;
    private TextView tv_news_num;

    /**
     * Backs the list rows: each change is pushed to the adapter with changeData, so row positions
     * index straight into this list.
     */
    private List<Dynamic> mList = new ArrayList<>();
    private OtherCircleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (HairDressingActivity) getActivity();
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab2, null);

            initUI();
            mAction = Actions.getInstance();
        }
        return mView;
    }

    private void initUI() {
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_meiquan);

        ImageView iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.iv_right_add);
        iv_left.setOnClickListener(this);
        ImageView iv_right = (ImageView) mView.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        // The role is read once, on the first view creation. An empty or missing role hides the
        // post button.
        String role = SPUtils.getString(mActivity, "role", "");
        if ("1".equals(role)) {
            iv_left.setVisibility(View.VISIBLE);
        } else {
            iv_left.setVisibility(View.GONE);
        }

        tv_news_num = (TextView) mView.findViewById(R.id.tv_news_num);

        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        ListView lv_circle = (ListView) mView.findViewById(R.id.lv_circle);
        mAdapter = new OtherCircleAdapter(mActivity);
        lv_circle.setAdapter(mAdapter);
        lv_circle.setOnItemClickListener(this);
    }

    /**
     * Both callbacks only send requests. The refresh header and the load footer are stopped later
     * in doEvent, when a GetDynamicEvent or DisconnectEvent arrives.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Key "1" tells doEvent to replace the whole list with the returned posts.
            mAction.getDynamicList("", "0", "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            // Pages by the time of the last loaded post. With an empty list, "0" is sent instead,
            // so load-more behaves like a first page but still appends under key "2".
            String time = "0";
            if (mList.size() > 0) {
                time = mList.get(mList.size() - 1).getTime();
            }
            mAction.getDynamicList("", "0", time, REQUEST_COUNT, "2");
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A post whose state is "1" only shows a deleted-notice toast and does not open.
        if ("1".equals(mList.get(position).getState())) {
            ToastUtils.showToast("动态已被删除");
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, DynamicDetailsActivity.class);
            // The whole Dynamic object is passed in the intent, so the details screen starts from
            // the list's copy of the data.
            intent.putExtra("dynamic", mList.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained view from its container so the next onCreateView can return the
        // same view.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        viewGroup.removeView(mView);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                intent = new Intent(mActivity, PostDynamicOfFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_right:
                intent = new Intent(mActivity, NewsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called from outside and possibly before the view exists, hence the null check. Only a
     * positive count shows the badge.
     */
    public void setNewsNum(int num) {
        if (tv_news_num != null) {
            if (num > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(num + "");
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
    }

    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetDynamicEvent) {//获取朋友圈动态
            WaitingDialog.closeDialog(waitingDialog);
            // Stops both the refresh and load animations whatever the outcome, so a failed
            // response does not leave the spinner running.
            spv_refresh.onFinishFreshAndLoad();

            GetDynamicEvent gde = (GetDynamicEvent) ievent;
            if ("1".equals(gde.getState())) {
                String key = gde.getKey();
                List<Dynamic> dynamic = gde.getDynamic();
                // Under key "1" the list is replaced even when the server sends null, which leaves
                // an empty feed. Under key "2" only a non-empty page is appended; otherwise the
                // no-data toast tells the user nothing more exists.
                if ("1".equals(key)) {
                    mList.clear();
                    if (dynamic != null) {
                        mList.addAll(dynamic);
                    }
                    mAdapter.changeData(mList);
                } else if ("2".equals(key)) {
                    if (dynamic != null && dynamic.size() > 0) {
                        mList.addAll(dynamic);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            }
        } else if (ievent instanceof AddDynamicPraiseEvent) {//点赞
            AddDynamicPraiseEvent ade = (AddDynamicPraiseEvent) ievent;
            if ("1".equals(ade.getState())) {
                String dyID = ade.getDyID();
                String praiseNum = ade.getPraiseNum();
                // Finds the first post with the same ID, takes the praise count from the server,
                // and flips the local praise flag. The toast follows the flag's old value: a post
                // that was praised shows the cancel message. If no post matches, nothing changes.
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dyID.equals(dynamic.getDyID())) {
                        dynamic.setPraiseNum(praiseNum);
                        if ("1".equals(dynamic.getIsPraise())) {
                            dynamic.setIsPraise("0");
                            ToastUtils.showToast(R.string.message_praise_cancle);
                        } else {
                            dynamic.setIsPraise("1");
                            ToastUtils.showToast(R.string.message_praise_ok);
                        }
                        mList.set(i, dynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (ievent instanceof SetDynamicCollectionEvent) {//收藏
            SetDynamicCollectionEvent sce = (SetDynamicCollectionEvent) ievent;
            if ("1".equals(sce.getState())) {
                String dyID = sce.getDyID();
                String collectNum = sce.getCollectNum();
                // Works like the praise branch: the collect count comes from the server, while the
                // collected flag is toggled locally and picks the toast.
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dyID.equals(dynamic.getDyID())) {
                        dynamic.setCollectNum(collectNum);
                        if ("1".equals(dynamic.getIsCollect())) {
                            dynamic.setIsCollect("0");
                            ToastUtils.showToast(R.string.collection_cancle);
                        } else {
                            dynamic.setIsCollect("1");
                            ToastUtils.showToast(R.string.collection_success);
                        }
                        mList.set(i, dynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (ievent instanceof AddDynamicCommentEvent) {//添加评论
            AddDynamicCommentEvent ace = (AddDynamicCommentEvent) ievent;
            if ("1".equals(ace.getState())) {
                String commentNum = ace.getCommentNum();
                String dyID = ace.getDyID();
                // Only the comment count is updated. No toast is shown, and a failed state is
                // ignored without a message.
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dynamic.getDyID().equals(dyID)) {
                        dynamic.setCommentNum(commentNum);
                        mList.set(i, dynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        } else if (ievent instanceof DisconnectEvent) {
            // Closes the dialog and stops the spring animations, so a lost connection does not
            // leave either one running.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        } else if (ievent instanceof AddDynamicEvent) {//发布动态成功
            AddDynamicEvent ade = (AddDynamicEvent) ievent;
            if ("1".equals(ade.getState())) {
                List<Dynamic> dynamic = ade.getDynamic();
                if (dynamic != null && dynamic.size() > 0) {
                    // Inserting at index 0 puts the newly published posts at the top of the feed,
                    // ahead of the older ones.
                    mList.addAll(0, dynamic);
                    mAdapter.changeData(mList);
                }
            }
        } else if (ievent instanceof GetDynamicDetailChangedDataEvent) {//获取动态详情的更新数据
            GetDynamicDetailChangedDataEvent gdde = (GetDynamicDetailChangedDataEvent) ievent;
            if ("1".equals(gdde.getState())) {
                List<Dynamic> dynamicList = gdde.getDynamic();
                if (dynamicList != null && dynamicList.size() > 0) {
                    // Only the first returned post is used. Its flags and counters, plus sex, are
                    // copied onto the matching object already in the list rather than replacing
                    // it, so fields not listed here keep their current values.
                    Dynamic dynamic = dynamicList.get(0);
                    for (int i = 0; i < mList.size(); i++) {
                        Dynamic _dynamic = mList.get(i);
                        if (dynamic.getDyID().equals(_dynamic.getDyID())) {//找到相同的动态
                            _dynamic.setIsAttention(dynamic.getIsAttention());
                            _dynamic.setIsCollect(dynamic.getIsCollect());
                            _dynamic.setIsPraise(dynamic.getIsPraise());
                            _dynamic.setIsBarber(dynamic.getIsBarber());
                            _dynamic.setIsSelf(dynamic.getIsSelf());
                            _dynamic.setCommentNum(dynamic.getCommentNum());
                            _dynamic.setTransNum(dynamic.getTransNum());
                            _dynamic.setPraiseNum(dynamic.getPraiseNum());
                            _dynamic.setCollectNum(dynamic.getCollectNum());

                            _dynamic.setSex(dynamic.getSex());

                            mList.set(i, _dynamic);
                            mAdapter.changeData(mList);
                            break;
                        }
                    }
                }
            }
        }
    }
}
