/*
 * Shows a paged list of "hot" ranked goods with pull-to-refresh, load-more and a one-hour
 * countdown in a text view. loadGoods requests the current page through the activity's API client.
 * Its response appends items to goodsList, sets hasNext and starts the countdown timer. A Timer
 * thread counts remainingMillis down and posts messages to CountdownHandler, which redraws the
 * countdown on each tick and calls refresh when the hour runs out. Pausing stops the timer and
 * resuming subtracts the paused time; local login and logout broadcasts reload the list from page
 * 1.
 */
package com.lorvovex.youhui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.adapter.RankingAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RankingFragment extends BaseFragment {
    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.goods_rv)
    RecyclerView goods_rv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cut_down_tv)
    TextView cut_down_tv;
    /**
     * Sent as the first argument of getSpecialItems on every page request.
     */
    private final String rankType = "hot";
    private Activity activity;
    private RankingAdapter goodsAdapter;

    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour; the countdown starts and restarts at this value.
     */
    private final long countdownTotal = 60l * 60l * 1000l;
    /**
     * Decremented by the timer thread, read by the handler for display, and reset to
     * countdownTotal by refresh and on reaching zero.
     */
    private long remainingMillis;
    private ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Next page to request: loadGoods sends it and then increments it, and onError decrements it
     * back so a failed page is requested again.
     */
    private int page = 1;
    private Timer timer;
    /**
     * Set true when the last response held at least 20 items; load-more starts no request while it
     * is false.
     */
    private boolean hasNext = false;
    /**
     * True while a request is in flight, so load-more does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * Lets startTimer run once per timer, so each later successful response does not schedule an
     * extra task.
     */
    private boolean timerRunning = false;
    /**
     * Zero means not paused; otherwise the wall-clock time of the last onPause, which onResume
     * subtracts from the countdown.
     */
    private long pauseTime = 0;
    /**
     * Also handed to the adapter, so the adapter can post messages to this handler.
     */
    private final CountdownHandler handler = new CountdownHandler(this);
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both a login and a logout clear the list and load it again from page 1.
            if ("login_success".equals(intent.getAction()) || "user_exit".equals(intent.getAction())) {
                reloadOnLoginChange();
            }
        }
    };



    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_goods_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("user_exit");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        remainingMillis = countdownTotal;
        // A daemon timer, so its thread does not keep the process alive.
        timer = new Timer(true);
        goods_rv.setLayoutManager(new LinearLayoutManager(activity));
        goodsAdapter = new RankingAdapter(activity, goodsList, handler);
        goods_rv.setAdapter(goodsAdapter);
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMore is still needed when no request starts, otherwise the layout
                // stays in its loading state.
                if (!hasNext || isLoading) {
                    refresh_srl.finishLoadMore();
                } else {
                    loadGoods();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        loadGoods();
    }
    /**
     * Restarts the countdown at one hour and reloads from page 1. It runs on pull-to-refresh and
     * when the countdown reaches zero. hasNext stays false until the new response sets it.
     */
    private void refresh() {
        remainingMillis = countdownTotal;
        goodsList.clear();
        goodsAdapter.updateData(goodsList);
        page = 1;
        hasNext = false;
        loadGoods();
    }

    /**
     * Runs on the thread that created it; the fragment builds it during field setup. The weak
     * reference means queued messages do not keep the fragment reachable.
     */
    private static class CountdownHandler extends android.os.Handler {
        private final static int CUT_REFRESG = 1;
        private final static int CUT_DOWN = 2;
        private final static int CUT_REACH_END = 3;

        private final WeakReference<RankingFragment> fragmentRef;

        public CountdownHandler(RankingFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankingFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case CUT_REFRESG:
                    //上划拉加载更多
                    if (fragment.hasNext && !fragment.isLoading) {
                        fragment.loadGoods();
                    }
                    break;
                case CUT_DOWN:
                    // Runs once per timer tick, showing the remaining time.
                    fragment.cut_down_tv.setText(DateUtils.formatShortDuration(fragment.remainingMillis));
                    break;
                case CUT_REACH_END:
                    // The countdown has already been reset to one hour by the timer task; here the
                    // list is cleared and page 1 is loaded again.
                    fragment.refresh();
                    break;
            }
        }
    }

    /**
     * Guarded by timerRunning. If onPause set timer to null, a new daemon Timer is created here,
     * because a cancelled Timer cannot schedule tasks again.
     */
    private void startTimer() {
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        if (timer == null) {
            timer = new Timer(true);
        }
        // ticks every millisecond, counting remainingMillis down to zero
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                remainingMillis -= 1;
                if (remainingMillis <= 0) {
                    // A new hour starts at once, so zero is reported a single time.
                    remainingMillis = countdownTotal;
                    handler.sendEmptyMessage(CountdownHandler.CUT_REACH_END);
                } else {
                    handler.sendEmptyMessage(CountdownHandler.CUT_DOWN);
                }
            }
        }, 0, 1);
    }

    /**
     * Unlike refresh, this keeps the running countdown and sets hasNext to true before reloading
     * page 1.
     */
    private void reloadOnLoginChange() {
        goodsList.clear();
        goodsAdapter.updateData(goodsList);
        page=1;
        hasNext=true;
        loadGoods();
    }

    /**
     * page++ is evaluated as the request is built: with page at 1, "1" is sent and page becomes 2.
     */
    private void loadGoods() {
        isLoading=true;
        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((ApiResponse) object);
            }

            @Override
            public void onError(String message, Throwable t) {
                isLoading=false;
                // Undoes the post-increment from the request, so the same page is asked for next
                // time.
                page--;
            }

            public void handleResponse(ApiResponse<ArrayList<Goods>> response) {
                // For example, 20 items give hasNext true, 19 give false, and null data gives
                // false.
                hasNext = response.getData() != null && response.getData().size() >= 20;
                isLoading=false;
                if (response.getData() != null) {
                    goodsList.addAll(response.getData());
                }
                // The adapter is updated even when the data is null, so it always shows the
                // current list.
                goodsAdapter.updateData(goodsList);
                // Does nothing if the timer is already running, so only the first successful
                // response starts the countdown.
                startTimer();
            }

        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), refresh_srl, false).getSpecialItems(rankType, String.valueOf(page++));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a pause that follows a resume, or the first pause, cancels the timer; setting it to
        // null makes startTimer build a fresh one.
        if (pauseTime == 0) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerRunning = false;
        }
        pauseTime = System.currentTimeMillis();
        Logger.error("frag onPause frag onPause frag onPause ");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pauseTime != 0) {
            // For example, 60,000 ms left and a 5,000 ms pause leave 55,000 ms before the timer
            // restarts.
            remainingMillis -= System.currentTimeMillis() - pauseTime;
            pauseTime = 0;
            startTimer();

        }
        Logger.error("frag onResume frag onResume frag onResume ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is null here if onPause ran without a later onResume.
        if (timer != null) {
            timer.cancel();
        }
        // Drops countdown messages still queued, so none are handled after destruction.
        handler.removeCallbacksAndMessages(null);
        // Matches the registration made in initView.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
}
