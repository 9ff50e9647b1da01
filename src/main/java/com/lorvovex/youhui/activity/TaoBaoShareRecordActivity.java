/*
 * Shows the user's share records as a paged list. Each page is fetched with the login token and a
 * page number, then appended to records, which RecordAdapter displays. pageIndex, hasNext and
 * isLoading are shared by the pull-to-refresh listener, the handler and the request callback.
 * pageIndex always holds the next page to ask for, because loadRecords sends the current value and
 * then increments it. The adapter can also ask for the next page by sending message 1 to the
 * handler.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.RecordAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ShareRecord;
import com.lorvovex.youhui.model.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TaoBaoShareRecordActivity extends BaseActivity {

    /**
     * These three views are looked up with findViewById in init, not by ButterKnife.
     */
    RecyclerView recordRv;
    SmartRefreshLayout refresh_srl;
    TextView empty_tv;
    /**
     * Next page to request; after page 1 is sent it becomes 2.
     */
    private int pageIndex = 1;
    /**
     * Set to false once a page comes back null or empty.
     */
    private boolean hasNext = true;
    /**
     * True from the moment a request is sent until it answers, so a second load-more does not
     * start a second request.
     */
    private boolean isLoading = false;
    private ArrayList<ShareRecord> records=new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * Handed to the adapter, which can send it message 1 to load more.
     */
    private final RecordHandler handler=new RecordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_share_record);
        init();
    }

    private void init() {
        onCreateToolbar("分享记录");
        recordRv=findViewById(R.id.record_rv);
        refresh_srl=findViewById(R.id.refresh_srl);
        empty_tv=findViewById(R.id.empty_tv);
        empty_tv.setText("暂无分享记录~");
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same records list the callbacks fill.
        adapter=new RecordAdapter(this,records,handler);
        recordRv.setAdapter(adapter);
        // onLoadMore asks for the next page only while more pages exist and none is loading,
        // and calls finishLoadMore() otherwise. onRefresh restarts from page 1 with an empty list.
        refresh_srl.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        if(hasNext&&!isLoading){
                            loadRecords();
                        }else {
                            refresh_srl.finishLoadMore();
                        }
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        pageIndex = 1;
                        hasNext = true;
                        isLoading = false;
                        records.clear();
                        loadRecords();
                    }
                });
        loadRecords();
    }

    private void loadRecords() {
        // Set before the request, so onLoadMore and the handler skip new requests while this one
        // is pending.
        isLoading=true;
        // The last argument, pageIndex<2, is computed before the chained pageIndex++, so it is
        // true only when page 1 is being requested.
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onRecordsLoaded((ApiResponse<ArrayList<ShareRecord>>) result);
            }

            @Override
            public void onError(String errCode, Throwable throwable) {
                isLoading=false;
                // the failed page is asked for again
                pageIndex--;
            }

            public void onRecordsLoaded(ApiResponse<ArrayList<ShareRecord>> response) {
                isLoading=false;
                // pageIndex is 2 here only when the answer is for page 1; for example, a refresh
                // sets it to 1, the request sends "1" and moves it to 2, and this step clears the
                // old list before adding the new data.
                if(pageIndex==2){
                    records.clear();
                }
                // Any non-empty page keeps paging on, so paging stops only after a request returns
                // an empty or null page.
                hasNext=response.getData()!=null&&response.getData().size()>0;
                if(response.getData()!=null){
                    records.addAll(response.getData());
                }
                adapter.updateData(records);
                // The empty message shows only when no records are held.
                empty_tv.setVisibility(records.size() != 0 ? View.GONE : View.VISIBLE);
            }
        }, new TypeToken<ApiResponse<ArrayList<ShareRecord>>>() {}.getType(), refresh_srl, pageIndex<2)
                .getTaobaoNewUser(getToken(), String.valueOf(pageIndex++));
    }

    /**
     * Static and holding the activity only weakly, so messages waiting in the queue do not keep a
     * finished activity alive.
     */
    private static class RecordHandler extends Handler {

        private final WeakReference<TaoBaoShareRecordActivity> activityRef;

        public RecordHandler(TaoBaoShareRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaoBaoShareRecordActivity activity=activityRef.get();
            switch (msg.what){
                //加载更多
                case 1:
                    // Same guard as onLoadMore, so a message from the adapter cannot start a
                    // request while one is pending or after the last page.
                    if(activity.hasNext&&!activity.isLoading){
                        activity.loadRecords();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
