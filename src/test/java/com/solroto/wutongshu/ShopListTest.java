/*
 * Checks the activity and around tabs of MainActivity as they load shops from the test server. The
 * tests cover nearby shops with an activity, the type tabs, distances, the empty and offline
 * texts, pull to refresh and loading more. Most tests call placePhone before launching, so the
 * first load already has a position near the seeded shops. The refresh test places the phone
 * afterwards, to show that a later position is stored and used by the next pull. shopList and pull
 * give the tests the tab's XListView and a drag on it.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ShopActivity;
import com.solroto.wutongshu.customview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The activity and around tabs, and the phone's position behind them. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest extends AppTestSupport {

	/**
	 * The activity and around tabs share this XListView, so both are read through the same id.
	 */
	private static XListView shopList(MainActivity main) {
		return (XListView) main.findViewById(R.id.frag_activity_content_xlv);
	}

	@Test
	public void activityTabListsNearbyShopsWithAnActivityAndOpensOne() throws Exception {
		placePhone();
		MainActivity main = launch(MainActivity.class);
		final ListView list = shopList(main);
		// Only one nearby shop has an activity, so the list holds a single row.
		await(() -> rows(list) == 1);
		View row = row(list, 0);
		assertEquals("惠民促销店", text(row, R.id.item_frag_activity_content_shopname));
		assertEquals("全场八折", text(row, R.id.item_frag_activity_content_discount));
		// The activity bar shows on this tab, unlike on the around tab below.
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_frag_activity_content_activity_linear).getVisibility());
		tapRow(list, 0);
		next(main, ShopActivity.class);
		// Opening a shop stores the tapped shop's user in MyApplication.intentResponseInfo.
		assertEquals("13800000001", MyApplication.intentResponseInfo.getAccount());
	}

	@Test
	public void typeTabSendsItsShopTypeAndShowsTheEmptyText() throws Exception {
		placePhone();
		MainActivity main = launch(MainActivity.class);
		// Type tab 1 sets MyApplication.shopTypeId to 2. No shop of that type is near, so the
		// empty text shows and the list is hidden.
		pickType(main, 1);
		assertEquals(2, MyApplication.shopTypeId);
		await(() -> "什么也没有......".equals(text(main, R.id.frag_activity_empty)));
		assertEquals(View.GONE, shopList(main).getVisibility());
	}

	@Test
	public void aroundTabShowsDistancesAndNoActivityBar() throws Exception {
		placePhone();
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.layout_tab_arround_linear);
		final ListView list = shopList(main);
		// Also waits for the title to switch to the around tab's, so the row read next comes from
		// that tab's load.
		await(() -> rows(list) == 1 && "周边".equals(text(main, R.id.layout_title_title)));
		pickType(main, 4);
		await(() -> "快修小铺".equals(text(row(list, 0), R.id.item_frag_activity_content_shopname)));
		View row = row(list, 0);
		// Distances are whole metres with an m suffix, and the around tab hides the activity bar.
		assertTrue(text(row, R.id.item_frag_activity_content_distance).matches("\\d+m"));
		assertEquals(View.GONE, row.findViewById(R.id.item_frag_activity_content_activity_linear).getVisibility());
	}

	@Test
	public void phonePositionFeedsTheBoxAndPullToRefreshReloads() throws Exception {
		// Launched with no position, so the first load finds nothing and shows the empty text.
		MainActivity main = launch(MainActivity.class);
		await(() -> "什么也没有......".equals(text(main, R.id.frag_activity_empty)));
		placePhone();
		// Lets the location update be delivered; the latitude and longitude are then stored on the
		// user as strings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("40.05", MyApplication.userInfo.getPhoneLat());
		assertEquals("116.41", MyApplication.userInfo.getPhoneLan());

		XListView list = shopList(main);
		// The list still has no adapter after the empty first load, so only the pull can fill it.
		assertNull(list.getAdapter());
		pull(list);
		await(() -> rows(list) == 1);
		// Adapter position 0 is the header, whose text shows the last update time after a refresh.
		assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("最后更新"));
		// 545m is the distance from placePhone's point to the shop.
		assertEquals("545m", text(row(list, 0), R.id.item_frag_activity_content_distance));
	}

	@Test
	public void loadMoreAsksForTheNextPage() throws Exception {
		placePhone();
		MainActivity main = launch(MainActivity.class);
		final ListView list = shopList(main);
		await(() -> rows(list) == 1);
		// The last adapter item is the footer. Clicking it asks for the next page, but the server
		// has none, so a toast shows and the row count stays at one.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		awaitToast("已无更多数据");
		assertEquals(1, rows(list));
	}

	@Test
	public void offlineShowsTheOfflineText() throws Exception {
		// Marks the app offline and stops its shared request queue. The tab then shows the offline
		// text right after launch, with no wait.
		MyApplication.isNetState = false;
		MyApplication.getHttpRequestQueue().stop();
		MainActivity main = launch(MainActivity.class);
		assertEquals("无法连接网络", text(main, R.id.frag_activity_empty));
		assertEquals(View.GONE, shopList(main).getVisibility());
	}

	/**
	 * Sends a downward drag from y 10 to y 300 over 20 ms, which is enough for the header to
	 * refresh on release.
	 */
	private static void pull(View list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300, 0));
	}
}
