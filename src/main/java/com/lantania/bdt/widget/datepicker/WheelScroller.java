package com.lantania.bdt.widget.datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolls the wheel
 */
public class WheelScroller {

	/**
	 * Scrolling listener interface
	 */
	public interface ScrollListener {
		void onScroll2(int distance);

		void onScrollEnd();

		void onScrollFinished();

		void onScrollStart();
	}

	/**
	 * Touch gesture detector listener
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Do scrolling in onTouchEvent() since onScroll() are not call immediately
			return true;
		}

		// The Scroller runs the fling from 0 with effectively unbounded limits. The velocity is
		// negated so that the handler's deltas have the same sign as finger movement in
		// onTouchEvent.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			int maxY = Integer.MAX_VALUE;
			int minY = -maxY;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY,
					maxY);
			scheduleMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	// Messages
	private final int MESSAGE_SCROLL = 0;
	private final int MESSAGE_JUSTIFY = 1;

	// Listener
	private ScrollListener listener;

	// Context
	private Context context;

	// Scrolling
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private boolean isScrolling;
	
	@SuppressLint("HandlerLeak")
	private Handler animationHandler = new Handler() {
		// Each message advances the animation by one step and re-posts itself until the Scroller
		// finishes. A finished scroll or fling then triggers justification, and a finished justify
		// pass ends scrolling.
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// delta is positive when currY decreases, matching the sign of a downward drag.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				listener.onScroll2(delta);
			}
			
			// scrolling is not finished when it comes to final Y
			// so, finish it manually 
			//通过去 比较非常小的值，就认为到底了。强制结束。
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				finishScrolling();
			} else {
				endScroll();
			}
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator
	 *            the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		// Any running animation is stopped before a new Scroller replaces the old one.
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param distance
	 *            the scrolling distance
	 * @param time
	 *            the scrolling duration
	 */
	public void startScroll(int distance, int time) {
		// stop animation immediately
		scroller.forceFinished(true);
		lastScrollY = 0;
		// A time of 0 falls back to DEFAULT_DURATION (400 ms).
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_DURATION);
		scheduleMessage(MESSAGE_SCROLL);
		beginScroll();
	}

	/**
	 * Stops scrolling
	 */
	public void stopScroll() {
		scroller.forceFinished(true);
	}

	/**
	 * Begins scrolling
	 */
	private void beginScroll() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStart();
		}
	}

	/**
	 * Ends scrolling
	 */
	void endScroll() {
		// Guarded so that onScrollEnd fires only once for each onScrollStart.
		if (isScrolling) {
			listener.onScrollEnd();
			isScrolling = false;
		}
	}

	/**
	 * Set next message to queue. Clears queue before.
	 * 
	 * @param message
	 *            the message to set
	 */
	private void scheduleMessage(int message) {
		// Clearing the queue first keeps at most one animation message pending, so two loops never
		// run at once.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	/**
	 * Clears messages from queue
	 */
	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * Justify items
	 */
	private void finishScrolling() {
		// Reports the end of the drag or fling, then queues a JUSTIFY pass. endScroll is called
		// once that pass finds the Scroller finished.
		listener.onScrollFinished();
		scheduleMessage(MESSAGE_JUSTIFY);
	}

	/**
	 * Drags are applied directly from ACTION_MOVE, while flings go through the gesture detector.
	 * Every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		switch (eventAction) {
		case MotionEvent.ACTION_MOVE:
			int tempTouchY = (int)(event.getY() - lastTouchY);
			// Moves under one pixel truncate to 0 and are skipped. lastTouchY is left unchanged,
			// so those moves accumulate until they reach a whole pixel.
			if (tempTouchY != 0) {
				beginScroll();
				listener.onScroll2(tempTouchY);
				lastTouchY = event.getY();
			}
			break;

		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch stops any running fling or justify animation and drops its pending
			// messages.
			scroller.forceFinished(true);
			clearMessages();
			break;

		default:
			break;
		}

		// An ACTION_UP that the detector does not handle as a fling ends the drag here. A fling
		// finishes later, from the animation handler.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	// 默认滚动时长
	private static final int DEFAULT_DURATION = 400;

}
