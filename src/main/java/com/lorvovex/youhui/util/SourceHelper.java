/*
 * Maps a goods source code to what the UI needs: the Picasso singleton for images, a detail
 * activity Intent, an icon resource and a Chinese display label. Two code sets are in use.
 * createDetailsIntent matches lowercase names, while the icon and label methods match short
 * uppercase codes.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.JDGoodsDetailsActivity;
import com.lorvovex.youhui.activity.PDDGoodsDetailsActivity;

public class SourceHelper {

    public static Picasso getPicasso() {
        return Picasso.get();
    }

    public static Intent createDetailsIntent(Context context, String source) {
        Intent intent;
        // Null, empty, "app" and any unknown value all open GoodsDetailsActivity. Only the other
        // two case values pick their own activities.
        if (TextUtils.isEmpty(source)) {
            intent = new Intent(context, GoodsDetailsActivity.class);
        } else {
            switch (source) {
                case "app":
                    intent = new Intent(context, GoodsDetailsActivity.class);
                    break;
                case "jingdong":
                    intent = new Intent(context, JDGoodsDetailsActivity.class);
                    break;
                case "pinduoduo":
                    intent = new Intent(context, PDDGoodsDetailsActivity.class);
                    break;
                default:
                    intent = new Intent(context, GoodsDetailsActivity.class);
                    break;
            }
        }

        return intent;
    }

    public static int getSourceIcon(String source) {
        // 0 means no icon and is returned for null, empty or any code not among the four listed,
        // so callers must check for 0 before using it as a resource id.
        int icon = 0;
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "B":
                    icon = R.mipmap.ic_from_tmall;
                    break;
                case "C":
                    icon = R.mipmap.ic_from_tb;
                    break;
                case "PDD":
                    icon = R.mipmap.ic_from_pdd1;
                    break;
                case "JD":
                    icon = R.mipmap.ic_from_jd1;
                    break;
            }
        }
        return icon;
    }

    public static String getSourceName(String source) {
        // Null, empty and unknown codes get the fallback label "原". The match is case-sensitive,
        // so "b" also gets the fallback.
        return TextUtils.isEmpty(source) ? "原" : "B".equals(source) ? "天猫" : "C".equals(source) ? "淘宝" : "PDD".equals(source) ? "拼团" : "JD".equals(source) ? "京东" : "原";
    }
}
