/*
 * Robolectric tests that drive the shop page and the attention tab end to end against the app's
 * server. They check the shop header, the goods rows and the dial intent, following and
 * unfollowing, reporting, and how the attention list loads, pages and refreshes. Every test calls
 * placePhone before launching or logging in. The screens fill in after background loads, so the
 * tests wait with await on the text they show instead of reading it at once. The helpers follow
 * and openMarket hold two step sequences that several tests share.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ReportActivity;
import com.solroto.wutongshu.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop page, following, reporting and the attention tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest extends AppTestSupport {

	/** Taps 关注 once the shop page shows it, and waits until the shop is followed. */
	private static void follow(ShopActivity shop) throws Exception {
		// The first wait makes sure the page shows the unfollowed state, because the same button
		// toggles and a tap on 已关注 would unfollow instead. The last wait returns only once the
		// follow shows on the button.
		await(() -> "关注".equals(text(shop, R.id.act_shop_attention)));
		click(shop, R.id.act_shop_attention);
		await(() -> "已关注".equals(text(shop, R.id.act_shop_attention)));
	}

	/** Opens 便利超市 from the around tab's second type, once that type's list has landed. */
	private static ShopActivity openMarket(MainActivity main) throws Exception {
		click(main, R.id.layout_tab_arround_linear);
		pickType(main, 1);
		ListView shops = (ListView) main.findViewById(R.id.frag_activity_content_xlv);
		// This is the same list view the activity tab fills, so a row left from another shop type
		// could still be there. Requiring exactly one row named 便利超市 means the second type's page
		// has landed before row 0 is opened.
		await(() -> rows(shops) == 1 && "便利超市".equals(text(row(shops, 0), R.id.item_frag_activity_content_shopname)));
		return openShop(main, R.id.frag_activity_content_xlv, 0);
	}

	@Test
	public void shopPageShowsItsHeaderAndGoodsTwoARowAndThePhoneRowDials() throws Exception {
		placePhone();
		ShopActivity shop = openShop(launch(MainActivity.class), R.id.frag_activity_content_xlv, 0);
		assertEquals("惠民促销店", text(shop, R.id.layout_title_title));
		ListView list = (ListView) shop.findViewById(R.id.act_shop_lv);
		// The three goods shown here make two rows: 大米 and 食用油 pair up in row 0, which also holds
		// the shop's phone, address and discount, and 鸡蛋 takes row 1.
		assertEquals(2, list.getAdapter().getCount());
		// an odd number of goods leaves the last one alone on its row
		assertEquals("鸡蛋", text(list.getAdapter().getView(1, null, list), R.id.layout_shop_imagetext_foodname_left));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("010-64000001", text(row, R.id.item_shop_phone));
		assertEquals("北京市朝阳区立水桥南路5号", text(row, R.id.item_shop_address));
		assertEquals("全场八折", text(row, R.id.item_shop_discount));
		assertEquals("大米", text(row, R.id.layout_shop_imagetext_foodname_left));
		assertEquals("食用油", text(row, R.id.layout_shop_imagetext_foodname_right));

		// Robolectric's package manager has no dialer by default, so an activity is registered for
		// exactly this ACTION_DIAL intent with the shop's tel: number. The dial started from the
		// phone row can then resolve.
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(shop.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-64000001")), dialer);
		row.findViewById(R.id.item_shop_phone_linear).performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-64000001", dial.getDataString());
	}

	@Test
	public void followThenUnfollowChangesTheButtonAndTheAttentionList() throws Exception {
		placePhone();
		MainActivity main = login("13900000001", "123456");
		ShopActivity shop = openShop(main, R.id.frag_activity_content_xlv, 0);
		follow(shop);
		click(main, R.id.layout_tab_attention_linear);
		ListView attention = (ListView) main.findViewById(R.id.frag_attention_xlv);
		await(() -> rows(attention) == 1);
		assertEquals("惠民促销店", text(row(attention, 0), R.id.item_frag_activity_content_shopname));

		click(shop, R.id.act_shop_attention);
		await(() -> "关注".equals(text(shop, R.id.act_shop_attention)));
		// Switching to the activity tab and back is what makes the attention tab load again here.
		// The empty label shows that this reload saw the unfollow.
		click(main, R.id.layout_tab_activity_linear);
		click(main, R.id.layout_tab_attention_linear);
		await(() -> "什么也没有......".equals(text(main, R.id.frag_attention_empty)));
	}

	@Test
	public void loggedOutFollowLeadsToTheLoginTab() throws Exception {
		placePhone();
		MainActivity main = launch(MainActivity.class);
		ShopActivity shop = openShop(main, R.id.frag_activity_content_xlv, 0);
		// Logged out, a tap on 关注 does not follow. It finishes both the shop page and the main
		// activity and starts a new MainActivity.
		click(shop, R.id.act_shop_attention);
		assertTrue(shop.isFinishing());
		assertTrue(main.isFinishing());
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing tomain extra fails this check instead of
		// passing.
		assertEquals(4, intent.getIntExtra("tomain", 0));
	}

	@Test
	public void reportUnderFiveCharactersIsRefusedAndALongerOneIsKept() throws Exception {
		placePhone();
		ShopActivity shop = openShop(login("13800000004", "123456"), R.id.frag_activity_content_xlv, 0);
		click(shop, R.id.act_shop_report);
		ReportActivity report = next(shop, ReportActivity.class);
		// The count is read before either submit. The final check therefore proves that the short
		// text added nothing and the long one added exactly one entry, found at index kept.
		int kept = server.feedback.size();
		// 假货 is two characters, below five, so this submit only shows the refusal toast.
		type(report, R.id.act_report_wordbox, "假货");
		click(report, R.id.layout_title_right);
		awaitToast("内容过少，无法提交");
		type(report, R.id.act_report_wordbox, "这家店卖假货，请核实");
		click(report, R.id.layout_title_right);
		awaitToast("提交成功");
		assertEquals(kept + 1, server.feedback.size());
		String[] last = server.feedback.get(kept);
		// Each feedback entry holds the account, the shop id and the text, in that order. The shop
		// id must equal the id in MyApplication.intentResponseInfo.
		assertEquals("13800000004", last[0]);
		assertEquals(MyApplication.intentResponseInfo.getId(), last[1]);
		assertEquals("这家店卖假货，请核实", last[2]);
		assertTrue(report.isFinishing());
	}

	@Test
	public void attentionLoadMoreAddsTheNextPageAfterTheShownShops() throws Exception {
		placePhone();
		MainActivity main = login("13900000002", "123456");
		ShopActivity first = openShop(main, R.id.frag_activity_content_xlv, 0);
		follow(first);
		ShopActivity second = openMarket(main);
		click(main, R.id.layout_tab_attention_linear);
		ListView attention = (ListView) main.findViewById(R.id.frag_attention_xlv);
		// Waiting for this first load, which holds only 惠民促销店, before following the market means
		// the market can arrive only through load more.
		await(() -> rows(attention) == 1);
		follow(second);
		// The adapter's last view is clicked to load more. The market must then appear as a second
		// row after 惠民促销店, with the shown shop kept in place.
		attention.getAdapter().getView(attention.getAdapter().getCount() - 1, null, attention).performClick();
		await(() -> rows(attention) == 2);
		assertEquals("惠民促销店", text(row(attention, 0), R.id.item_frag_activity_content_shopname));
		assertEquals("便利超市", text(row(attention, 1), R.id.item_frag_activity_content_shopname));
	}

	@Test
	public void attentionTabOpensAFollowedShopAndRefreshes() throws Exception {
		placePhone();
		MainActivity main = login("13800000003", "123456");
		// the two shop tabs share one list of shops, so the activity tab's first load lands first
		await(() -> rows((ListView) main.findViewById(R.id.frag_activity_content_xlv)) == 1);
		ShopActivity shop = openMarket(main);
		follow(shop);

		// the activity tab loads another shop list before the attention tab is opened
		click(main, R.id.layout_tab_activity_linear);
		ListView activityShops = (ListView) main.findViewById(R.id.frag_activity_content_xlv);
		await(() -> rows(activityShops) == 1);
		assertEquals("惠民促销店", text(row(activityShops, 0), R.id.item_frag_activity_content_shopname));
		click(main, R.id.layout_tab_attention_linear);
		// The attention list's only row is the market, so the title 便利超市 confirms the shop was
		// opened from this list and not from the activity tab's 惠民促销店.
		ShopActivity followed = openShop(main, R.id.frag_attention_xlv, 0);
		assertEquals("便利超市", text(followed, R.id.layout_title_title));

		await(() -> "已关注".equals(text(followed, R.id.act_shop_attention)));
		click(followed, R.id.act_shop_attention);
		await(() -> "关注".equals(text(followed, R.id.act_shop_attention)));
		View attention = main.findViewById(R.id.frag_attention_xlv);
		// Down at y 10 and up at y 300 on x 100, 20 ms apart, make a 290-pixel downward drag from
		// near the list's top. The test relies on this drag to reload the attention list, and the
		// empty label then shows that the unfollow was picked up.
		long now = SystemClock.uptimeMillis();
		attention.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		attention.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		await(() -> "什么也没有......".equals(text(main, R.id.frag_attention_empty)));
	}
}
