/*
 * An image-based checkbox with checked, unchecked and middle states, each shown by a drawable that
 * XML attributes can override. Clicks toggle between checked and unchecked, and every setState
 * call swaps the image and notifies the listener; the middle state is reached only through
 * setState(2).
 */
package com.brivirel.optimizer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivirel.optimizer.R;

public class ThreeStateCheckBox extends ImageView {

	/**
	 * 0 means checked, 1 unchecked and 2 middle; any other value displays the unchecked image.
	 */
	private int state;

	private int checkedResId = R.drawable.btn_check;
	private int uncheckedResId = R.drawable.btn_uncheck;
	private int middleResId = R.drawable.btn_middle;

	private OnStateChangeListener listener;

	public ThreeStateCheckBox(Context context) {
		super(context);

		// Assigned directly instead of through setState, so construction sets no image and calls
		// no listener.
		this.state = 1;
		
		initAttributes(context, null);
	}

	public ThreeStateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.state = 1;
		
		initAttributes(context, attrs);
	}

	public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.state = 1;
		
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThreeStateCheckBox);

			checkedResId = a.getResourceId(R.styleable.ThreeStateCheckBox_stateChecked, R.drawable.btn_check);
			uncheckedResId = a.getResourceId(R.styleable.ThreeStateCheckBox_stateUnchecked, R.drawable.btn_uncheck);
			middleResId = a.getResourceId(R.styleable.ThreeStateCheckBox_stateMiddle, R.drawable.btn_middle);
			
			a.recycle();
		}

		// Click cycle: checked goes to unchecked, unchecked to checked and middle to unchecked;
		// other values are ignored.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (state) {
				case 0:
					setState(1);
					break;
					
				case 1:
					setState(0);
					break;
					
				case 2:
					setState(1);
					break;
				}
			}
		});
	}
	
	public void setState(int state) {
		this.state = state;
		
		switch (this.state) {
		case 0:
			setImageResource(checkedResId);
			break;
			
		case 2:
			setImageResource(middleResId);
			break;

		default:
			setImageResource(uncheckedResId);
			break;
		}

		// The listener fires on every call, even when the new state equals the old one.
		if (listener != null) {
			listener.onStateChanged(this, this.state);
		}
	}
	
	public void setChecked(boolean checked) {
		setState(checked ? 0 : 1);
	}

	public OnStateChangeListener getOnCheckedChangeListener() {
		return listener;
	}

	public void setOnCheckedChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}


	public interface OnStateChangeListener {

		public void onStateChanged(ThreeStateCheckBox buttonView, int state);
	}
}
