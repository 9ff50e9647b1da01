/*
 * Shows two fashion topic pages, girl and boy, in a swipeable pager with a girl tab and a boy tab.
 * On create it requests the girl topic, and only that request's success requests the boy topic.
 * The boy success then builds one page per topic in load order, so page 0 is girl and page 1 is
 * boy. Each page holds a goods list under a header picture, and its content background is tinted
 * from that picture. Swiping or tapping a tab moves the pager, and page selection restyles the two
 * tabs.
 */
package com.lorvovex.youhui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsTopicAdapter;
import com.lorvovex.youhui.adapter.ViewPagerAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.TopicPage;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveFashionActivity extends BaseActivity {

    @BindView(R.id.fashion_girl_tv)
    TextView fashion_girl_tv;
    @BindView(R.id.fashion_girl_iv)
    ImageView fashion_girl_iv;
    @BindView(R.id.fashion_boy_tv)
    TextView fashion_boy_tv;
    @BindView(R.id.fashion_boy_iv)
    ImageView fashion_boy_iv;
    @BindView(R.id.content_vp)
    ViewPager content_vp;
    /**
     * Holds the last type passed to switchType and starts as girl.
     */
    private String type = "girl";
    /**
     * Topics in load order, with index 0 as girl and index 1 as boy; initViewPager relies on this
     * order to match pages to tabs.
     */
    private ArrayList<TopicPage> fashionTopics;
    private ArrayList<View> pageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_fashion);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        pageViews = new ArrayList<>();
        fashionTopics = new ArrayList<>();
        // Starts the girl-then-boy request chain; the pager gets its adapter only after both
        // requests succeed.
        loadGirlFashion();
    }


    /**
     * Builds one page view per loaded topic and hands them to a new adapter, then links page
     * selection to the tab styling.
     */
    private void initViewPager() {
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < fashionTopics.size(); i++) {
            View view = createTopicView(fashionTopics.get(i));
            list.add(view);
        }
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(list);
        content_vp.setAdapter(mViewPagerAdapter);
        content_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 is girl and any other position is boy, matching the order in which
                // the topics were added.
                switchType(position == 0 ? "girl" : "boy");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates a page and a separate header view; the header goes to the adapter as the list
     * header, while the picture view and content layout are looked up in the page itself.
     */
    private View createTopicView(TopicPage topicPage) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_active_fashion, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_active_fashion_header, null);
        RecyclerView active_rv = view.findViewById(R.id.active_rv);
        ImageView headerImg = view.findViewById(R.id.fashion_header_iv);
        LinearLayout contentView = view.findViewById(R.id.content_ll);
        active_rv.setLayoutManager(new LinearLayoutManager(this));
        GoodsTopicAdapter adapter = new GoodsTopicAdapter(this, headerView, null, null);
        // The whole topic arrives in one response with no paging, so the items are set once with
        // the footer flag true.
        adapter.updateDataWithFooter(topicPage.getItems(), true);
        active_rv.setAdapter(adapter);
        active_rv.setNestedScrollingEnabled(false);
        // Keeps the page's adapter reachable from its view.
        view.setTag(adapter);

        SourceHelper.getPicasso().load(topicPage.getTopic_detail_pic()).into(headerImg);
        setHeaderBackground(contentView, topicPage.getTopic_detail_pic());
        return view;
    }

    // Tints the page background with the dark vibrant color of the topic picture
    private void setHeaderBackground(final View view, String url) {

        // With an empty or null URL nothing is loaded and the background keeps its layout value.
        if (!TextUtils.isEmpty(url)) {
            SourceHelper.getPicasso().load(url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Palette extracts the swatches off the main thread and then calls back here
                    // with them.
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();

                            // Each swatch is logged at error level; any of them may be null when
                            // the picture lacks that color range.
                            Logger.error("colorA == " + vibrantSwatch);
                            Logger.error("colorC == " + palette.getLightVibrantSwatch());
                            Logger.error("colorD == " + palette.getLightMutedSwatch());
                            Logger.error("colorE == " + palette.getDarkMutedSwatch());
                            Logger.error("colorF == " + palette.getDarkVibrantSwatch());

                            // Black is the fallback when the picture yields no dark vibrant
                            // swatch.
                            if (darkVibrantSwatch != null)
                                view.setBackgroundColor(darkVibrantSwatch.getRgb());
                            else
                                view.setBackgroundColor(Color.BLACK);
                        }
                    });
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }


    }

    /**
     * Resets both tabs to the plain text color and unselected icon, then highlights only the one
     * named; any other string leaves both plain.
     */
    private void switchType(String type) {
        this.type = type;
        fashion_girl_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        fashion_boy_tv.setTextColor(getResources().getColor(R.color.txt_color_normal));
        fashion_girl_iv.setImageResource(R.mipmap.ic_girl_un);
        fashion_boy_iv.setImageResource(R.mipmap.ic_boy_un);
        switch (type) {

            case "girl":
                fashion_girl_tv.setTextColor(getResources().getColor(R.color.txt_color_girl));
                fashion_girl_iv.setImageResource(R.mipmap.ic_girl);
                break;
            case "boy":
                fashion_boy_tv.setTextColor(getResources().getColor(R.color.txt_color_boy));
                fashion_boy_iv.setImageResource(R.mipmap.ic_boy);
                break;
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    /**
     * Only moves the pager; the tab styling follows through onPageSelected.
     */
    @OnClick(R.id.fashion_girl_ll)
    public void girlClick() {
        content_vp.setCurrentItem(0);
    }

    @OnClick(R.id.fashion_boy_ll)
    public void boyClick() {
        content_vp.setCurrentItem(1);
    }

    // Loads the girl topic first, then the boy topic, then builds the pager
    private void loadGirlFashion() {
        HashMap<String, String> obj = new HashMap<>();
        obj.put("type", "girl");
        // Reports a home_fashion analytics event with type girl before the request is made.
        com.analytics.agent.Analytics.onEvent(this, "home_fashion", obj);

        // The TypeToken tells the request how to parse the body into ApiResponse of TopicPage, the
        // type the callback then casts to.
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object res) {
                ApiResponse<TopicPage> response = (ApiResponse<TopicPage>) res;
                addTopic(response);

            }


            // On failure the chain stops here: the boy request is not made and the pager gets no
            // adapter.
            @Override
            public void onError(String message, Throwable throwable) {

            }

            // Appends the girl topic first and then starts the boy request, so the two requests
            // run one after the other.
            public void addTopic(ApiResponse<TopicPage> res) {
                fashionTopics.add(res.getData());
                loadBoyFashion();
            }
        }, new TypeToken<ApiResponse<TopicPage>>() {
        }.getType(), null, false).getFashionItems("girl", "");
    }

    private void loadBoyFashion() {
        HashMap<String, String> obj = new HashMap<>();
        obj.put("type", "boy");
        com.analytics.agent.Analytics.onEvent(this, "home_fashion", obj);

        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object res) {
                ApiResponse<TopicPage> response = (ApiResponse<TopicPage>) res;
                // Adds the boy topic at index 1 and, with both topics now present, builds the
                // pager.
                fashionTopics.add(response.getData());
                initViewPager();
            }


            @Override
            public void onError(String message, Throwable throwable) {

            }
        }, new TypeToken<ApiResponse<TopicPage>>() {
        }.getType(), null, false).getFashionItems("boy", "");
    }
}
