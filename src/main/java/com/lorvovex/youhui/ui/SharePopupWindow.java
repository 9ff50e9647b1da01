/*
 * Builds a full-width popup in code: a white vertical LinearLayout with one centred TextView for
 * each row of choices, and every row calls the same callback. The callback receives null, the row
 * index and the row's key, so a tap on cancel also reaches the caller. Closing the popup is left
 * to the caller, because no click here calls dismiss.
 */
package com.lorvovex.youhui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovex.youhui.callback.ResultCallback;

/**
 * The share choices of a goods: its text and pictures ("content"), the mini-program card ("mini"),
 * or "cancel", reported as the callback's message with the choice's position.
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Each row is {key, label}. The label is shown and the key is sent to the callback, so
     * reordering the rows changes the positions reported; as it stands, "mini" arrives as position
     * 1.
     */
    private static final String[][] choices = {{"content", "分享图文"}, {"mini", "分享小程序"}, {"cancel", "取消"}};

    public SharePopupWindow(Activity activity, final ResultCallback callback) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < choices.length; i++) {
            // Copied into a final local because the anonymous listener can capture only
            // effectively final values, and the loop counter i is not one.
            final int position = i;
            TextView choice = new TextView(activity);
            choice.setText(choices[i][1]);
            choice.setTextColor(Color.BLACK);
            choice.setGravity(Gravity.CENTER);
            // Padding is 40 pixels, not dp, so the row height changes with screen density.
            choice.setPadding(0, 40, 0, 40);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(null, position, choices[position][0]);
                }
            });
            layout.addView(choice);
        }
        setContentView(layout);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
