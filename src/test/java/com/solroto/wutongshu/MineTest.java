/*
 * Exercises the mine tab, the profile page and the avatar flow against the test server, logging in
 * through AppTestSupport first. One test covers a browsing user's tab: sex change, cache cleaning
 * and the pages it opens. Two cover a business user's edits, the shop type label and publishing an
 * activity. The last two follow the avatar from the camera or from an album into the clip page,
 * the album path ending in an upload. MediaStoreProvider and writePicture supply a real PNG from
 * the server's resources, written to MyApplication.file or to an album file beside it.
 */
package com.solroto.wutongshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.ChangePswActivity;
import com.solroto.wutongshu.activity.ClipImageActivity;
import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.SettingActivity;
import com.solroto.wutongshu.activity.UserActivity;
import com.solroto.wutongshu.activity.pic.AllAlbumActivity;
import com.solroto.wutongshu.activity.pic.ImageActivity;
import com.solroto.wutongshu.fragment.MineMarketFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import appserver.AppServer;

/** The mine tabs, the profile and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestSupport {

	/** The media store, as the phone would answer: one picture in the album "Camera". */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * The path of the single picture that every query answers with; the album test sets it
		 * before registering the provider.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true reports a successful start.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs the projection to have exactly two columns, path first and album name
			// second. The selection, arguments and order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picture, "Camera" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The store is only queried here, so the other operations answer with null or zero.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Copies the PNG bundled beside the server class into the file. Its parent directories are
	 * created first so the write can succeed in a fresh directory.
	 */
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (InputStream in = AppServer.class.getResourceAsStream("images/shop_blue.png");
				FileOutputStream out = new FileOutputStream(file)) {
			out.write(in.readAllBytes());
		}
	}

	@Test
	public void browsingUserMineTabShowsTheUserChangesSexCleansTheCacheAndOpensThePages() throws Exception {
		MainActivity main = login("13900000001", "123456");
		// Puts a file where the app keeps its cache file, so the clean row has something to
		// measure and delete.
		writePicture(MyApplication.file);
		click(main, R.id.layout_tab_mine_linear);
		assertEquals("小明", text(main, R.id.frag_minecommon_username));
		assertEquals("(普通用户)", text(main, R.id.frag_minecommon_usertype));
		assertTrue(text(main, R.id.frag_minecommon_clean).endsWith("MB"));
		click(main, R.id.frag_minecommon_sex_linear);
		// The woman button of the sex dialog; the app stores that choice as "0".
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex_woman).performClick();
		awaitToast("修改成功");
		assertEquals("女", text(main, R.id.frag_minecommon_sex));
		assertEquals("0", MyApplication.userInfo.getSex());
		// the app starts again with the saved user
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("0", MyApplication.userInfo.getSex());
		click(main, R.id.frag_minecommon_clean_linear);
		// Cleaning deletes MyApplication.file and the size label drops to 0M.
		assertFalse(MyApplication.file.exists());
		assertEquals("0M", text(main, R.id.frag_minecommon_clean));
		click(main, R.id.frag_minecommon_user_linear);
		// next fails the test if the click started any other activity, so each click is checked
		// against its own page.
		next(main, UserActivity.class);
		click(main, R.id.frag_minecommon_changepsw_linear);
		next(main, ChangePswActivity.class);
		click(main, R.id.frag_minecommon_setting_linear);
		next(main, SettingActivity.class);
	}

	@Test
	public void businessUserEditsAreSentAndTheAddressMovesTheShop() throws Exception {
		// The phone position is needed for the distance checked on the around tab at the end.
		placePhone();
		MainActivity main = login("13800000004", "123456");
		click(main, R.id.layout_tab_mine_linear);
		assertEquals("(美食用户)", text(main, R.id.frag_minemarket_usertype));
		assertEquals("010-64000004", text(main, R.id.frag_minemarket_phone));
		click(main, R.id.frag_minemarket_description_linear);
		// An empty answer is refused with a toast; the test then answers the latest dialog again
		// with real text.
		answerDialog("");
		awaitToast("请输入内容");
		answerDialog("手擀面");
		awaitToast("修改成功");
		assertEquals("手擀面", MyApplication.userInfo.getDescription());

		click(main, R.id.frag_minemarket_address_linear);
		answerDialog("北京市朝阳区北苑路99号");
		// There is no toast to wait on here, so the test waits until the user's address itself has
		// changed.
		await(() -> "北京市朝阳区北苑路99号".equals(MyApplication.userInfo.getAddress()));
		// the next edit sends the address again, with the same coordinates
		click(main, R.id.frag_minemarket_phone_linear);
		answerDialog("010-64000044");
		await(() -> "010-64000044".equals(MyApplication.userInfo.getTelephone()));

		click(main, R.id.layout_tab_arround_linear);
		// Picks type tab 3 and waits until the edited shop is its only row.
		pickType(main, 3);
		ListView shops = (ListView) main.findViewById(R.id.frag_activity_content_xlv);
		await(() -> rows(shops) == 1 && "老北京面馆".equals(text(row(shops, 0), R.id.item_frag_activity_content_shopname)));
		View row = row(shops, 0);
		// The distance runs from placePhone's point to where the new address put the shop. It
		// checks both that the address moved the shop and that the later phone edit kept those
		// coordinates.
		assertEquals("2033m", text(row, R.id.item_frag_activity_content_distance));
	}

	@Test
	public void businessTypeLabelFollowsTheShopTypeAndPublishingShowsTheNotice() throws Exception {
		MainActivity main = login("13800000004", "123456");
		click(main, R.id.layout_tab_mine_linear);
		// The business user's mine fragment fills the main container, so it is fetched by that
		// container's id.
		MineMarketFragment mine = (MineMarketFragment) main.getSupportFragmentManager().findFragmentById(R.id.act_main_linear);
		String[] labels = { "(直销用户)", "(商超用户)", "(房产用户)", "(美食用户)", "(其他用户)" };
		// Shop type ids 1 to 5 map to the labels in order, for example type 4 to labels[3].
		// Calling onResume directly makes the fragment redraw its label from the changed user
		// without leaving the tab.
		for (int type = 1; type <= 5; type++) {
			MyApplication.userInfo.setShopTypeId(String.valueOf(type));
			mine.onResume();
			assertEquals(labels[type - 1], text(main, R.id.frag_minemarket_usertype));
		}
		click(main, R.id.frag_minemarket_publish_linear);
		// Kept so that the wait below can tell the notice dialog apart from this edit dialog.
		Dialog edit = ShadowDialog.getLatestDialog();
		answerDialog("满五十减十");
		await(() -> ShadowDialog.getLatestDialog() != edit && ShadowDialog.getLatestDialog().isShowing());
		// The notice dialog is recognised by its know button.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_publish_know) != null);
		assertEquals("满五十减十", MyApplication.userInfo.getActivityText());
		assertEquals("满五十减十", text(main, R.id.frag_minemarket_publish));
	}

	@Test
	public void profileChangesTheNicknameAndTakesAPhotoToTheClip() throws Exception {
		login("13900000002", "123456");
		// The profile page is launched directly after login instead of through the mine tab.
		UserActivity user = launch(UserActivity.class);
		click(user, R.id.act_user_nickname_linear);
		answerDialog("小明明");
		awaitToast("修改成功");
		assertEquals("小明明", MyApplication.userInfo.getNickname());
		assertEquals("小明明", text(user, R.id.act_user_nickname));

		click(user, R.id.act_user_usericon_linear);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settingusericon_camera).performClick();
		// The camera intent is only captured and never run. The test writes the picture itself,
		// then hands back RESULT_OK with no data.
		android.content.Intent camera = shadowOf(user).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture must exist at MyApplication.file before the result is delivered.
		writePicture(MyApplication.file);
		shadowOf(user).receiveResult(camera, Activity.RESULT_OK, null);
		ClipImageActivity clip = next(user, ClipImageActivity.class);
		// The clip page did not close itself on start.
		assertFalse(clip.isFinishing());
	}

	@Test
	public void avatarFromAnAlbumIsClippedUploadedAndSavedOnTheUser() throws Exception {
		// The album picture sits next to MyApplication.file, in a directory the test can write to.
		MediaStoreProvider.picture = new File(MyApplication.file.getParentFile(), "album.png").getPath();
		writePicture(new File(MediaStoreProvider.picture));
		// Registers the provider under the media store authority so the album pages' queries reach
		// it. This must happen before the albums are opened.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		login("13900000002", "123456");
		UserActivity user = launch(UserActivity.class);
		click(user, R.id.act_user_usericon_linear);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settingusericon_photo).performClick();
		AllAlbumActivity albums = next(user, AllAlbumActivity.class);
		ListView list = (ListView) albums.findViewById(R.id.lv);
		// Row 0 is the only album, named from the provider's second column.
		assertEquals("Camera", text(row(list, 0), R.id.item_allalbum_name));
		tapRow(list, 0);
		ImageActivity images = next(albums, ImageActivity.class);
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		// Clicking the grid cell selects the picture; the path stored in MyApplication.imgInfo
		// must match the provider's.
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals(MediaStoreProvider.picture, MyApplication.imgInfo.imagePath);
		ClipImageActivity clip = next(images, ClipImageActivity.class);
		click(clip, R.id.act_clipimage_sure);
		// Confirming uploads the clipped picture; the test waits for the clip page to finish.
		await(() -> clip.isFinishing());
		// The saved icon must be a URL under upload/files/, built on the base URL that
		// AppTestSupport put in app.server.
		String uploaded = System.getProperty("app.server") + "upload/files/";
		// The icon is passed as the failure message, so a mismatch shows what was saved.
		assertTrue(MyApplication.userInfo.getUsericon(), MyApplication.userInfo.getUsericon().startsWith(uploaded));
		// The image and album pages are closed as well, so the whole picking chain is gone after
		// the clip.
		assertTrue(images.isFinishing());
		assertTrue(albums.isFinishing());
	}
}
