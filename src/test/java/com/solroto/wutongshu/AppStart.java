package com.solroto.wutongshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solroto.wutongshu.activity.MainActivity;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, against the server stand-in on 127.0.0.1: MyApplication, the
 * splash, then the main screen that it opens. Saves a PNG of each screen under target/. The normal
 * test run leaves it out; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		placePhone();
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		save(welcome, "screen-welcome.png");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		final MainActivity main = next(welcome, MainActivity.class);
		await(() -> main.findViewById(R.id.frag_activity_content_xlv).getVisibility() == View.VISIBLE
				&& rows((android.widget.ListView) main.findViewById(R.id.frag_activity_content_xlv)) > 0);
		save(main, "screen-main.png");
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file.getAbsolutePath());
	}
}
