/*
 * Lists the device's image albums returned by AlbumUtil. Tapping an album passes that album's
 * image list as a Serializable extra to ImageActivity, which shows the images in a grid. It also
 * decodes the launcher icon into the public static bitmap field, and the title-bar back arrow
 * closes the screen.
 */
package com.solroto.wutongshu.activity.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.adapter.pic.AllAlbumAdapter;
import com.solroto.wutongshu.bean.AlbumInfo;
import com.solroto.wutongshu.util.AlbumUtil;

import java.io.Serializable;
import java.util.List;

public class AllAlbumActivity extends Activity implements View.OnClickListener {

	/**
	 * Must equal ImageActivity.EXTRA_IMAGE_LIST, which holds the same string, or the receiver
	 * finds no list.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	public static AllAlbumActivity allAlbumActivity;

	/**
	 * Launcher icon, decoded again on every onCreate and readable by other classes through this
	 * static field.
	 */
	public static Bitmap bitmap;
	private List<AlbumInfo> dataList;
	private ListView lv;
	private AllAlbumAdapter adapter;
	private AlbumUtil albumUtil;

	private Context context = this;
	private TextView title;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_allalbum);

		allAlbumActivity = (AllAlbumActivity) context;
		albumUtil = AlbumUtil.getHelper();
		// The helper is initialised with the application context before initData asks it for
		// albums.
		albumUtil.init(getApplicationContext());
		// initData runs before initView because the adapter is built from dataList.
		initData();
		initView();
		settingTitle();
	}

	private void settingTitle() {
		title.setText("相册");
	}

	private void initData() {
		dataList = albumUtil.getImagesBucketList(false);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.layout_title_back);
		title = (TextView) findViewById(R.id.layout_title_title);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new AllAlbumAdapter(this, dataList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(AllAlbumActivity.this,
						ImageActivity.class);
				// The cast throws ClassCastException if the album's list type is not Serializable;
				// otherwise the list travels through the Intent to ImageActivity.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
	}

	public static void startIntent(Context context) {
		Intent intent = new Intent(context, AllAlbumActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			// The back arrow is the only click this listener handles.
			finish();
			break;
		}
	}
}
