/*
 * Drives the chat screens end to end. In the first test a logged-in user opens the first shop on
 * the activity tab and sends a message from its chat screen. The test then checks that the news
 * tab lists that conversation, reopens it with the shop's account and name, and keeps it reachable
 * after a newer chat with another account. The second test logs in as the shop's own account and
 * checks that the chat button starts nothing. Both call placePhone first so that the activity tab
 * has a nearby shop to open.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The chat from a shop page and the news tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

	/**
	 * Returns the root of the chat layout inside the content frame. The tests reach its parts by
	 * child position (1 the message list, 2 the input bar), so reordering that layout breaks them.
	 */
	private static ViewGroup screen(ChatActivity chat) {
		return (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void chatFromAShopPageIsListedOnTheNewsTabAndOpensAgain() throws Exception {
		placePhone();
		MainActivity main = login("13800000003", "123456");
		ShopActivity shop = openShop(main, R.id.frag_activity_content_xlv, 0);
		click(shop, R.id.act_shop_chat);
		ChatActivity chat = next(shop, ChatActivity.class);
		// The input bar holds the text box at child 0 and the send button at child 1.
		ViewGroup bar = (ViewGroup) screen(chat).getChildAt(2);
		((EditText) bar.getChildAt(0)).setText("请问还有大米吗");
		bar.getChildAt(1).performClick();
		ListView messages = (ListView) screen(chat).getChildAt(1);
		// Each adapter item is a plain string of the sender's account, a colon and the text. The
		// sent message is read right after the click.
		assertEquals("13800000003: 请问还有大米吗", messages.getAdapter().getItem(0));

		click(main, R.id.layout_tab_news_linear);
		ListView news = (ListView) main.findViewById(R.id.frag_news_lv);
		// Waits until the news fragment has set an adapter before reading its first row.
		await(() -> news.getAdapter() != null);
		View row = row(news, 0);
		assertEquals("惠民促销店", text(row, R.id.item_chat_history_name));
		assertEquals("请问还有大米吗", text(row, R.id.item_chat_history_message));
		tapRow(news, 0);
		ChatActivity again = next(main, ChatActivity.class);
		// Reopening from the news row passes the shop's account as userId and the shop name as
		// tochatName.
		assertEquals("13800000001", again.getIntent().getStringExtra("userId"));
		assertEquals("惠民促销店", again.getIntent().getStringExtra("tochatName"));
		// The new chat screen loads the same history, so the earlier message is row 0 here too.
		assertEquals("13800000003: 请问还有大米吗", ((ListView) screen(again).getChildAt(1)).getAdapter().getItem(0));

		// a later chat with an account that the server doesn't know comes first and keeps its own name
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("在吗", "13600000009"));
		// Leaving the tab and coming back makes the news tab build its list again, so the new
		// conversation is picked up.
		click(main, R.id.layout_tab_activity_linear);
		click(main, R.id.layout_tab_news_linear);
		ListView renewed = (ListView) main.findViewById(R.id.frag_news_lv);
		await(() -> renewed.getAdapter() != null && rows(renewed) == 2);
		assertEquals("13600000009", text(row(renewed, 0), R.id.item_chat_history_name));
		assertEquals("惠民促销店", text(row(renewed, 1), R.id.item_chat_history_name));
		// Row 1 is tapped to check that the shop's row still maps to its own account and name
		// after the order changed.
		tapRow(renewed, 1);
		ChatActivity shopChat = next(main, ChatActivity.class);
		assertEquals("13800000001", shopChat.getIntent().getStringExtra("userId"));
		assertEquals("惠民促销店", shopChat.getIntent().getStringExtra("tochatName"));
	}

	@Test
	public void chattingWithOneselfIsRefused() throws Exception {
		placePhone();
		// Logs in as the account that owns the first shop on the activity tab.
		ShopActivity shop = openShop(login("13800000001", "123456"), R.id.frag_activity_content_xlv, 0);
		click(shop, R.id.act_shop_chat);
		awaitToast("不能跟自己聊天");
		Intent started = Shadows.shadowOf(shop).getNextStartedActivity();
		// The refusal only shows a toast; no chat activity is started.
		assertNull(started);
		// the shop's user is gone, as when Android brings the page back in a new process
		MyApplication.intentResponseInfo = null;
		// With no shop user held in MyApplication, the chat button must still start nothing.
		click(shop, R.id.act_shop_chat);
		assertNull(Shadows.shadowOf(shop).getNextStartedActivity());
	}
}
