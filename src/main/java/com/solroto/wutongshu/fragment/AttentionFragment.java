/*
 * Shows the followed-shops tab. It posts startNum and the user token to URLContant.tab_attention
 * through Volley and fills a pull-to-refresh list from the reply, keeping its own
 * codeResponseInfos rather than the NetListUtil list. Each request carries a mode (NONE, REFRESH
 * or LOADMORE) into an AttentionFragListener. That listener decodes the Unicode-escaped JSON into
 * TabInfo, stores keys via MyApplication.keepPrivateKey and, on code 0, replaces or extends the
 * list and rebuilds the adapter. A tap hands the chosen item to ShopActivity.
 */
package com.solroto.wutongshu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chatuidemo.constant.MyApplication;
import com.google.gson.Gson;
import com.solroto.wutongshu.activity.R;
import com.solroto.wutongshu.activity.ShopActivity;
import com.solroto.wutongshu.adapter.FragAttentionAdapter;
import com.solroto.wutongshu.bean.CodeResponseInfo;
import com.solroto.wutongshu.bean.TabInfo;
import com.solroto.wutongshu.constant.URLContant;
import com.solroto.wutongshu.customview.XListView;
import com.solroto.wutongshu.util.JsonUniCodeUtil;
import com.solroto.wutongshu.util.ToastUtil;
import com.solroto.wutongshu.volley.MyStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionFragment extends BaseFragment{
	private static AttentionFragment attentionFragment;
	private TabInfo tabInfo;
	private TextView empty;
	private List<CodeResponseInfo> codeResponseInfos;
	/**
	 * This field is never assigned here, so the first load and every refresh ask from offset 0.
	 */
	private int startNum;
	private XListView xlv;
	private FragAttentionAdapter fragAttentionAdapter;
	/**
	 * Request modes passed to AttentionFragListener; they decide between replacing the list and
	 * appending to it.
	 */
	public static final int NONE = 1;
	public static final int REFRESH = 2;
	public static final int LOADMORE = 3;

	public static AttentionFragment newInstance(){
		return attentionFragment==null?new AttentionFragment():attentionFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		initView(inflater, container, R.layout.frag_attention);
		settingTitle(false, false, "关注");
		settingContent();
		canNet();
		return view;
	}

	private void canNet() {
		if (!MyApplication.isNetState) {
			empty.setVisibility(View.VISIBLE);
			xlv.setVisibility(View.GONE);
			empty.setText("无法连接网络");
		}
	}
	@Override
	void initContentView(View view) {
		xlv=(XListView)view.findViewById(R.id.frag_attention_xlv);
		empty=(TextView)view.findViewById(R.id.frag_attention_empty);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(new AttentionFragXListViewListener());
	}

	@Override
	void settingContent() {
		sendAttentionList(NONE,startNum);
	}
	private void sendAttentionList(final int isRefreshOrLoadmore, final int startNum){
		MyStringRequest msr=new MyStringRequest(Request.Method.POST,
				URLContant.tab_attention, new AttentionFragListener(
						isRefreshOrLoadmore),
				new MyStringRequest.MyVolleyErrorListener(context)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("startNum", String.valueOf(startNum));
				// The token is read from MyApplication.userInfo when the params are built, so
				// userInfo has to be set by then.
				hm.put("token", MyApplication.userInfo.getToken());

				// MyApplication.postKey receives the map last, after startNum and token are
				// already in it.
				MyApplication.postKey(hm);
				return hm;
			}
		};
		MyApplication.getHttpRequestQueue().add(msr);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the tapped id in this fragment's own list, not in the NetListUtil one.
		MyApplication.intentResponseInfo=codeResponseInfos.get((int)id);
		ShopActivity.startIntent(context);
	}
	
	class AttentionFragXListViewListener implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			sendAttentionList(REFRESH, startNum);
			MyApplication.stopRefresh(xlv);
		}

		@Override
		public void onLoadMore() {
			// Continues one past the loaded count: 10 items give 11, and with no list yet the
			// offset is 1.
			sendAttentionList(LOADMORE, codeResponseInfos==null?1:codeResponseInfos.size()+1);
			xlv.stopLoadMore();
		}
		
	}

	class AttentionFragListener implements Response.Listener<String>{
		private int isRefreshOrLoadmore;
		public AttentionFragListener(int isRefreshOrLoadmore) {
			this.isRefreshOrLoadmore=isRefreshOrLoadmore;
		}
		@Override
		public void onResponse(String response) {
			System.out.println("attentionlist      "+JsonUniCodeUtil.decodeUnicode(response));
			tabInfo=new Gson().fromJson(JsonUniCodeUtil.decodeUnicode(response), TabInfo.class);
			if(tabInfo!=null){
				MyApplication.keepPrivateKey(tabInfo);
				// code is a string parsed with Integer.valueOf; only 0 updates the list, and any
				// other code leaves the view as it was.
				switch(Integer.valueOf(tabInfo.getCode())){
				case 0:
					// A null list also takes this replace path, so a load-more before any data
					// acts like a first load.
					if(isRefreshOrLoadmore==NONE||isRefreshOrLoadmore==REFRESH||codeResponseInfos==null){
						codeResponseInfos = tabInfo
								.getResponse();
						if(codeResponseInfos!=null){
							// An empty reply hides the list and shows the nothing-here text; a
							// non-empty reply shows the list with a new adapter.
							if(codeResponseInfos.size()==0){
								empty.setVisibility(View.VISIBLE);
								empty.setText("什么也没有......");
								xlv.setVisibility(View.GONE);
							}else{
								empty.setVisibility(View.GONE);
								xlv.setVisibility(View.VISIBLE);
								fragAttentionAdapter=new FragAttentionAdapter(context,codeResponseInfos);
								xlv.setAdapter(fragAttentionAdapter);
							}
						}
					}else if(isRefreshOrLoadmore==LOADMORE){
						// An empty page only shows a toast; the held list and the adapter stay
						// unchanged.
						if (tabInfo.getResponse().size() == 0) {
							 ToastUtil.showToast(context, "已无更多数据");
						} else {
							List<CodeResponseInfo> infos = tabInfo.getResponse();
							// Old items go in front: held [a,b] plus page [c,d] becomes [a,b,c,d].
							// That merged list replaces the field and gets a fresh adapter.
							infos.addAll(0, codeResponseInfos);
							codeResponseInfos = infos;
							fragAttentionAdapter=new FragAttentionAdapter(context,codeResponseInfos);
							xlv.setAdapter(fragAttentionAdapter);
						}
					}
					break;
				default:
					break;
				}
				
			}
		}
		
	}

}
