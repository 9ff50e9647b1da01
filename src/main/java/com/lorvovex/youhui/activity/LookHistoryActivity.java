/*
 * Shows the saved look history as a single page. request reads every record from AppPrefs, inserts
 * a day header before each run of records from the same day, and reports the whole list at once.
 */
package com.lorvovex.youhui.activity;

import android.support.v7.widget.RecyclerView;

import com.lorvovex.youhui.adapter.LookHistoryAdapter;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.GoodsLookRecord;
import com.lorvovex.youhui.util.DateUtils;

import java.util.ArrayList;

/**
 * The goods opened on this device, newest first, under the day they were opened.
 */
public class LookHistoryActivity extends ListActivity {
    private LookHistoryAdapter adapter;

    @Override
    protected String getTitleText() {
        return "浏览记录";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new LookHistoryAdapter(this, new ArrayList<GoodsLookRecord>(), null);
        return adapter;
    }

    @Override
    protected void request() {
        ArrayList<GoodsLookRecord> history = new ArrayList<>();
        // A header is added whenever a record's day differs from the previous record's, so records
        // must arrive grouped by date. Example: two records from day A and then one from day B
        // give header A, r1, r2, header B, r3.
        String day = null;
        for (GoodsLookRecord record : AppPrefs.getLookHistory()) {
            String recordDay = DateUtils.formatMillis(Long.parseLong(record.getLookTime()), "yyyy-MM-dd");
            if (!recordDay.equals(day)) {
                day = recordDay;
                history.add(new GoodsLookRecord(null, day));
            }
            history.add(record);
        }
        adapter.setItems(history);
        refresh_srl.finishRefresh(true);
        // Cleared before onPage so no further page is requested, even though the count, headers
        // included, is above zero.
        hasNext = false;
        onPage(history.size());
    }
}
