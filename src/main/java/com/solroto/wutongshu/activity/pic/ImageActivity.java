/*
 * Shows one album's images in a grid. The images arrive as a serialized list under the "imagelist"
 * extra from AllAlbumActivity. The title is fixed and the back arrow is hidden.
 */
package com.solroto.wutongshu.activity.pic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.adapter.pic.ImageAdapter;
import com.solroto.wutongshu.bean.ImgInfo;
import com.solroto.wutongshu.util.AlbumUtil;

import java.util.List;

public class ImageActivity extends Activity {

	public static ImageActivity imageActivity;
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImgInfo> dataList;
	GridView gridView;
	ImageAdapter adapter;
	AlbumUtil helper;
	TextView bt;
	private TextView title;
	private ImageView back;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image);
		
		imageActivity = (ImageActivity) context;
		helper = AlbumUtil.getHelper();
		// Initialises the shared album helper with the application context, the same way
		// AllAlbumActivity does.
		helper.init(getApplicationContext());

		// Unchecked cast of the intent extra; if the extra is absent, dataList is null and is
		// handed to the adapter as is.
		dataList = (List<ImgInfo>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);

		initView();
		settingTitle();
	}

	private void settingTitle() {
		// INVISIBLE keeps the arrow's space in the title bar, so the title does not shift the way
		// it would with GONE.
		back.setVisibility(View.INVISIBLE);
		title.setText("相册");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.layout_title_title);
		back = (ImageView) findViewById(R.id.layout_title_back);
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector removes the default highlight drawn behind a pressed grid cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageAdapter(this, dataList, null);
		gridView.setAdapter(adapter);
	}
}
