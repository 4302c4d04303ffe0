/*
 * Shows the posts of one circle, whose type and title come from the launching intent, in a
 * pull-to-refresh list that loads the first page on create and further pages on pull-up. Requests
 * go out through the Actions singleton, and results come back as IEvent objects in onEvent.
 * onEvent keeps mList as the one backing list: it replaces, appends, prepends, removes or patches
 * entries, then hands the list to OtherCircleAdapter with changeData. Other events flip praise,
 * collection and follow flags or update counts in place, matched by post ID or user ID. A badge
 * mirrors the News singleton's unread total on events and on every resume.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OtherCircleAdapter;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.TransDynamicEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他圈子
 * 
 */
public class OtherCircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * 圈标题
     */
    private int mTitle;
    
    /**
     * 圈类型标识
     */
    private int mCircleType;
    
    /**
     * Unread-message badge, shown with the News total when it is above zero and hidden otherwise.
     */
    private TextView tv_news_num;
    
    private SpringView spv_refresh;
    
    private ListView lv_circle;
    
    /**
     * Page size sent as a string with every list request, so each page asks for 8 posts.
     */
    private final String REQUEST_COUNT = "8";
    
    /**
     * Single backing list for the adapter; every handler edits it and then calls changeData, and
     * onItemClick indexes it by list position, so its order must match what is shown.
     */
    private List<Dynamic> mList = new ArrayList<Dynamic>();
    
    private OtherCircleAdapter mAdapter;
    
    private Actions mAction;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_circle);
        Intent intent = getIntent();
        // The title extra is a string resource id, passed to setText(int) in initUI; the default 0
        // is not a valid resource.
        mTitle = intent.getIntExtra("title", 0);
        // The circle type defaults to 1 and is sent as a string with each request; the same string
        // is compared with a forwarded post's circle.
        mCircleType = intent.getIntExtra("circletype", 1);
        // initUI must run after mTitle is read, because it sets the title text from it.
        initUI();
        
        mAction = Actions.getInstance();
        
        // The dialog stays up until a GetDynamicEvent or DisconnectEvent closes it.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // A time of "0" and key "1" ask for the first page; onEvent uses key "1" to replace the
        // list and key "2" to append to it.
        mAction.getDynamicList(mCircleType + "", "0", "0", REQUEST_COUNT, "1");
    }
    
    private void initUI()
    {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        
        // 右2
        ImageView iv_right_2 = (ImageView)findViewById(R.id.iv_right_2);
        // The second right icon acts as the post button, handled in onClick.
        iv_right_2.setImageResource(R.drawable.iv_right_add);
        iv_right_2.setVisibility(View.VISIBLE);
        iv_right_2.setOnClickListener(this);
        
        tv_news_num = (TextView)findViewById(R.id.tv_news_num);
        
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        // 点击结束刷新和加载
        tv_title.setOnClickListener(this);
        
        spv_refresh = (SpringView)findViewById(R.id.spv_refresh);
        // The header and footer give the pull-down refresh and pull-up load-more that
        // mRefreshListener handles.
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        
        lv_circle = (ListView)findViewById(R.id.lv_circle);
        lv_circle.setOnItemClickListener(this);
        // The adapter starts with no data and is filled by changeData once the first
        // GetDynamicEvent arrives.
        mAdapter = new OtherCircleAdapter(this);
        lv_circle.setAdapter(mAdapter);
    }
    
    // 处理变更后的数据
    @Override
    public boolean onEvent(IEvent event)
    {
        // Each branch handles one event type, and the method returns false for every event.
        if(event instanceof NotifyNewsNumChangeEvent)
        {
            // 消息数量变化通知
            NotifyNewsNumChangeEvent tempEvent = (NotifyNewsNumChangeEvent)event;
            String type = tempEvent.getType();
            // parseInt throws if the count is not numeric; a type outside "0" to "3" stores
            // nothing, but the badge is still refreshed below.
            int num = Integer.parseInt(tempEvent.getNum());
            News news = News.getInstance();
            if("0".equals(type))
                news.setNoticeNum(num);
            else if("1".equals(type))
                news.setAppointmentNum(num);
            else if("2".equals(type))
                news.setTradeNum(num);
            else if("3".equals(type))
                news.setActivityNum(num);
            
            // The badge shows the summed total from News, so a total of 3 shows "3" and a total of
            // 0 hides it.
            int newsNum = News.getInstance().getNewsNum();
            if(newsNum > 0)
            {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(newsNum + "");
            }
            else
            {
                tv_news_num.setVisibility(View.GONE);
            }
        }
        else if(event instanceof GetDynamicEvent)
        {
            // 获得动态列表
            WaitingDialog.closeDialog(waitingDialog);
            // Spinners and the dialog stop before the state is checked, so a failed response still
            // ends the loading animation.
            spv_refresh.onFinishFreshAndLoad();
            GetDynamicEvent tempEvent = (GetDynamicEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                String key = tempEvent.getKey();
                List<Dynamic> temp = tempEvent.getDynamic();
                // Key "1" replaces the whole list, and null data leaves it empty. Key "2" appends,
                // and an empty page only shows a "no data" toast.
                if("1".equals(key))
                {
                    mList.clear();
                    if(temp != null)
                        mList.addAll(temp);
                    mAdapter.changeData(mList);
                }
                else if("2".equals(key))
                {
                    if(temp != null && temp.size() > 0)
                    {
                        mList.addAll(temp);
                        mAdapter.changeData(mList);
                    }
                    else
                    {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            }
        }
        else if(event instanceof AddDynamicPraiseEvent)
        {
            // 点赞或取消点赞
            AddDynamicPraiseEvent tempEvent = (AddDynamicPraiseEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                String dyID = tempEvent.getDyID();
                String praiseNum = tempEvent.getPraiseNum();
                // Finds the first post whose ID matches. The praise count comes from the server,
                // but the flag is flipped from its local value, so the toast reflects the old
                // state.
                for(int i = 0; i < mList.size(); i++)
                {
                    Dynamic tempDynamic = mList.get(i);
                    if(dyID.equals(tempDynamic.getDyID()))
                    {
                        tempDynamic.setPraiseNum(praiseNum);
                        if("1".equals(tempDynamic.getIsPraise()))
                        {
                            tempDynamic.setIsPraise("0");
                            ToastUtils.showToast(R.string.message_praise_cancle);
                        }
                        else
                        {
                            tempDynamic.setIsPraise("1");
                            ToastUtils.showToast(R.string.message_praise_ok);
                        }
                        mList.set(i, tempDynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
            else
            {
                ToastUtils.showToast(R.string.action_failed);
            }
        }
        else if(event instanceof SetDynamicCollectionEvent)
        {
            // 收藏或取消收藏
            SetDynamicCollectionEvent tempEvent = (SetDynamicCollectionEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                String dyID = tempEvent.getDyID();
                String collectNum = tempEvent.getCollectNum();
                // The collection count comes from the server, and the local flag is flipped the
                // same way as for praise.
                for(int i = 0; i < mList.size(); i++)
                {
                    Dynamic tempDynamic = mList.get(i);
                    if(dyID.equals(tempDynamic.getDyID()))
                    {
                        tempDynamic.setCollectNum(collectNum);
                        if("1".equals(tempDynamic.getIsCollect()))
                        {
                            tempDynamic.setIsCollect("0");
                            ToastUtils.showToast(R.string.collection_cancle);
                        }
                        else
                        {
                            tempDynamic.setIsCollect("1");
                            ToastUtils.showToast(R.string.collection_success);
                        }
                        mList.set(i, tempDynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
            else
            {
                ToastUtils.showToast(R.string.action_failed);
            }
        }
        else if(event instanceof SetAttentionEvent)
        {
            // 关注或取消关注
            SetAttentionEvent tempEvent = (SetAttentionEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                // 受理成功
                String key = tempEvent.getKey();
                // Matches by user ID with no break, so every listed post by that user is flipped;
                // for example, three posts by one author all change together.
                for(int i = 0; i < mList.size(); i++)
                {
                    Dynamic tempDynamic = mList.get(i);
                    if(tempDynamic.getUserID().equals(key))
                    {
                        if("1".equals(tempDynamic.getIsAttention()))
                        {
                            // 取消关注
                            tempDynamic.setIsAttention("0");
                            ToastUtils.showToast(R.string.message_attention_no);
                        }
                        else
                        {
                            // 关注
                            tempDynamic.setIsAttention("1");
                            ToastUtils.showToast(R.string.message_attention_ok);
                        }
                        mList.set(i, tempDynamic);
                        mAdapter.changeData(mList);
                    }
                }
            }
            else if("-1".equals(state))
            {
                // "-1", "-2" and "-3" each show their own message; any other non-success state is
                // ignored silently.
                ToastUtils.showToast(R.string.action_failed);
            }
            else if("-2".equals(state))
            {
                // 未关注不可取消关注
                ToastUtils.showToast("未设置关注");
            }
            else if("-3".equals(state))
            {
                // 已关注，关注
                ToastUtils.showToast(R.string.message_action_repeat);
            }
        }
        else if(event instanceof DeleteDynamicEvent)
        {
            // 删除动态
            DeleteDynamicEvent tempEvent = (DeleteDynamicEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                String key = tempEvent.getKey();
                // Removes only the first post with the key, and the break ends the loop right
                // after the removal.
                for(int i = 0; i < mList.size(); i++)
                {
                    Dynamic tempDynamic = mList.get(i);
                    if(tempDynamic.getDyID().equals(key))
                    {
                        mList.remove(i);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        }
        else if(event instanceof AddDynamicCommentEvent)
        {
            // 评论或转发动态响应通知
            AddDynamicCommentEvent tempEvent = (AddDynamicCommentEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                String commentNum = tempEvent.getCommentNum();
                String dyID = tempEvent.getDyID();
                // Only the comment count is replaced, with the server's value; the other fields
                // stay as they are.
                for(int i = 0; i < mList.size(); i++)
                {
                    Dynamic dynamic = mList.get(i);
                    if(dynamic.getDyID().equals(dyID))
                    {
                        dynamic.setCommentNum(commentNum);
                        mList.set(i, dynamic);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        }
        else if(event instanceof DisconnectEvent)
        {
            // 断网
            WaitingDialog.closeDialog(waitingDialog);
            // Without a connection no list event arrives, so this clears the dialog and spinners
            // instead.
            spv_refresh.onFinishFreshAndLoad();
        }
        else if(event instanceof AddDynamicEvent)
        {
            // 新增动态
            AddDynamicEvent tempEvent = (AddDynamicEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                List<Dynamic> temp = tempEvent.getDynamic();
                if(temp != null && temp.size() > 0)
                {
                    // New posts are put at the top in the order received, without checking their
                    // circle.
                    mList.addAll(0, temp);
                    mAdapter.changeData(mList);
                }
            }
        }
        else if(event instanceof TransDynamicEvent)
        {
            WaitingDialog.closeDialog(waitingDialog);
            // 转发动态
            TransDynamicEvent tempEvent = (TransDynamicEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                List<Dynamic> dynamics = tempEvent.getDynamic();
                // Forwarded posts are prepended only when the first one's circle string equals
                // this screen's type; for example, a type of 3 needs a circle of "3". Later
                // elements are not checked.
                if(dynamics != null && dynamics.size() > 0 && (mCircleType + "").equals(dynamics.get(0).getCircle()))
                {
                    mList.addAll(0, dynamics);
                    mAdapter.changeData(mList);
                }
            }
        }
        else if(event instanceof GetDynamicDetailChangedDataEvent)
        {
            // 获得动态所有变动数据
            GetDynamicDetailChangedDataEvent tempEvent = (GetDynamicDetailChangedDataEvent)event;
            String state = tempEvent.getState();
            if("1".equals(state))
            {
                List<Dynamic> dynamics = tempEvent.getDynamic();
                if(dynamics != null && dynamics.size() > 0)
                {
                    // Only the first returned post is used. Its flags, counts and sex are copied
                    // onto the existing object, so the rest of that entry's fields are kept.
                    Dynamic dynamic = dynamics.get(0);
                    for(int i = 0; i < mList.size(); i++)
                    {
                        Dynamic temp = mList.get(i);
                        if(dynamic.getDyID().equals(temp.getDyID()))
                        {
                            temp.setIsAttention(dynamic.getIsAttention());
                            temp.setIsCollect(dynamic.getIsCollect());
                            temp.setIsPraise(dynamic.getIsPraise());
                            
                            temp.setIsBarber(dynamic.getIsBarber());
                            temp.setIsSelf(dynamic.getIsSelf());
                            
                            temp.setCommentNum(dynamic.getCommentNum());
                            temp.setTransNum(dynamic.getTransNum());
                            temp.setPraiseNum(dynamic.getPraiseNum());
                            temp.setCollectNum(dynamic.getCollectNum());
                            
                            temp.setSex(dynamic.getSex());
                            
                            mList.set(i, temp);
                            mAdapter.changeData(mList);
                            break;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_title:
                // 结束刷新和加载
                spv_refresh.onFinishFreshAndLoad();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.iv_right_2:
                // 发布
                Intent intent = new Intent(this, PostDynamicOfOtherActivity.class);
                // The circle type is passed on so the new post belongs to this circle.
                intent.putExtra("circletype", mCircleType);
                startActivity(intent);
                break;
        }
    }
    
    @Override
    protected void onResume()
    {
        // Re-reads the total on each resume, because counts can change while another screen is in
        // front.
        int newsNum = News.getInstance().getNewsNum();
        if(newsNum > 0)
        {
            tv_news_num.setVisibility(View.VISIBLE);
            tv_news_num.setText(newsNum + "");
        }
        else
        {
            tv_news_num.setVisibility(View.GONE);
        }
        super.onResume();
    }
    
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener()
    {
        @Override
        public void onRefresh()
        {
            // Pull-down always reloads the first page with key "1", which replaces the list.
            mAction.getDynamicList(mCircleType + "", "0", "0", REQUEST_COUNT, "1");
        }
        
        @Override
        public void onLoadmore()
        {
            // Load-more uses the last post's time as the cursor with key "2" so the result is
            // appended. If the list is empty it falls back to a first-page request.
            if(mList.size() > 0)
            {
                mAction.getDynamicList(mCircleType + "", "0", mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, "2");
            }
            else
            {
                mAction.getDynamicList(mCircleType + "", "0", "0", REQUEST_COUNT, "1");
            }
        }
    };
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        int listPosition = position;
        // The position is used directly as the mList index, which holds only while the adapter
        // shows mList in the same order.
        Dynamic dynamic = mList.get(listPosition);
        Intent intent = new Intent(this, DynamicDetailsActivity.class);
        // Passing the post object as an extra requires Dynamic to be Serializable or Parcelable.
        intent.putExtra("dynamic", dynamic);
        startActivity(intent);
    }
}
