/*
 * Runs the app's main screen under Robolectric against a backend server started in-process, and
 * prints its visible non-empty texts in reading order. start() gives the decor view a fixed 1080
 * by 1920 measure and layout so that every view has a screen position. collect() then walks the
 * view tree and insertion-sorts each shown TextView by its top, then its left.
 */
package com.lorvovex.youhui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovex.youhui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The README's start: the host's part under Robolectric. Starts the backend stand-in, launches
 * MainActivity against it, lets the first requests finish and prints the visible texts of the
 * screen, top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        View root = activity.getWindow().getDecorView();
        // The explicit measure and layout give each view a position on a 1080 by 1920 screen, and
        // the ordering in collect reads those positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView text : texts) {
            System.out.println(text.getText());
        }
        server.stop();
    }

    private static void collect(View view, List<TextView> texts) {
        // isShown also checks the ancestors, so returning here skips a hidden view's whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int i = texts.size();
            // Steps back from the end while the earlier text lies lower, or on the same row and
            // further right. Equal positions keep tree order, so the insertion is stable. For
            // example, texts at y 100 and 300 put a new text at y 200 at index 1.
            while (i > 0) {
                int[] before = new int[2];
                texts.get(i - 1).getLocationOnScreen(before);
                if (before[1] < at[1] || before[1] == at[1] && before[0] <= at[0]) {
                    break;
                }
                i--;
            }
            texts.add(i, (TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
