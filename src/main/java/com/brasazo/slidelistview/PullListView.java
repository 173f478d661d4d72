/*
 * ListView that lets the user stretch a blank white header by dragging down while the list is at
 * its top, then shrinks the header back after release. onScroll keeps firstItemIndex current.
 * onTouchEvent sets the header height from the drag distance and, on release, starts a scheduler
 * whose ticks post to the handler. The handler trims the header a pixel at a time and stops the
 * scheduler at zero. Every touch event is still passed on to ListView, so normal scrolling goes on
 * as well.
 */
package com.brasazo.slidelistview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PullListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "PullListView";

    private final static int PULL_BACK_TASK_PERIOD = 700;
    
    private final static int PULL_BACK_REDUCE_STEP = 1;

    private View headView; 
    private ScheduledExecutorService schedulor;

    /**
     * Runs on the thread that built the view, so header layout changes happen there and not on the
     * scheduler thread. Each message shrinks the header by PULL_BACK_REDUCE_STEP, so a 60-pixel
     * header takes 60 messages. Math.max keeps the height at 0 for messages still queued when the
     * scheduler is stopped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LayoutParams params = (LayoutParams) headView.getLayoutParams();
            params.height = Math.max(0, params.height - PULL_BACK_REDUCE_STEP);
            headView.setLayoutParams(params);
            headView.invalidate();
            if (params.height <= 0){
            	schedulor.shutdownNow();
            }
        }
    };

    private int currentScrollState;
    private int firstItemIndex;
	private boolean isRecored;
	private int startY;

	public PullListView(Context context) {
		super(context);
		init();
	}

	public PullListView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public PullListView(Context context, AttributeSet attr, int defStyle) {
	    super(context, attr, defStyle);
	    init();
    }

	/**
	 * The header starts at zero height. As the first header it is adapter position 0, so
	 * firstItemIndex == 0 means the list is scrolled to its top.
	 */
	private void init() {
		setOnScrollListener(this);
		headView = new View(getContext());
		headView.setBackgroundColor(Color.WHITE);
		headView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0));
		addHeaderView(headView);
	}
	
    /**
     * The header grows at 0.6 of the finger travel: a 100-pixel drag gives a 60-pixel header.
     */
    private final static float PULL_FACTOR = 0.6f;
    
    private int EventDownX = 0;  
    private int EventDownY = 0;  
    private int EventUpX = 0;  
    private int EventUpY = 0;  
      
    private ArrayList<Integer> move_list = new ArrayList<Integer>();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		            if(firstItemIndex==0) {
		                    isRecored = true;
		                    startY = (int) event.getY();
		            }
		            EventDownX=(int) event.getX();  
		            EventDownY=(int) event.getY();
		            break;
		    case MotionEvent.ACTION_UP:
		    case MotionEvent.ACTION_CANCEL:
		            EventUpX=(int) event.getX();  
		            EventUpY=(int) event.getY();
		            
		            // Only a tracked gesture starts the shrink. Tracking is then cleared, so the
		            // next gesture has to begin again at the top.
		            if(isRecored) {
		                    // A new single-thread scheduler is made on every release, ending the one
		                    // of an earlier release; the handler shuts it down when the header height
		                    // reaches zero.
		                    if (schedulor != null)
		                            schedulor.shutdownNow();
		                    schedulor = Executors.newScheduledThreadPool(1);
		                    schedulor.scheduleAtFixedRate(new Runnable() {
		                        @Override
		                        public void run() {
		                            // Runs on the scheduler thread and only posts an empty
		                            // message; the handler does the resizing.
		                            handler.obtainMessage().sendToTarget();
		                        }
		                    }, 0, PULL_BACK_TASK_PERIOD, TimeUnit.MICROSECONDS);
		                    
		                    isRecored = false;
		            }
		            break;
	
		    case MotionEvent.ACTION_MOVE:
		            // Keeps at most the first 50 move Y values.
		            if(move_list.size()<50)
		                    move_list.add((int) event.getY());
		    
		            // Tracking can also begin in the middle of a drag once the list reaches its
		            // top, taking the current Y as the start.
		            if(!isRecored && firstItemIndex==0) {
		                    isRecored = true;
		                    startY = (int) event.getY();
		            }
		    
		            if(isRecored) {
		                    int tempY = (int) event.getY();
		                    int moveY = tempY - startY;
		                    // A drag above the start point clears tracking. The next move event
		                    // restarts it from that point if the list is still at its top.
		                    if(moveY<0) {
		                            isRecored = false;
		                            break;
		                    }
		                    headView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(moveY*PULL_FACTOR)));
		                    headView.invalidate();
		            }
		            break;
		    default:
		            break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Records the first visible position, which the touch handler checks to tell whether the list
	 * is at its top.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
	}

}
