package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image to look at: pinch to zoom (1x to 4x), drag to move it. At 1x, dragging it more than a
 * quarter of its height up or down, or a tap, dismisses it.
 */
public class YoMoveImage extends ImageView {

	public interface OnMoveListener {
		void onScale(float scale);

		void onDismiss();
	}

	private OnMoveListener listener;
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	// where a drag started: the finger on screen, and the image's offset then
	private float downX, downY, startX, startY;

	public YoMoveImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor compounds and is clamped to 1x..4x: a factor of 1.5 at 3x gives 4.5,
				// which is held at 4.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				if (listener != null) {
					listener.onScale(scale);
				}
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down lets the detector see the rest of the gesture, which it needs
				// before it can confirm a tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only once no second tap follows, so a double tap does not dismiss.
				dismiss();
				return true;
			}
		});
	}

	public void setOnMoveListener(OnMoveListener listener) {
		this.listener = listener;
	}

	private void dismiss() {
		if (listener != null) {
			listener.onDismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates, because coordinates relative to the view shift as the view
			// itself is translated.
			downX = event.getRawX();
			downY = event.getRawY();
			startX = getTranslationX();
			startY = getTranslationY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			setTranslationX(startX + event.getRawX() - downX);
			setTranslationY(startY + event.getRawY() - downY);
		} else if (event.getAction() == MotionEvent.ACTION_UP && scale == 1f) {
			// For an 800 px tall view, a drag of more than 200 px dismisses.
			if (Math.abs(getTranslationY()) > getHeight() / 4f) {
				dismiss();
			} else {
				setTranslationX(0);
				setTranslationY(0);
			}
		}
		return true;
	}
}
