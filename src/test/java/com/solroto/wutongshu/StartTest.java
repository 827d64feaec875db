/*
 * Robolectric tests of start-up: the splash screen hands over to MainActivity with the activity
 * tab selected, and a tab tap swaps the fragment in act_main_linear and recolours the tab text and
 * icon.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.WelcomeActivity;
import com.solroto.wutongshu.fragment.ActivityFragment;
import com.solroto.wutongshu.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void splashLeadsToTheActivityTab() throws Exception {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		// Runs the main looper's tasks due within two seconds of the virtual clock, which the
		// hand-over to MainActivity needs before next can find it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.act_main_linear) instanceof ActivityFragment);
		assertEquals(main.getResources().getColor(R.color.layout_tab_text_check),
				((TextView) main.findViewById(R.id.layout_tab_activity_tv)).getCurrentTextColor());
	}

	@Test
	public void tabClickSwapsThePageAndRecoloursTheTabs() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// The tab is found through the whole window's decor view. With no login, the attention tab
		// shows LoginFragment.
		click(main.getWindow().getDecorView(), R.id.layout_tab_attention_linear);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.act_main_linear) instanceof LoginFragment);
		int check = main.getResources().getColor(R.color.layout_tab_text_check);
		int noCheck = main.getResources().getColor(R.color.layout_tab_text_nocheck);
		assertEquals(check, ((TextView) main.findViewById(R.id.layout_tab_attention_tv)).getCurrentTextColor());
		assertEquals(noCheck, ((TextView) main.findViewById(R.id.layout_tab_activity_tv)).getCurrentTextColor());
		// getCreatedFromResId tells which drawable resource set the icon, here the selected
		// attention icon.
		assertEquals(R.drawable.tab_attention_check, shadowOf(((android.widget.ImageView) main.findViewById(R.id.layout_tab_attention_iv)).getDrawable()).getCreatedFromResId());
	}
}
