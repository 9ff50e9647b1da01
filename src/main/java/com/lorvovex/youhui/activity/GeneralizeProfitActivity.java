/*
 * Shows the signed-in user's earnings. On start it shows the saved balance, then fetches a
 * CommissionSummary, and the period menu turns one period of that summary into four rows. The same
 * RecyclerView holds either those rows or the income or withdrawal records, and switching between
 * them swaps its adapter. Records load one page at a time, and each record adapter asks for the
 * next page through recordHandler. A withdrawal calls the server, then refreshes the saved user
 * and the balance shown.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.BaseLoadMoreAdapter;
import com.lorvovex.youhui.adapter.IncomeRecordAdapter;
import com.lorvovex.youhui.adapter.ProfitAdapter;
import com.lorvovex.youhui.adapter.ProfitMenuAdapter;
import com.lorvovex.youhui.adapter.WithdrawRecordAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.CommissionReport;
import com.lorvovex.youhui.model.CommissionSummary;
import com.lorvovex.youhui.model.IncomeRecord;
import com.lorvovex.youhui.model.ProfitItem;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.model.WithdrawRecord;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Earnings: the balance, the commission of each period by platform, the withdrawal, and the
 * income and withdrawal records, which show in the same list as the figures.
 */
public class GeneralizeProfitActivity extends BaseActivity {
    @BindView(R.id.total_profit_tv)
    TextView total_profit_tv;
    @BindView(R.id.profit_balance_tv)
    PriceFontTextView profit_balance_tv;
    @BindView(R.id.profit_select_rv)
    RecyclerView profit_select_rv;
    @BindView(R.id.profit_data_rv)
    RecyclerView profit_data_rv;

    /**
     * Indexed by menu position, like the report and totals arrays in showPeriod; the value goes
     * into each row as its time.
     */
    private static final String[] periods = {"0", "-1", "30", "-30"};
    /**
     * Null until the balance request succeeds; showPeriod does nothing before that.
     */
    private CommissionSummary summary;
    private ProfitAdapter profitAdapter;
    /**
     * Owned here and handed to the adapters; each new page is appended to the list, and the
     * adapter is given the list again.
     */
    private final ArrayList<IncomeRecord> incomeRecords = new ArrayList<>();
    private final ArrayList<WithdrawRecord> withdrawRecords = new ArrayList<>();
    private IncomeRecordAdapter incomeAdapter;
    private WithdrawRecordAdapter withdrawAdapter;
    /**
     * The next page to request, starting at 1 and reset whenever a record list is opened.
     */
    private int recordPage = 1;
    /**
     * Turns false after a page comes back empty, which stops further loads until the list is
     * opened again.
     */
    private boolean recordHasNext = true;

    /**
     * The record adapters receive this handler; a message with what set to 1 asks for the next
     * page and is ignored once no page is left.
     */
    private final Handler recordHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && recordHasNext) {
                loadRecords();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize_profit);
        ButterKnife.bind(this);
        // Shows the balance stored with the saved user at once, before any request; withdraw
        // refreshes it later.
        profit_balance_tv.setText("¥" + AppPrefs.getUserInfo().getAccount_balance());
        ArrayList<String> menu = new ArrayList<>();
        menu.add("今日");
        menu.add("昨日");
        menu.add("本月");
        menu.add("上月");
        profit_select_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The menu highlights the tapped period itself before it reports the tap.
        profit_select_rv.setAdapter(new ProfitMenuAdapter(this, menu, new ResultCallback() {
            @Override
            public void onResult(Object data, int position, String text) {
                showPeriod(position);
            }
        }));
        profit_data_rv.setLayoutManager(new LinearLayoutManager(this));
        profitAdapter = new ProfitAdapter(this, new ArrayList<ProfitItem>());
        // Both record adapters are built up front over their lists, so switching views only swaps
        // the adapter.
        incomeAdapter = new IncomeRecordAdapter(this, incomeRecords, recordHandler);
        withdrawAdapter = new WithdrawRecordAdapter(this, withdrawRecords, recordHandler);
        profit_data_rv.setAdapter(profitAdapter);
        loadBalance();
    }

    private void loadBalance() {
        getApiRetrofit(new ResponseCallback<ApiResponse<CommissionSummary>>() {
            @Override
            public void onSuccess(ApiResponse<CommissionSummary> response) {
                summary = response.getData();
                total_profit_tv.setText("累计结算收益 ¥" + summary.getTotal_settle_commission());
                showPeriod(0);
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<CommissionSummary>>() {
        }.getType(), null, true).getBalance(getToken());
    }

    /**
     * One row for all platforms, then one for each of taobao, JD and PDD.
     */
    private void showPeriod(int position) {
        // Menu taps that come before the summary arrives are dropped; loadBalance shows period 0
        // once it does.
        if (summary == null) {
            return;
        }
        CommissionReport[] reports = {summary.getToday_data(), summary.getYesterday_data(),
                summary.getCurrent_month_data(), summary.getBefore_month_data()};
        String[][] totals = {
                {summary.getToday_order_num(), summary.getToday_paid_commission(), summary.getToday_settle_commission()},
                {summary.getYesterday_order_num(), summary.getYesterday_paid_commission(), summary.getYesterday_settle_commission()},
                {summary.getCurrent_month_order_num(), summary.getCurrent_month_paid_commission(), summary.getCurrent_month_settle_commission()},
                {summary.getBefore_month_order_num(), summary.getBefore_month_paid_commission(), summary.getBefore_month_settle_commission()}};
        // position must be 0 to 3, matching the menu. For example, 2 (本月) takes the current-month
        // report, the current-month totals and the period value 30.
        CommissionReport report = reports[position];
        String time = periods[position];
        ArrayList<ProfitItem> items = new ArrayList<>();
        // The first row, of type other, carries the all-platform totals from the summary itself;
        // the other three rows come from the period's per-platform report.
        items.add(new ProfitItem("other", time, totals[position][0], totals[position][1], totals[position][2]));
        items.add(new ProfitItem("tb", time, report.getTaobao_order_num(), report.getTaobao_paid_commission(), report.getTaobao_settle_commission()));
        items.add(new ProfitItem("jd", time, report.getJingdong_order_num(), report.getJingdong_paid_commission(), report.getJingdong_settle_commission()));
        items.add(new ProfitItem("pdd", time, report.getPinduoduo_order_num(), report.getPinduoduo_paid_commission(), report.getPinduoduo_settle_commission()));
        // Reattached because viewing records replaces the list's adapter.
        profit_data_rv.setAdapter(profitAdapter);
        profitAdapter.setData(items);
    }

    public void back() {
        finish();
    }

    public void wordMeans() {
        new AlertDialog.Builder(this).setTitle("收益说明")
                .setMessage("预估收益：已付款订单的预计奖励；结算收益：确认收货后结算到余额的奖励。")
                .setPositiveButton(R.string.confirm, null).show();
    }

    /**
     * Only the token is sent. On success the server's message is shown and the user is reloaded so
     * the new balance appears.
     */
    public void withdraw() {
        getApiRetrofit(new ResponseCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                showToastShort(response.getMsg());
                loadUser();
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<Object>>() {
        }.getType(), null, true).addWithdraw(getToken());
    }

    private void loadUser() {
        // Shows no loading dialog. The fresh user also replaces the saved one, so other screens
        // read the new balance.
        getApiRetrofit(new ResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                AppPrefs.saveUserInfo(response.getData());
                profit_balance_tv.setText("¥" + response.getData().getAccount_balance());
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, new TypeToken<ApiResponse<UserInfo>>() {
        }.getType()).getUserIndex(getToken());
    }

    public void incomeRecord() {
        showRecords(incomeRecords, incomeAdapter);
    }

    public void withdrawRecord() {
        showRecords(withdrawRecords, withdrawAdapter);
    }

    /**
     * Clears the chosen list and resets paging before showing it, so each open starts from page 1.
     */
    private void showRecords(ArrayList<?> records, BaseLoadMoreAdapter adapter) {
        records.clear();
        recordPage = 1;
        recordHasNext = true;
        profit_data_rv.setAdapter(adapter);
        loadRecords();
    }

    /**
     * The next page of the records the list shows.
     */
    private void loadRecords() {
        // The request that runs depends on the adapter the list shows at that moment, so a handler
        // message always loads the visible kind of record.
        if (profit_data_rv.getAdapter() == incomeAdapter) {
            getApiRetrofit(recordCallback(incomeRecords, incomeAdapter), new TypeToken<ApiResponse<ArrayList<IncomeRecord>>>() {
            }.getType()).getCashFlow(getToken(), "", "", "", String.valueOf(recordPage));
        } else {
            getApiRetrofit(recordCallback(withdrawRecords, withdrawAdapter), new TypeToken<ApiResponse<ArrayList<WithdrawRecord>>>() {
            }.getType()).getWithdrawList(getToken(), String.valueOf(recordPage));
        }
    }

    private <T> ResponseCallback<ApiResponse<ArrayList<T>>> recordCallback(final ArrayList<T> records, final BaseLoadMoreAdapter adapter) {
        return new ResponseCallback<ApiResponse<ArrayList<T>>>() {
            @Override
            public void onSuccess(ApiResponse<ArrayList<T>> response) {
                // The page number moves only on success, so after an error the same page is
                // requested on the next trigger.
                recordHasNext = !response.getData().isEmpty();
                recordPage++;
                records.addAll(response.getData());
                // Passes the whole accumulated list, not just the new page.
                adapter.updateData(records);
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        };
    }
}
