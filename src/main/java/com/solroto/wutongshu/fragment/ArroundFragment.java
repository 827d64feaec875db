/*
 * Shows the 周边 tab with the same layout and flow as the home tab. It passes the string "false" as
 * the flag and uses MyApplication.shopTypeId even for the first request. initView triggers
 * initContentView to bind the type and content lists, settingContent sets the type adapter and
 * requests from offset 0, and canNet then replaces the list with a no-network message.
 * Pull-to-refresh restarts at 0, load-more continues after the loaded items, and a tap opens
 * ShopActivity with the chosen entry.
 */
package com.solroto.wutongshu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.constant.MyApplication;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ShopActivity;
import com.solroto.wutongshu.adapter.FragActivityContentAdapter;
import com.solroto.wutongshu.adapter.FragActivityTypeAdapter;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.customview.XListView;
import com.solroto.wutongshu.util.NetListUtil;

public class ArroundFragment extends BaseFragment {
	private static ArroundFragment arroundFragment;
	private ListView typeLv;
	private XListView contentXLv;
	private FragActivityTypeAdapter typeAdapter;
	private FragActivityContentAdapter contentAdapter;
	private boolean isRefresh;
	/**
	 * Offset sent with each list request; it stays 0 until a refresh resets it or a load-more sets
	 * it.
	 */
	private int startNum;
	private TextView empty;
	private static final int SIZE=10;

	public static ArroundFragment newInstance() {
		return arroundFragment == null ? new ArroundFragment()
				: arroundFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		initView(inflater, container, R.layout.frag_activity);
		settingTitle(false, false, "周边");
		settingContent();
		canNet();
		return view;
	}

	private void canNet() {
		if (!MyApplication.isNetState) {
			empty.setVisibility(View.VISIBLE);
			contentXLv.setVisibility(View.GONE);
			empty.setText("无法连接网络");
		}
	}
	@Override
	void initContentView(View view) {
		typeLv = (ListView) view.findViewById(R.id.frag_activity_type_lv);
		contentXLv = (XListView) view.findViewById(R.id.frag_activity_content_xlv);
		empty = (TextView) view.findViewById(R.id.frag_activity_empty);
		contentXLv.setPullLoadEnable(true);
		contentXLv.setPullRefreshEnable(true);
		contentXLv.setOnItemClickListener(this);
		typeLv.setOnItemClickListener(this);
		contentXLv.setXListViewListener(new ArroundFragXListViewListener());
	}

	@Override
	void settingContent() {
		// The lowercase "false" string is what sets this tab apart from the home tab's TRUE flag.
		typeAdapter = new FragActivityTypeAdapter(context, contentXLv,empty,"false");
		typeLv.setAdapter(typeAdapter );
		sendArroundList(startNum);
	}

	private void sendArroundList(int startNum) {
		NetListUtil.sendList(NetListUtil.NONE, context, "false",
				URLContant.tab_arround,
				MyApplication.shopTypeId, contentXLv, empty,
				startNum);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class ArroundFragXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Resetting the offset makes the list be requested again from the start.
			startNum = 0;
			NetListUtil.sendList(NetListUtil.NONE, context,
					"false",URLContant.tab_arround, MyApplication.shopTypeId, contentXLv,
					empty, startNum);
			MyApplication.stopRefresh(contentXLv);
		}

		@Override
		public void onLoadMore() {
			// One past the current count: 20 items held gives 21, and 1 when nothing has loaded
			// yet.
			startNum = NetListUtil.codeResponseInfos == null ? 1 : NetListUtil.codeResponseInfos.size() + 1;
			NetListUtil.sendList(NetListUtil.LOADMORE, context,
					"false",URLContant.tab_arround, MyApplication.shopTypeId, contentXLv,
					empty, startNum);
			contentXLv.stopLoadMore();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same lookup as the home tab: id indexes the static NetListUtil.codeResponseInfos, and
		// the entry is stored in MyApplication.intentResponseInfo for ShopActivity.
		MyApplication.intentResponseInfo=NetListUtil.codeResponseInfos.get((int)id);
		ShopActivity.startIntent(context);
	}

}
