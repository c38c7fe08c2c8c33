/*
 * Extends ListView with a footer that loads more rows, either on a click or on an upward drag past
 * PULL_DISTANCE at the end of the list. init places an empty, non-selectable header first and
 * prepares a hidden footer; setAdapter adds the footer once, and setPullLoadEnable shows it.
 * startLoadMore is the single entry for both triggers: it sets loading and calls onLoadMore. The
 * caller must call stopLoadMore to clear loading before another load can start.
 */
package com.garvavia.educa.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.educa.R;

/**
 * 上拉（或点击底部）加载更多的列表。调用方都关闭下拉刷新；一个空的头部占第 0 个位置。
 */
public class XListView extends ListView {

	/** 上拉超过此高度（像素）松开后加载 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;

	private View footer;
	private TextView footerHint;
	private ProgressBar footerProgress;

	private boolean pullLoad;
	private boolean loading;
	private boolean footerAdded;

	/**
	 * -1 marks that no gesture is in progress, so the first move after it counts as zero distance.
	 */
	private float lastY = -1;
	private int pulledUp;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		addHeaderView(new View(context), null, false);

		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部须在设置适配器前加入
		if (!footerAdded) {
			// The flag keeps a second setAdapter call from adding the footer twice.
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 下拉刷新不提供：调用方都传 false */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 没有下拉刷新，无需停止 */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 刷新时间只在下拉头部显示，这里没有头部内容 */
	public void setRefreshTime(String time) {
	}

	private void startLoadMore() {
		if (!pullLoad || loading || listener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances are raw screen pixels, and a finger moving up gives a negative delta.
			float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// getCount includes the header and footer, so this holds only once the footer row is
			// on screen.
			if (pullLoad && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// Moving from y 500 to 470 adds 30; a further move to 420 brings the total to 80,
				// past 60, so the hint switches to ready.
				pulledUp -= (int) deltaY;
				footerHint.setText(pulledUp > PULL_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		// Up, cancel or any other action ends the gesture, and a load starts if the drag passed
		// the threshold.
		default:
			lastY = -1;
			if (pulledUp > PULL_DISTANCE) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
