/*
 * Base for the tab fragments that share a title bar. A subclass's onCreateView calls initView
 * first; it inflates the layout, finds back, title and right, and then calls initContentView. Only
 * after that may settingTitle and settingContent run, since they use those fields. The fragment
 * itself listens for list item clicks and for clicks on back and right.
 */
package com.solroto.wutongshu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroto.wutongshu.activity.R;

/**
 * 带标题栏的Fragment基类
 */
public    abstract   class BaseFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener {

	protected ImageView back;           //返回按钮
    protected View view;
    protected TextView title;          //标题
    protected TextView right; 
    protected Context context;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns null unless a subclass has already run initView.
		return view;
	}
	
   
    /**
     * 加载布局并初始化标题栏与内容控件
     */
    protected void initView(LayoutInflater inflater, ViewGroup container,int layoutId){
    	view = inflater.inflate(layoutId, container, false);
    	back=(ImageView) view.findViewById(R.id.layout_title_back);    //返回键
    	title=(TextView)view.findViewById(R.id.layout_title_title);   //显示标题的title
    	right=(TextView)view.findViewById(R.id.layout_title_right);   //右侧按钮
    	initContentView(view);
    }
    
    /**
     * 控制显示头部信息的方法
     * @param isShowBack 显示返回键
     * @param isShowRight 显示右侧按钮
     * @param tv_title 修改标题
     */
    protected void  settingTitle(final boolean  isShowBack,final boolean isShowRight,String tv_title){
		if(isShowBack){
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
		}else{
			// Back stays INVISIBLE and keeps its space, while the right button below goes GONE and
			// frees its space.
			back.setVisibility(View.INVISIBLE);
		}
		if(isShowRight){
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(this);
		}else{
			right.setVisibility(View.GONE);
		}
		if(title!=null){
			title.setText(tv_title);
		}
	}
	/** 子类在此查找并初始化内容控件 */
    abstract void initContentView(View view);
    /** 子类在此设置要显示的内容 */
    abstract void settingContent();
  
}
