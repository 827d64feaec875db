package com.solroto.wutongshu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ShopActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AppServer;

/** Starts the server stand-in once and points the app at it; drives activities as Android would. */
public abstract class AppTestSupport {
	protected static AppServer server;

	static {
		if (System.getProperty("app.server") == null) {
			try {
				server = AppServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("app.server", server.baseUrl());
		}
	}

	/** Puts the phone at a point near the seeded shops, as its GPS would, and lets it be reported. */
	protected static void placePhone() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(40.05);
		location.setLongitude(116.41);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return launch(type, intent);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	protected static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through the mine tab's login page, as a user would. */
	protected static MainActivity login(String account, String password) throws Exception {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.layout_tab_mine_linear);
		type(main, R.id.frag_login_phone, account);
		type(main, R.id.frag_login_psw, password);
		click(main, R.id.frag_login_login);
		await(() -> !TextUtils.isEmpty(MyApplication.userInfo.getToken()));
		return main;
	}

	/** Opens the shop of the row on the shown list of shops, and waits for its page. */
	protected static ShopActivity openShop(MainActivity main, int listId, int index) throws Exception {
		final ListView list = (ListView) main.findViewById(listId);
		await(() -> rows(list) > index);
		tapRow(list, index);
		final ShopActivity shop = next(main, ShopActivity.class);
		await(() -> ((ListView) shop.findViewById(R.id.act_shop_lv)).getAdapter() != null);
		return shop;
	}

	/** The verification code that the server handed back to the activity (the user reads it in the SMS). */
	protected static String codeOf(Activity activity) throws Exception {
		java.lang.reflect.Field field = activity.getClass().getDeclaredField("codeFrag");
		field.setAccessible(true);
		return (String) field.get(activity);
	}

	/** Types the text into the dialog's box and confirms it. */
	protected static void answerDialog(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_nickname_et)).setText(text);
		dialog.findViewById(R.id.dialog_nickname_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the shop type tab at the index on the shown shop list. */
	protected static void pickType(MainActivity main, int index) {
		ListView types = (ListView) main.findViewById(R.id.frag_activity_type_lv);
		types.getAdapter().getView(index, null, types).findViewById(R.id.item_frag_activity_type_linear).performClick();
	}

	/** The view of the list's row, after its header views. */
	protected static View row(ListView list, int index) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the list's row as a user would. */
	protected static void tapRow(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(row(list, index), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
