/*
 * A RecyclerView that attaches a LoadMoreTouchListener to itself when it is built, and holds a
 * load-more listener and flag with package visibility.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreRecycleView extends RecyclerView{
	
	/**
	 * Field initialisers run before the constructor body, so touchListener already exists when
	 * setOnTouchListener is called.
	 */
	private View.OnTouchListener touchListener = new LoadMoreTouchListener(this);
	LoadMoreListener loadMoreListener;
	int loadMoreFlag = 0;
	public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(touchListener);
	}
	
	public void setLoadMoreListener(LoadMoreListener loadMoreListener){
		this.loadMoreListener=loadMoreListener;
	}
}
