/*
 * Robolectric tests that drive the account screens through their views. They check each outcome by
 * toast text, MyApplication.userInfo, the chat SDK's current user and the next started intent.
 * Sign-up runs through UserTypeActivity, RegisterFirstActivity and RegisterSecondActivity in that
 * order, shared through signUpFirstStep, fillProfile and assertRegistered. Tests that sign up or
 * change a password use phone numbers no other test uses.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.ChangePswActivity;
import com.solroto.wutongshu.activity.ForgetActivity;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.RegisterFirstActivity;
import com.solroto.wutongshu.activity.RegisterSecondActivity;
import com.solroto.wutongshu.activity.SettingActivity;
import com.solroto.wutongshu.activity.UserTypeActivity;
import com.solroto.wutongshu.fragment.AttentionFragment;
import com.solroto.wutongshu.fragment.MineCommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login, sign-up, forgotten and changed password, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	@Test
	public void loginGetsInWithTheChatAndShowsTheUserTabs() throws Exception {
		// Login also signs into chat under the phone number, which the current-user check below
		// confirms.
		MainActivity main = login("13900000001", "123456");
		awaitToast("登录成功");
		assertEquals("13900000001", EMChatManager.getInstance().getCurrentUser());
		click(main, R.id.layout_tab_attention_linear);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.act_main_linear) instanceof AttentionFragment);
		click(main, R.id.layout_tab_mine_linear);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.act_main_linear) instanceof MineCommonFragment);
		// The mine tab must show the nickname held for this account.
		assertEquals("小明", text(main, R.id.frag_minecommon_username));
	}

	@Test
	public void loginRefusesABadPhoneAnEmptyPasswordAndAWrongPassword() throws Exception {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.layout_tab_mine_linear);
		type(main, R.id.frag_login_phone, "2390000000");
		type(main, R.id.frag_login_psw, "123456");
		click(main, R.id.frag_login_login);
		awaitToast("手机号输入不正确");
		type(main, R.id.frag_login_phone, "13900000001");
		type(main, R.id.frag_login_psw, "");
		click(main, R.id.frag_login_login);
		awaitToast("请输入密码");
		// The phone is still filled in from the previous attempt, so only the password changes
		// here.
		type(main, R.id.frag_login_psw, "654321");
		click(main, R.id.frag_login_login);
		awaitToast("账号或密码错误");
		// None of the three refusals leaves a token stored.
		assertTrue(TextUtils.isEmpty(MyApplication.userInfo.getToken()));
	}

	@Test
	public void userTypeNeedsAChoiceAndTakesABusinessTypeFromTheDialog() throws Exception {
		UserTypeActivity userType = launch(UserTypeActivity.class);
		click(userType, R.id.act_usertype_next);
		awaitToast("您还没有选择用户类型");
		// Without a choice, no next screen starts.
		assertEquals(null, shadowOf(userType).getNextStartedActivity());
		click(userType, R.id.act_usertype_business_linear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView types = (ListView) dialog.findViewById(R.id.dialog_usertype_lv);
		// The dialog lists five business types.
		assertEquals(5, types.getAdapter().getCount());
		// Row 2 stores user type 3 and its label, so the stored type is the row plus one;
		// signUpFirstStep's row 0 likewise gives 1.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		assertFalse(dialog.isShowing());
		assertEquals("3", MyApplication.userInfo.getUserType());
		assertEquals("房产用户", text(userType, R.id.act_usertype_business_tv));
		click(userType, R.id.act_usertype_next);
		next(userType, RegisterFirstActivity.class);
	}

	/** Sign-up through both steps; returns the second step once its profile can be filled in. */
	private static RegisterSecondActivity signUpFirstStep(boolean business, String phone) throws Exception {
		// A browsing user taps the browse option; a business user picks row 0 of the type dialog.
		UserTypeActivity userType = launch(UserTypeActivity.class);
		if (business) {
			click(userType, R.id.act_usertype_business_linear);
			ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_lv);
			types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		} else {
			click(userType, R.id.act_usertype_browse_linear);
		}
		click(userType, R.id.act_usertype_next);
		RegisterFirstActivity first = next(userType, RegisterFirstActivity.class);
		type(first, R.id.act_forget_phone, phone);
		click(first, R.id.act_forget_getcode);
		// Waits until the sent code can be read back, then types it with matching passwords so the
		// first step passes.
		await(() -> codeOf(first) != null);
		type(first, R.id.act_forget_code, codeOf(first));
		type(first, R.id.act_forget_newpsw, "abc123");
		type(first, R.id.act_forget_confirmpsw, "abc123");
		click(first, R.id.act_forget_complete);
		return next(first, RegisterSecondActivity.class);
	}

	/**
	 * Fills the fields both user types need: avatar, nickname and sex.
	 */
	private static void fillProfile(RegisterSecondActivity second) {
		// the avatar, as the clip screen leaves it (its own test is in MineTest)
		MyApplication.userInfo.setUsericon(System.getProperty("app.server") + "images/shop_red.png");
		click(second, R.id.act_registersecond_nickname_linear);
		answerDialog("新用户");
		click(second, R.id.act_registersecond_sex_linear);
		// The woman option is stored as sex 0, as browsingUserSignsUpAndIsLoggedIn checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex_woman).performClick();
	}

	/**
	 * Registration must leave a token, a chat login under the phone number, and a MainActivity
	 * start with tomain 4.
	 */
	private static void assertRegistered(RegisterSecondActivity second, String phone) throws Exception {
		awaitToast("注册成功，请已处于登录状态");
		assertFalse(TextUtils.isEmpty(MyApplication.userInfo.getToken()));
		assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
		Intent main = shadowOf(second).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(4, main.getIntExtra("tomain", 0));
	}

	@Test
	public void registerFirstStepSendsTheCodeCountsDownAndChecksPasswordsAndCode() throws Exception {
		RegisterFirstActivity first = launch(RegisterFirstActivity.class);
		type(first, R.id.act_forget_phone, "1370000");
		click(first, R.id.act_forget_getcode);
		awaitToast("手机号输入不正确");
		type(first, R.id.act_forget_phone, "13700000001");
		click(first, R.id.act_forget_getcode);
		// The countdown label and the unclickable button show that the resend wait has begun.
		await(() -> codeOf(first) != null && text(first, R.id.act_forget_getcode).endsWith("秒后重发"));
		assertFalse(first.findViewById(R.id.act_forget_getcode).isClickable());
		type(first, R.id.act_forget_code, codeOf(first));
		type(first, R.id.act_forget_newpsw, "abc123");
		// Mismatched passwords are refused even with the right code.
		type(first, R.id.act_forget_confirmpsw, "abc124");
		click(first, R.id.act_forget_complete);
		awaitToast("密码输入不一致");
		type(first, R.id.act_forget_confirmpsw, "abc123");
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000, and
		// 000000 otherwise.
		type(first, R.id.act_forget_code, "000000".equals(codeOf(first)) ? "111111" : "000000");
		click(first, R.id.act_forget_complete);
		awaitToast("验证码输入不正确");
		// None of the refusals lets the second step start.
		assertEquals(null, shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void browsingUserSignsUpAndIsLoggedIn() throws Exception {
		RegisterSecondActivity second = signUpFirstStep(false, "13700000002");
		// Completing with an empty profile is refused.
		click(second, R.id.act_registersecond_complete);
		awaitToast("请填写完整信息");
		fillProfile(second);
		click(second, R.id.act_registersecond_complete);
		assertRegistered(second, "13700000002");
		// A browsing user is stored as type 0.
		assertEquals("0", MyApplication.userInfo.getUserType());
		assertEquals("新用户", MyApplication.userInfo.getNickname());
		assertEquals("0", MyApplication.userInfo.getSex());
	}

	@Test
	public void businessUserSignsUpOnlyWithAnAddressThatIsFound() throws Exception {
		RegisterSecondActivity second = signUpFirstStep(true, "13700000003");
		fillProfile(second);
		click(second, R.id.act_registersecond_description_linear);
		answerDialog("新开的店");
		click(second, R.id.act_registersecond_phone_linear);
		// A business profile also needs a description and a phone number.
		answerDialog("01064000009");
		// the nickname box takes text again after the phone box
		click(second, R.id.act_registersecond_nickname_linear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) dialog.findViewById(R.id.dialog_nickname_et)).getInputType());
		// Both the input type and the title must be back to their nickname settings.
		assertEquals("请输入昵称", text(dialog.getWindow().getDecorView(), R.id.dialog_nickname_title));
		answerDialog("新开的店主");
		click(second, R.id.act_registersecond_address_linear);
		answerDialog("火星大街1号");
		awaitToast("无法定位到改地址，请重新输入");
		click(second, R.id.act_registersecond_complete);
		awaitToast("无法定位到该地址，请更换地址！");

		click(second, R.id.act_registersecond_address_linear);
		answerDialog("北京市朝阳区望京街10号");
		// A located address sets canPoi and stores the latitude as the string 40.0012.
		await(() -> MyApplication.canPoi);
		assertEquals("40.0012", MyApplication.userInfo.getUserLat());
		click(second, R.id.act_registersecond_complete);
		assertRegistered(second, "13700000003");
		// Row 0 of the type dialog gives both user type 1 and shop type 1.
		assertEquals("1", MyApplication.userInfo.getUserType());
		assertEquals("1", MyApplication.userInfo.getShopTypeId());
		assertEquals("北京市朝阳区望京街10号", MyApplication.userInfo.getAddress());
	}

	@Test
	public void forgottenPasswordIsReplacedWithTheCode() throws Exception {
		ForgetActivity forget = launch(ForgetActivity.class);
		type(forget, R.id.act_forget_phone, "13800000005");
		click(forget, R.id.act_forget_getcode);
		await(() -> codeOf(forget) != null);
		// Completing with the code field empty is refused.
		click(forget, R.id.act_forget_complete);
		awaitToast("输入内容不能为空");
		type(forget, R.id.act_forget_code, codeOf(forget));
		type(forget, R.id.act_forget_newpsw, "newpsw1");
		type(forget, R.id.act_forget_confirmpsw, "newpsw2");
		click(forget, R.id.act_forget_complete);
		awaitToast("密码输入不一致");
		type(forget, R.id.act_forget_confirmpsw, "newpsw1");
		click(forget, R.id.act_forget_complete);
		awaitToast("设置成功，请登录");
		// Success closes the screen, and the login that follows proves the new password works.
		assertTrue(forget.isFinishing());
		login("13800000005", "newpsw1");
	}

	@Test
	public void changedPasswordNeedsTheOldOneAndLogsOut() throws Exception {
		login("13800000006", "123456");
		ChangePswActivity change = launch(ChangePswActivity.class);
		// Completing with every field empty is refused first.
		click(change, R.id.act_changepsw_complete);
		awaitToast("请输入完整内容");
		type(change, R.id.act_changepsw_oldpsw, "wrong1");
		type(change, R.id.act_changepsw_newpsw, "abc999");
		type(change, R.id.act_changepsw_confirmpsw, "abc998");
		click(change, R.id.act_changepsw_complete);
		awaitToast("密码输入不一致");
		type(change, R.id.act_changepsw_confirmpsw, "abc999");
		// The mismatch is reported while the old password is still wrong, so the confirmation
		// check comes before the old-password check.
		click(change, R.id.act_changepsw_complete);
		awaitToast("原密码错误");
		type(change, R.id.act_changepsw_oldpsw, "123456");
		click(change, R.id.act_changepsw_complete);
		awaitToast("修改密码成功，请重新登录");
		// A password change logs out: the token is cleared and MainActivity is started with tomain
		// 4.
		assertTrue(TextUtils.isEmpty(MyApplication.userInfo.getToken()));
		Intent main = shadowOf(change).getNextStartedActivity();
		assertEquals(4, main.getIntExtra("tomain", 0));
		// Logging in with the new password shows that it was saved.
		login("13800000006", "abc999");
	}

	@Test
	public void settingsShowTheServerVersionAndLogOut() throws Exception {
		MainActivity main = login("13800000002", "123456");
		SettingActivity setting = launch(SettingActivity.class);
		// The version label is filled later, so the test waits until it reads 1.0.
		await(() -> "1.0".equals(text(setting, R.id.act_setting_version)));
		click(setting, R.id.act_setting_logout_linear);
		awaitToast("已退出");
		assertTrue(TextUtils.isEmpty(MyApplication.userInfo.getToken()));
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
		// Logout clears the token and the chat user, finishes the main screen, and starts a new
		// one with tomain 4.
		assertTrue(main.isFinishing());
		assertEquals(4, shadowOf(setting).getNextStartedActivity().getIntExtra("tomain", 0));
		// Runs any work still queued on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
