/*
 * Lays out video cells as a square grid in a TableLayout and switches between that grid and a
 * single full-size cell. The attribute constructor creates sqrt(mWndMaxNum) rows of as many
 * MySurfaceView cells, wires each cell's click, double-tap and add callbacks to the listeners
 * below, and registers a device-status listener with the NetSdk singleton. onChangeWnds detaches
 * every cell and row, then reattaches either a grid or one cell; a double tap toggles between the
 * two. Clicks and add requests are forwarded to listeners set by the host, clicks only while the
 * grid is shown.
 */
package com.dranelin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dranelin.NetSdk;
import com.dranelin.video.MySurfaceView;

public class MyWindowViews extends TableLayout{
	
	/**
	 * 创建最大16个窗口
	 */
	public MySurfaceView[] views = new MySurfaceView[16];
	/**
	 * 表格子行对象
	 */
	private TableRow[] trs = new TableRow[4];

	private TableLayout.LayoutParams tableParams;

	/**
	 * 竖行个数
	 */
	private int mRows = 0;
	/**
	 * 是否全屏
	 */
	private boolean isFullWnd = false;
	/**
	 * 窗口数
	 */
	private int mwnds = 0;
	/**
	 * 窗口最大个数
	 */
	private int mWndMaxNum = 4;


	private NetSdk mNetSdk = null;

	private int mSocketStyle = 0;
	/**
	 * Only the attribute constructor builds the grid; with this one the cell array stays empty.
	 */
	public MyWindowViews(Context context) {  
        super(context);  
        
    } 
	
	public MyWindowViews(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        
        this.tableParams = new TableLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0f);// 查询视图的父视图所需的布局匹配
        
        // With mWndMaxNum of 4 this gives 2 rows of 2 cells, filling views[0] to views[3].
        mRows = (int) Math.sqrt(this.mWndMaxNum);
        this.setWeightSum(mRows);
        //创建表
       for (int i = 0; i < mRows; ++i) {
            // 表格子对象
            trs[i] = new TableRow(getContext());
            trs[i].setPadding(0, 0, 0, 0);
            // 设置子控件拉伸同样比例
            trs[i].setWeightSum(mRows);
            TableRow.LayoutParams ps = new TableRow.LayoutParams(
                   TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT,1f);
            ps.setMargins(0, 0, 0, 0); // 设置空隙

           for (int j = 0; j < mRows; ++j) {
        	    // Cells are numbered row by row: row 1, column 0 of a 2-wide grid is cell 2, which
        	    // is also its view id and the nID its callbacks report.
        	    int ViewCount = i*mRows+j;
                views[ViewCount] = new MySurfaceView(getContext(),ViewCount);
                views[i*mRows+j].setId(i*mRows+j);
                views[i*mRows+j].setLayoutParams(ps);
                views[i*mRows+j].setFocusable(true);
                views[i*mRows+j].setFocusableInTouchMode(true);
                views[i*mRows+j].setMyTwoCallBack(onTwomycb);
                views[i*mRows+j].setShowAdd(true);
                views[i*mRows+j].setOneCallBack(oneCallBack);

                views[i*mRows+j].setMyAddListener(myAdd);
                trs[i].addView(views[i*mRows+j]);
            }

           // 将表格加入TableLayout 
            trs[i].setLayoutParams(tableParams);
            this.addView(trs[i]);
        }
        mNetSdk = NetSdk.getInstance();
        mNetSdk.setOnDevStatus(myOnDevStatusLS);
    } 
	

	
	
	/**
	 * Sets the background, passes dblist to each built cell's initAdd and shows its add marker.
	 */
	public void initWnds(int ResId, final int[] dblist) {
		for (int i = 0; i < mRows; ++i) {
            for (int j = 0; j < mRows; ++j) {
                views[i*mRows+j].setBackgroundResource(ResId);
                views[i*mRows+j].initAdd(dblist);
                views[i*mRows+j].setShowAdd(true);
            }
        }
	}
    
    /**
     * 变化窗口数
     * @param WndNums  窗口数
     * @param wndID 窗口号
     */
    public void onChangeWnds(int WndNums,int wndID) {
    	
    	if(WndNums <= 0) {
			return;
		}
        // Every cell and row is detached first because a view can have only one parent, so
        // reattaching it elsewhere would otherwise fail.
        for (int i = 0; i < mRows; ++i) {
            trs[i].removeAllViews();
        }  
        this.removeAllViews();
        // Side length truncates: 4 or 5 windows give 2, and 1 takes the single-cell branch showing
        // views[wndID]; grid indices use this new side, so with 4 windows row 1 holds cells 2 and
        // 3.
        int wndRows = (int) Math.sqrt(WndNums);
        if(wndRows!=1) {
        	//创建表
            for (int i = 0; i < wndRows; ++i) {
            	for (int j = 0; j < wndRows; ++j) {
                    // 将表格加入TableLayout
	                	trs[i].addView(views[i*wndRows+j]);
	            }
                trs[i].setWeightSum(wndRows);
                this.addView(trs[i]);
            }
        }else {
        	trs[0].addView(views[wndID]);
        	trs[0].setWeightSum(1);
            this.addView(trs[0]);
        }
        
        this.setWeightSum(wndRows);        
    }

	private NetSdk.OnDevStatusListener myOnDevStatusLS = new NetSdk.OnDevStatusListener() {
		@Override
		public void onDevStatus(int handle) {

		}

	};


	public interface MyOneCallBack {
		public void onClick(int nId, MotionEvent event);
	}
	private MyOneCallBack mOneCallBack = null;

	public interface MyAddListener {
		public void onAdd(int nID);
	}
	private MyAddListener myAddListener = null;

	public final void setOneCallBack(MyOneCallBack callBack) {
		mOneCallBack = callBack;
	}

	public final void setMyAddListener(MyAddListener na) {
		myAddListener = na;
	}
    
    
	public MySurfaceView.MyOneCallBack oneCallBack = new MySurfaceView.MyOneCallBack() {
		@Override
		public void onClick(int nID, MotionEvent me) {
			// Single clicks are passed on only while the grid is shown.
			if (isFullWnd == false && mOneCallBack != null) {
				mOneCallBack.onClick(nID, me);
			}
		}
	};

	public MySurfaceView.MyTwoCallBack onTwomycb = new MySurfaceView.MyTwoCallBack() {
		@Override
		public void setOnDoubleTap(int nID, MotionEvent event) {
			int row = nID / mRows;
			int num = nID % getChildCount();
			int column = nID % mRows;
				if (isFullWnd == false) {
					// getChildCount is the number of attached rows, so a 2-row grid stores 4
					// windows to restore on the next double tap.
					mwnds = (int) Math.pow(getChildCount(), 2);// 全局变量
					onChangeWnds(1, nID);
					isFullWnd = true;

				} else {
					// Restores the saved grid and gives focus to the cell that was tapped.
					onChangeWnds(mwnds, 0);
					views[nID].requestFocus();
					isFullWnd = false;
				}
		}
	};

	private MySurfaceView.MyAddListener myAdd = new MySurfaceView.MyAddListener() {
		@Override
		public void onAdd(int nID) {
			if (myAddListener != null) {
				myAddListener.onAdd(nID);
			}
		}
	};

	protected Handler MyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}

	};
    
}
