/*
 * Shows one topic as a header with a banner and a description, above a paged list of goods. The
 * topic id comes from the "data" extra, or from the "id" query parameter when the activity is
 * opened with a URI. loadTopicItems requests the current pageIndex, moves it on, and appends each
 * answered page to items. A page of exactly 20 goods means more pages may follow. Pull-to-refresh,
 * load-more and the handler's message 1 all share the pageIndex, hasNext and isLoading fields.
 */
package com.lorvovex.youhui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsTopicAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.TopicDetailWithDesc;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.util.SourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TopicActivity extends BaseActivity {

    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.topic_rv)
    RecyclerView topic_rv;
    private ArrayList<Goods> items;
    private View headerView;
    /**
     * Topic id sent with every page request.
     */
    private String id;
    private ImageView bannerIv;
    private TextView contentTv;

    private GoodsTopicAdapter adapter;
    private int pageIndex = 1;
    private boolean hasNext = true;
    private boolean isLoading = false;

    private TopicHandler handler=new TopicHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        init();
    }

    private void init(){
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("data");
        Uri uri=getIntent().getData();
        if(uri!=null){
            // When a URI is present its "id" parameter replaces the extra; getQueryParameter gives
            // null if the parameter is absent.
            id=uri.getQueryParameter("id");
        }
        refresh_srl.setEnableOverScrollBounce(false);
        // Auto load-more is off, so a further page loads only through onLoadMore or the handler's
        // message.
        refresh_srl.setEnableAutoLoadMore(false);
        // onLoadMore loads the next page while allowed and calls finishLoadMore() otherwise. onRefresh
        // resets paging and reloads page 1.
        refresh_srl.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        if(hasNext&&!isLoading){
                            loadTopicItems();
                        }else {
                            refresh_srl.finishLoadMore();
                        }
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        resetPaging();
                        loadTopicItems();
                    }
                });
        items=new ArrayList<>();
        initHeader();
        // The header view is passed to the adapter, so the banner and description scroll with the
        // list.
        adapter=new GoodsTopicAdapter(this,headerView,items,null,"home_topic_item");
        topic_rv.setLayoutManager(new LinearLayoutManager(this));
        topic_rv.setAdapter(adapter);
        loadTopicItems();
    }

    private void initHeader(){
        // Inflated with no parent; the adapter receives it afterwards.
        headerView= LayoutInflater.from(this).inflate(R.layout.view_topic_header,null);
        bannerIv=headerView.findViewById(R.id.topic_banner_iv);
        contentTv=headerView.findViewById(R.id.topic_content_tv);
    }

    private void resetPaging() {
        pageIndex = 1;
        hasNext = true;
        isLoading = false;
        // Items are cleared and the empty list is pushed to the adapter before page 1 is reloaded.
        items.clear();
        adapter.updateData(items);
    }

    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }

    /**
     * An inner class holding the activity through a WeakReference; message 1 asks for the next
     * page.
     */
    private class TopicHandler extends Handler {

        private WeakReference<TopicActivity> activityRef;

        public TopicHandler(TopicActivity activity){
            this.activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopicActivity activity=activityRef.get();
            switch (msg.what){
                //加载更多
                case 1:
                    // Same guard as onLoadMore: no request while one is pending or after the last
                    // page.
                    if(activity.hasNext&&!activity.isLoading){
                        loadTopicItems();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void loadTopicItems(){
        // Set before the request, so the guards skip new loads until this one answers.
        isLoading=true;
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onTopicLoaded((ApiResponse<TopicDetailWithDesc>) result);
            }

            @Override
            public void onError(String errCode, Throwable throwable) {
                isLoading=false;
                // the failed page is asked for again
                pageIndex--;
            }

            public void onTopicLoaded(ApiResponse<TopicDetailWithDesc> response) {
                isLoading=false;
                // A response with no data ends paging and shows the footer on the list as it
                // stands.
                if(response.getData()==null){
                    hasNext=false;
                    adapter.updateDataWithFooter(items,true);
                    return;
                }
                ArrayList<Goods> newItems=response.getData().getItems();
                // A full page keeps paging on; for example, 20 goods means another page is
                // requested, while 13 means this page was the last.
                hasNext=response.getData()!=null && newItems.size()==20;
                // The banner is loaded only while the image view is still empty, so in practice
                // only the first page that answers sets it.
                if(bannerIv.getDrawable() == null){
                    SourceHelper.getPicasso().load(response.getData().getTopic_detail_pic()).into(bannerIv);
                }
                String desc=response.getData().getTopic_desc();
                contentTv.setText(desc);
                // An empty description hides its text view.
                if(TextUtils.isEmpty(desc)){
                    contentTv.setVisibility(View.GONE);
                }
                items.addAll(newItems);
                // The adapter shows its footer only when no further page is expected.
                adapter.updateDataWithFooter(items,!hasNext);
            }
        }, new TypeToken<ApiResponse<TopicDetailWithDesc>>() {}.getType(), refresh_srl, false)
                .getTopicDetail(id,String.valueOf(pageIndex++));
    }
}
