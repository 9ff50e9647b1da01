/*
 * Drives the moments feed fragment inside a MainActivity against the backend that BackendTest
 * provides. It checks the list counts after loading and after a pull, the picture grid's click
 * into MomentsPreviewActivity, the share button's storage permission round trip with a failed page
 * asked for again, and the colours MomentTagAdapter gives to tags. Each test prepares login or
 * permissions first, builds the host, and calls Backend.settle after every action that sends a
 * request before it reads adapter counts. Every lookup of a row by getChildAt comes after
 * Backend.layoutTall.
 */
package com.lorvovex.youhui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.MomentsPreviewActivity;
import com.lorvovex.youhui.adapter.MomentTagAdapter;
import com.lorvovex.youhui.fragment.MomentsFragment;
import com.lorvovex.youhui.model.Moment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        // commitNow adds the fragment synchronously, so getView on the following lines is already
        // non-null; the settle after it lets the first page answer arrive before anything is
        // counted.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, moments).commitNow();
        Backend.settle();
        RecyclerView list = (RecyclerView) moments.getView().findViewById(R.id.moments_rv);
        // the header and all 25 posts: the list asked for the second page as it neared its end
        assertEquals(26, list.getAdapter().getItemCount());
        // The count must stay 26 after the pull, so a refresh that appended to the old rows
        // instead of replacing them would fail here with 51.
        Backend.pull(host, R.id.refresh_srl, true);
        assertEquals(26, list.getAdapter().getItemCount());

        // the fourth post has four pictures, shown two by two around a blank cell
        Backend.layoutTall(host);
        // Child 4 of the list is the fourth post because child 0 is the header; its inner grid
        // reports 5 cells for four pictures plus one blank.
        RecyclerView pictures = (RecyclerView) list.getChildAt(4).findViewById(R.id.moments_image_rv);
        assertEquals(5, pictures.getAdapter().getItemCount());
        // With the blank at cell 2, the cells run picture 0, picture 1, blank, picture 2, picture
        // 3, so tapping cell 4 must send picture index 3, as the "index" extra asserts.
        pictures.getChildAt(4).findViewById(R.id.image_iv).performClick();
        Intent preview = MainActivityTest.nextScreen(host);
        assertEquals(MomentsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("index", -1));
        assertEquals(4, ((Moment) preview.getSerializableExtra("data")).getPics().size());
        // The preview is built from the very intent the click produced, so this checks that the
        // pager starts at the passed index rather than at 0.
        MomentsPreviewActivity page = Robolectric.buildActivity(MomentsPreviewActivity.class, preview).setup().get();
        assertEquals(3, ((ViewPager) page.findViewById(R.id.preview_vp)).getCurrentItem());
    }

    @Test
    public void aShareGoesOnOnceStorageIsAllowedAndAFailedPageIsAskedForAgain() throws Exception {
        Backend.login("13800000000", "123456");
        // allowed at the start, which then asks nothing, and taken back before the share
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // Denying only after MainActivity has started means the request read at the share tap
        // below is the share's own, not one left from startup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MomentsFragment moments = new MomentsFragment();
        // in place of the tabs, so that its list is the one pulled
        FragmentTransaction tabs = host.getSupportFragmentManager().beginTransaction();
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            tabs.remove(tab);
        }
        tabs.add(R.id.container, moments).commitNow();
        Backend.settle();
        // This helper is inherited from BackendTest and is given the refresh layout id and the
        // endpoint path whose repeated request it counts.
        assertAFailedPageIsAskedForAgain(host, R.id.refresh_srl, "Timeline/index");

        Backend.layoutTall(host);
        RecyclerView list = (RecyclerView) moments.getView().findViewById(R.id.moments_rv);
        list.getChildAt(1).findViewById(R.id.moments_share_tv).performClick();
        // The share tap leaves a recorded permission request; sending PERMISSION_GRANTED back with
        // its own request code through onRequestPermissionsResult plays the user's answer, and the
        // share then goes on.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Backend.settle();
        // Exactly one Item/detail request shows that the share resumed once after the grant and
        // was not sent twice.
        assertEquals(1, count("Item/detail"));
    }

    @Test
    public void tagsPastTheTenthTakeTheColoursOverAgain() {
        // All 25 tags have the same text, so any difference in colour can only come from the
        // position.
        String[] tags = new String[25];
        Arrays.fill(tags, "好物");
        MomentTagAdapter adapter = new MomentTagAdapter(RuntimeEnvironment.getApplication(), tags);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder third = adapter.createViewHolder(parent, 0);
        RecyclerView.ViewHolder twentyThird = adapter.createViewHolder(parent, 0);
        // Positions 3 and 23 are 20 apart, and the equal colours fit a palette that repeats every
        // ten positions, as the test name says: 23 falls on the same slot as 3.
        adapter.bindViewHolder(third, 3);
        adapter.bindViewHolder(twentyThird, 23);
        assertEquals(((GradientDrawable) third.itemView.findViewById(R.id.tag_tv).getBackground()).getColor(),
                ((GradientDrawable) twentyThird.itemView.findViewById(R.id.tag_tv).getBackground()).getColor());
    }
}
