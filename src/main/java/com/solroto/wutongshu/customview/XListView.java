/*
 * Adds a text header for pull-to-refresh and a clickable text footer for loading more; both start
 * hidden until the matching enable call. Releasing a downward drag of more than 60 px while the
 * first row is visible calls onRefresh, and a footer click calls onLoadMore. Each first switches
 * its bar to a busy label, which the caller restores with stopRefresh or stopLoadMore.
 * setRefreshTime also redraws the header text.
 */
package com.solroto.wutongshu.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、点击底部加载更多的ListView。头部和底部都以header、footer加入，
 * 所以onItemClick中的id仍是适配器中的位置。
 */
public class XListView extends ListView {

	/** 下拉超过该距离（px）松手即刷新 */
	private static final int PULL_DISTANCE = 60;

	private TextView header;
	private TextView footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	/**
	 * -1 marks that no press is being tracked, so an UP without a recorded DOWN cannot trigger a
	 * refresh.
	 */
	private float downY = -1;
	private String refreshTime = "";

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newBar(context);
		footer = newBar(context);
		footer.setText("点击加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled footer or a missing listener makes the click do nothing.
				if (pullLoadEnable && listener != null) {
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// Sets the first header label; the two enable calls that follow hide both bars.
		stopRefresh();
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	private static TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 20, 0, 20);
		return bar;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		stopRefresh();
	}

	public void stopRefresh() {
		// An empty refresh time leaves only the pull prompt.
		header.setText("下拉刷新" + (refreshTime.length() == 0 ? "" : "  最后更新：" + refreshTime));
	}

	public void stopLoadMore() {
		footer.setText("点击加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Raw screen Y is used, so the list's own scrolling does not shift the measurement. A
			// press at 300 released at 370 gives 70, which is over 60, so it refreshes; a release
			// at 350 gives 50 and does not.
			if (pullRefreshEnable && listener != null && downY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_DISTANCE) {
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
