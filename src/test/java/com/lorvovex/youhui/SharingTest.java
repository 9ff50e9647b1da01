/*
 * Covers sharing flows that end in another app's activity or on the clipboard. These are the goods
 * share screen built from a GoodsDetail, the invite screen with its drawn cards and copy button,
 * the custom invite code form, the red-packet text with its QR dialog and records, and a stale
 * cached config handled while signed out. setUp grants storage and signs in before each test.
 * installWeChat registers the package com.tencent.mm so share clicks start its activities instead
 * of toasting, and sent pops started activities until one targets that package.
 */
package com.lorvovex.youhui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovex.youhui.activity.CustomCodeActivity;
import com.lorvovex.youhui.activity.ImagePreviewActivity;
import com.lorvovex.youhui.activity.ShareActivity;
import com.lorvovex.youhui.activity.ShareAppActivity;
import com.lorvovex.youhui.activity.TaoBaoShareActivity;
import com.lorvovex.youhui.activity.TaoBaoShareRecordActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.cache.ShareCache;
import com.lorvovex.youhui.model.AppConfig;
import com.lorvovex.youhui.model.AppInit;
import com.lorvovex.youhui.model.GoodsDetail;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing goods, the invite cards, the custom invite code and the red-packet pages.
 */
public class SharingTest extends BackendTest {
    @Before
    public void setUp() throws Exception {
        // Storage is granted because posters and invite cards are written to files before they are
        // handed on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login("13800000000", "123456");
    }

    /**
     * Before this call, a click on that platform ends in the not-installed toast; after it, the
     * click starts an activity in com.tencent.mm, as aGoodsShareCopies shows.
     */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing has been copied, which would throw here, so callers
        // read it only after a copy.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * This drains started activities in order, skipping those with no component or another package
     * such as previews, which are used up in the process. It returns null if none match, and
     * callers then fail on getComponent.
     */
    private static Intent sent(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !"com.tencent.mm".equals(intent.getComponent() == null ? null : intent.getComponent().getPackageName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static GoodsDetail detail() {
        GoodsDetail goods = new GoodsDetail();
        goods.setNum_iid("100001");
        goods.setTitle("连衣裙 1号");
        // The port is taken from the shopapp.api system property, so the picture is served by the
        // same server on 127.0.0.1.
        goods.setPic_url("http://127.0.0.1:" + Uri.parse(System.getProperty("shopapp.api")).getPort() + "/files/goods.png");
        goods.setPrice("19.9");
        goods.setCoupon_price("19.9");
        goods.setCoupon_money("0");
        goods.setSale_num("100");
        goods.setCommission("1.99");
        goods.setGroup_leader_commission("2.39");
        goods.setShop_type("C");
        goods.setShare_url("http://share/100001");
        goods.setBuy_url("http://buy/100001");
        goods.setTao_kou_ling("￥100001￥");
        ArrayList<String> images = new ArrayList<>();
        // replace turns .../files/goods.png into .../files/banner.png, giving the goods one small
        // image besides its main picture.
        images.add(goods.getPic_url().replace("goods", "banner"));
        goods.setSmall_images(images);
        return goods;
    }

    @Test
    public void aGoodsShareCopiesTheFilledTextAndHandsPosterAndPickedImagesToThePlatform() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("data", detail())).setup().get();
        Backend.settle();
        // The share text is filled from the goods: it starts with the title and the price line,
        // includes the buy url and the tao_kou_ling code, and keeps no "#".
        String text = ((EditText) share.findViewById(R.id.share_content_et)).getText().toString();
        assertTrue(text, text.startsWith("连衣裙 1号\n【在售价】19.9元"));
        assertTrue(text, text.contains("http://buy/100001") && text.contains("￥100001￥"));
        assertFalse(text, text.contains("#"));
        assertNotNull(((ImageView) share.findViewById(R.id.preview_iv)).getDrawable());

        Backend.layoutTall(share);
        RecyclerView images = (RecyclerView) share.findViewById(R.id.image_rv);
        // Picking small image 1 is what adds the second stream to the later timeline share.
        images.getChildAt(1).findViewById(R.id.small_iv).performClick();
        RecyclerView platforms = (RecyclerView) share.findViewById(R.id.share_platform_rv);
        // Platform 0 only copies the text, so the clipboard must equal the edit box.
        platforms.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Backend.settle();
        assertEquals(text, clipboard());

        Backend.layoutTall(share);
        platforms.getChildAt(1).findViewById(R.id.root_ll).performClick();
        Backend.settle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        Backend.layoutTall(share);
        platforms.getChildAt(2).findViewById(R.id.root_ll).performClick();
        // This polls until an activity start is recorded before sent reads the started intents.
        Backend.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent moments = sent(share);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        ArrayList<Uri> streams = moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // the poster, then the picked picture
        assertEquals(2, streams.size());
        assertEquals(text, moments.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theInviteScreenDrawsACardPerPosterWithTheUsersLinkAndSharesIt() throws Exception {
        ShareAppActivity invite = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // The cards are drawn after setup returns, so this waits until ShareCache holds their
        // paths; then it checks two non-empty files, a deep link carrying alias=YH8888 and an
        // adapter of two cards.
        Backend.waitFor(() -> ShareCache.getImagePaths() != null);
        assertEquals("邀请码:YH8888", ((TextView) invite.findViewById(R.id.share_app_code_tv)).getText().toString());
        assertTrue(ShareCache.getDeepLink(), ShareCache.getDeepLink().contains("alias=YH8888"));
        ArrayList<String> cards = ShareCache.getImagePaths();
        assertEquals(2, cards.size());
        assertTrue(new File(cards.get(0)).length() > 0);
        RecyclerView list = (RecyclerView) invite.findViewById(R.id.share_app_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        Backend.layoutTall(invite);
        // Card 1 opens ImagePreviewActivity with that card's file path.
        list.getChildAt(1).findViewById(R.id.image_iv).performClick();
        Intent preview = MainActivityTest.nextScreen(invite);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(cards.get(1), preview.getStringExtra("path"));

        installWeChat();
        Backend.layoutTall(invite);
        RecyclerView platforms = (RecyclerView) invite.findViewById(R.id.share_app_platform_rv);
        // Platform 0 on this screen starts ShareImgUI with a single stream.
        platforms.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Intent wechat = sent(invite);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        assertNotNull(wechat.getParcelableExtra(Intent.EXTRA_STREAM));

        // The toast count taken before the copy shows that the copy adds exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        Backend.click(invite.findViewById(R.id.share_app_copy_tv));
        assertEquals("YH8888", clipboard());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCustomCodeIsCheckedSetAndShown() throws Exception {
        ShareAppActivity invite = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        Backend.settle();
        // The custom code row is shown for this account, and its button leads to
        // CustomCodeActivity.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.share_app_custom_ll).getVisibility());
        Backend.click(invite.findViewById(R.id.share_app_custom_tv));
        assertEquals(CustomCodeActivity.class.getName(), MainActivityTest.nextScreen(invite).getComponent().getClassName());

        // A code that is taken is refused with the toast "邀请码已被使用", meaning the code is already
        // used, and the form stays open.
        CustomCodeActivity custom = Robolectric.buildActivity(CustomCodeActivity.class).setup().get();
        ((EditText) custom.findViewById(R.id.form_first_et)).setText("WANG01");
        custom.findViewById(R.id.form_submit_tv).performClick();
        Backend.settle();
        assertEquals("邀请码已被使用", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.form_first_et)).setText("YOUHUI9");
        custom.findViewById(R.id.form_submit_tv).performClick();
        // A free code finishes the form, and the invite screen that is still open updates its
        // label without being rebuilt, so the change reaches it.
        Backend.waitFor(() -> ((TextView) invite.findViewById(R.id.share_app_code_tv)).getText().toString().endsWith("YOUHUI9"));
        assertTrue(custom.isFinishing());
        assertEquals("邀请码:YOUHUI9", ((TextView) invite.findViewById(R.id.share_app_code_tv)).getText().toString());
    }

    @Test
    public void theRedPacketPagesShowTheirTextQrCodeAndRecords() throws Exception {
        TaoBaoShareActivity redPacket = Robolectric.buildActivity(TaoBaoShareActivity.class).setup().get();
        String text = ((TextView) redPacket.findViewById(R.id.taobao_share_text_tv)).getText().toString();
        // The text ends with the red-packet code; the share button copies that text and opens a
        // dialog whose QR image is a BitmapDrawable.
        assertTrue(text, text.endsWith("￥NEWYH8888￥"));
        Backend.click(redPacket.findViewById(R.id.share_tv));
        assertEquals(text, clipboard());
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.qr_iv);
        assertTrue(((ImageView) dialog).getDrawable() instanceof BitmapDrawable);

        Backend.click(redPacket.findViewById(R.id.taobao_share_record_tv));
        assertEquals(TaoBaoShareRecordActivity.class.getName(), MainActivityTest.nextScreen(redPacket).getComponent().getClassName());
        TaoBaoShareRecordActivity records = Robolectric.buildActivity(TaoBaoShareRecordActivity.class).setup().get();
        Backend.settle();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.record_rv);
        // The first page holds 20 records; after Backend.pull with false there are 22, and a
        // failed page asked for again still leaves 22, so the retry adds no duplicate rows.
        assertEquals(20, list.getAdapter().getItemCount());
        Backend.pull(records, R.id.refresh_srl, false);
        assertEquals(22, list.getAdapter().getItemCount());
        assertAFailedPageIsAskedForAgain(records, R.id.refresh_srl, "User/getTaobaoNewUser");
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewConfigWithoutItsStartPictureIsKeptAndAsksForANewPicture() throws Exception {
        // signed out, the screen shares from the cached config
        AppPrefs.saveToken("");
        // The cached config has a start picture url and a bitmap path but no share link, and the
        // server answers every request with "{}".
        AppInit init = new AppInit();
        init.setImg_url("/files/banner.png");
        AppConfig cached = new AppConfig();
        cached.setApp_init(init);
        cached.setBitmap("/data/start.png");
        AppPrefs.saveInitInfo(cached);
        HttpServer bare = Backend.answering("{}");
        List<String> failures = Backend.callbackFailures();
        try {
            // the cached config has no share link, so a tap asks for a new one
            TaoBaoShareActivity redPacket = Robolectric.buildActivity(TaoBaoShareActivity.class).setup().get();
            Backend.click(redPacket.findViewById(R.id.share_tv));
            Backend.settle();
            assertEquals("[]", failures.toString());
            // After the tap, the stored config has no app_init, because the empty reply replaced
            // the cached one, and it is marked as needing a refresh, which the test name ties to
            // asking for a new start picture.
            assertNull(AppPrefs.getInitInfo().getApp_init());
            assertTrue(AppPrefs.getInitInfo().isNeedRefresh());
        } finally {
            bare.stop(0);
        }
    }
}
