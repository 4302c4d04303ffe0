/*
 * Shows one store, passed in as the serializable "shop" extra: its code, name, order and
 * collection counts, and a head image fetched asynchronously through Actions.getStorePicture. Each
 * menu entry starts a further screen and passes it either the shop id or the whole Shop object.
 * Replies arrive through onEvent, which updates the head image from picture, logo-upload and
 * logo-delete events and flips the shop's open flag. onEvent returns false for every event. A
 * RESULT_OK result for GO_STORE_MANAGE replaces the shop and fetches its pictures again.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfStoreActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.OpenCloseStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 店铺介绍
 *
 */
public class MyStoreDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; a matching RESULT_OK reply carries the updated
     * shop in its "shop" extra.
     */
    private final int GO_STORE_MANAGE = 100;
    private ImageView iv_head;

    /**
     * Taken from the "shop" extra in onCreate and replaced in onActivityResult; the picture and
     * open/close events change its logo and open flag in place.
     */
    private Shop shop;

    private BitmapUtils mBitmapUtils;
    private Actions mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_details);
        PushAgent.getInstance(this).onAppStart();
        // Read before initUI, which fills the header and requests pictures only when this is
        // non-null.
        shop = (Shop) getIntent().getSerializableExtra("shop");
        mBitmapUtils = BitmapUtils.getInstance();
        mAction = Actions.getInstance();
        initUI();

    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        final ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        iv_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_store_enter);
        findViewById(R.id.tv_all_order).setOnClickListener(this);
        findViewById(R.id.tv_judgement).setOnClickListener(this);
        findViewById(R.id.tv_post_favor).setOnClickListener(this);
        findViewById(R.id.tv_hairdresser).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_comfirm_message).setOnClickListener(this);
        findViewById(R.id.tv_identity_message).setOnClickListener(this);
        findViewById(R.id.tv_store_manager).setOnClickListener(this);
        findViewById(R.id.tv_store_switch).setOnClickListener(this);
        findViewById(R.id.tv_time_manager).setOnClickListener(this);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_no = (TextView) findViewById(R.id.tv_no);
        TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        TextView tv_collection_num = (TextView) findViewById(R.id.tv_collection_num);
        TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        if (shop != null) {
            tv_no.setText(shop.getShopCode());
            tv_order_num.setText(shop.getOrderNum());
            tv_store_name.setText(shop.getName());
            tv_collection_num.setText(shop.getCollectNums());
            // The picture request is asynchronous; the head image is set later, when
            // GetStorePicEvent reaches onEvent.
            mAction.getStorePicture(shop.getID());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showMenu();
                break;
            // Screens that only need the id get a "shopid" extra; the entries that pass "shop"
            // hand over the whole Shop, including any logo stored from the picture reply.
            case R.id.tv_all_order:
                Intent intentOrder = new Intent(this, MyStoreOrderActivity.class);
                intentOrder.putExtra("shopid", shop.getID());
                startActivity(intentOrder);
                break;
            case R.id.tv_time_manager:
                Intent intentTime = new Intent(this, MyStoreTimeManagerActivity.class);
                intentTime.putExtra("shopid", shop.getID());
                startActivity(intentTime);
                break;
            case R.id.tv_judgement:
                Intent intentJudgement = new Intent(this, JudgementOfStoreActivity.class);
                intentJudgement.putExtra("shopid", shop.getID());
                startActivity(intentJudgement);
                break;
            case R.id.tv_hairdresser:
                Intent intentHDManager = new Intent(this, HairDresserManagerActivity.class);
                intentHDManager.putExtra("shop", shop);
                startActivity(intentHDManager);
                break;
            case R.id.tv_service:
                Intent intentServiceManager = new Intent(this, ServiceItemManagerOfStoreActivity.class);
                intentServiceManager.putExtra("shop", shop);
                startActivity(intentServiceManager);
                break;

            case R.id.tv_store_manager:
                Intent intentLookStore = new Intent(this, StoreDetailsInMyStoreActivity2.class);
                intentLookStore.putExtra("shopid", shop.getID());
                startActivity(intentLookStore);
                break;
            case R.id.tv_post_favor:
                Intent intentFavor = new Intent(this, StoreFavorActivity.class);
                intentFavor.putExtra("shop", shop);
                startActivity(intentFavor);
                break;
            case R.id.tv_comfirm_message:
                Intent intentComfirm = new Intent(this, StoreComfirmedMessageActivity.class);
                intentComfirm.putExtra("shop", shop);
                startActivity(intentComfirm);
                break;
            case R.id.tv_identity_message:
                Intent intentShareHolder = new Intent(this, ShareHolderActivity.class);
                intentShareHolder.putExtra("shop", shop);
                startActivity(intentShareHolder);
                break;
            case R.id.tv_store_switch:
                Intent intentSwitch = new Intent(this, MyStoreSwitchActivity.class);
                intentSwitch.putExtra("shop", shop);
                startActivity(intentSwitch);
                break;

            default:
                break;
        }
    }

    private void showMenu() {
        final Dialog dialog = new Dialog(MyStoreDetailActivity.this, R.style.alertdialog);
        final View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        View tv_home = view.findViewById(R.id.tv_home);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStoreDetailActivity.this, HairDressingActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing HairDressingActivity in the
                // task: the screens above it are finished and the intent goes to that instance
                // instead of a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Each menu choice dismisses the dialog after starting its screen.
                dialog.dismiss();
            }
        });
        View tv_message = view.findViewById(R.id.tv_message);
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyStoreDetailActivity.this, NewsActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public boolean onEvent(IEvent event) {

        if (event instanceof GetStorePicEvent) {
            GetStorePicEvent picturEvent = (GetStorePicEvent) event;
            // Only state "1" is read further; any other state shows the picture error toast.
            if (picturEvent.getState().equals("1")) {
                List<StorePicture> pics = picturEvent.getPics();

                if (pics != null) {
                    for (int i = 0; i < pics.size(); i++) {
                        StorePicture storePicture = pics.get(i);
                        // Entries of type "4" become the shop's logo, and the first image's
                        // getPicSrc value is shown in the head view; the loop visits every entry,
                        // so with several such entries the last one sets both the logo and the
                        // image.
                        if (storePicture.getType().equals("4")) {
                            List<Images> img = storePicture.getImg();
                            // setLogo receives the list even when it is null or empty; the display
                            // call below is skipped then, so the view keeps its current image.
                            shop.setLogo(img);
                            if (img != null && img.size() > 0) {
                                mBitmapUtils.display(this, iv_head, img.get(0).getPicSrc());
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_pic_error);
            }
        } else if (event instanceof OpenCloseStoreEvent) {
            // Closes the inherited waiting dialog whatever the reply state.
            WaitingDialog.closeDialog(waitingDialog);
            OpenCloseStoreEvent openCloseStoreEvent = (OpenCloseStoreEvent) event;
            String state = openCloseStoreEvent.getState();
            if ("1".equals(state)) {
                // On state "1" the local open flag toggles: "0" becomes "1", and any other value,
                // including "1" or null, becomes "0".
                if ("0".equals(shop.getOpenFlag())) {
                    shop.setOpenFlag("1");
                } else {
                    shop.setOpenFlag("0");
                }
            }
        } else if (event instanceof UpLoadStoreLogoEvent) {
            UpLoadStoreLogoEvent upLoadStoreLogoEvent = (UpLoadStoreLogoEvent) event;
            if ("1".equals(upLoadStoreLogoEvent.getState())) {
                List<Images> logo = upLoadStoreLogoEvent.getLogo();
                if (logo != null && logo.size() > 0) {
                    // The upload reply shows the first image's getPicNor value, whereas the
                    // picture reply uses getPicSrc.
                    mBitmapUtils.display(this, iv_head, logo.get(0).getPicNor());
                }
            }
        } else if (event instanceof DeleteStoreLogoEvent) {
            DeleteStoreLogoEvent deleteStoreLogoEvent = (DeleteStoreLogoEvent) event;
            if ("1".equals(deleteStoreLogoEvent.getState())) {
                // When the delete reply's state is "1", the head view falls back to the bundled
                // round launcher image.
                iv_head.setImageResource(R.drawable.ic_launcher_circle);
            }
        }
        // Every event, handled or not, is reported as not consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply for GO_STORE_MANAGE that carries data replaces the shop; the
        // pictures are then fetched again so the head image follows the new shop.
        if (requestCode == GO_STORE_MANAGE && resultCode == RESULT_OK) {
            if (data != null) {
                shop = (Shop) data.getSerializableExtra("shop");
                mAction.getStorePicture(shop.getID());
            }
        }

    }
}
