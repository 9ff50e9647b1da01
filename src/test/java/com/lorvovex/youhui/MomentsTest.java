package com.lorvovex.youhui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.MomentsPreviewActivity;
import com.lorvovex.youhui.fragment.MomentsFragment;
import com.lorvovex.youhui.model.Moment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The moments feed, created on its own: the timeline, its paging and the picture preview.
 */
public class MomentsTest extends BackendTest {

    @Test
    public void theFeedListsTheTimelinePagesOnAndAPictureOpensThePreviewAtThatPicture() throws Exception {
        Backend.login("13800000000", "123456");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        MomentsFragment moments = new MomentsFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, moments).commitNow();
        Backend.settle();
        RecyclerView list = (RecyclerView) moments.getView().findViewById(R.id.moments_rv);
        // the header and all 25 posts: the list asked for the second page as it neared its end
        assertEquals(26, list.getAdapter().getItemCount());
        Backend.pull(host, R.id.refresh_srl, true);
        assertEquals(26, list.getAdapter().getItemCount());

        // the fourth post has four pictures, shown two by two around a blank cell
        Backend.layoutTall(host);
        RecyclerView pictures = (RecyclerView) list.getChildAt(4).findViewById(R.id.moments_image_rv);
        assertEquals(5, pictures.getAdapter().getItemCount());
        pictures.getChildAt(4).findViewById(R.id.image_iv).performClick();
        Intent preview = MainActivityTest.nextScreen(host);
        assertEquals(MomentsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("index", -1));
        assertEquals(4, ((Moment) preview.getSerializableExtra("data")).getPics().size());
        MomentsPreviewActivity page = Robolectric.buildActivity(MomentsPreviewActivity.class, preview).setup().get();
        assertEquals(3, ((ViewPager) page.findViewById(R.id.preview_vp)).getCurrentItem());
    }
}
