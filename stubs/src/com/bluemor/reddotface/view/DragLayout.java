// Stand-in for com.bluemor.reddotface.view.DragLayout (RedDotFace demo): a layout whose content slides right to show the left menu beneath it.
package com.bluemor.reddotface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** The first child is the left menu, the second the content laid over it. */
public class DragLayout extends FrameLayout {
	/** false: dragging does not open the menu */
	public static boolean showLeftMenu = true;

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float startOffset;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private View menu() {
		return getChildAt(0);
	}

	private View content() {
		return getChildAt(1);
	}

	/** How far the content moves when the menu is open. */
	private float range() {
		return getWidth() * 0.6f;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menu().setVisibility(INVISIBLE);
	}

	public void open() {
		setOffset(range());
		if (dragListener != null) {
			dragListener.onOpen();
		}
	}

	private void close() {
		setOffset(0);
		if (dragListener != null) {
			dragListener.onClose();
		}
	}

	private boolean isOpen() {
		return content().getTranslationX() > 0;
	}

	private void setOffset(float offset) {
		content().setTranslationX(offset);
		menu().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = content().getTranslationX();
			dragging = false;
			// a touch on the moved-away content closes the menu
			return isOpen() && downX > startOffset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (showLeftMenu && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				downX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = content().getTranslationX();
			return showLeftMenu || isOpen();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && showLeftMenu && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float offset = Math.max(0, Math.min(range(), startOffset + dx));
				setOffset(offset);
				if (dragListener != null) {
					dragListener.onDrag(offset / range());
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && content().getTranslationX() > range() / 2) {
				open();
			} else if (dragging || isOpen()) {
				close();
			}
			dragging = false;
			return true;
		}
		return true;
	}
}
