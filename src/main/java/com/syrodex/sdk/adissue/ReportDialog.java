/*
 * Shows a small rounded white dialog with a title and one of three indicators: an error icon, a
 * success icon or a progress bar. onCreate builds the views in code and finds them again by fixed
 * ids. setTitle and showIcon may be called before the dialog is shown because they store the title
 * and state, and onCreate applies the stored values once the views exist. State codes are 1 for
 * error, 2 for success and 5 for progress, and 5 is the start state.
 */
package com.syrodex.sdk.adissue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrodex.util.icons.IconType;

public final class ReportDialog extends Dialog {
	private TextView titleView = null;
	private ImageView errorIcon = null;
	private ImageView successIcon = null;
	private ProgressBar progressBar = null;
	
	private String title = null;
	private int state = 5;
	
	/**
	 * Fixed ids let onCreate find the views it created; the four values must stay distinct.
	 */
	private final int errorIconId = 1001;
	private final int successIconId = 1002;
	private final int progressBarId = 1003;
	private final int titleId = 1004;

	private View contentRoot = null;

	@SuppressWarnings("deprecation")
	public ReportDialog(Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(true);
		// Back can close the dialog, but an outside touch cannot until the reporter enables it
		// after the upload.
		setCanceledOnTouchOutside(false);
		state = 5;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		float density = getDensity();

		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0XFFFFFFFF, 0XFFFFFFFF});
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(10);

		LinearLayout screen = new LinearLayout(getContext());
		screen.setBackgroundDrawable(drawable);
		screen.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (12 * density);
		screen.setPadding(padding, padding, padding, padding);

		LayoutParams wlp = new LinearLayout.LayoutParams((int)(220 * density), LayoutParams.WRAP_CONTENT);
		wlp.gravity = Gravity.CENTER;
		LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ilp.gravity = Gravity.CENTER_HORIZONTAL;

		TextView titleView = new TextView(getContext());
		titleView.setId(titleId);
		titleView.setLayoutParams(ilp);
		titleView.setText("title");
		titleView.setTextSize(19);
		titleView.setTextColor(Color.BLACK);
		
		// Adds the error, success and progress views above the title; each starts GONE until
		// showIcon reveals one.
		screen.addView(createIcon(1));
		screen.addView(createIcon(2));
		screen.addView(createIcon(5));
		screen.addView(titleView);
		setContentView(screen, wlp);

		// A non-null contentRoot marks the views as built; showIcon checks it before touching
		// them.
		contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
		
		this.titleView = (TextView)findViewById(titleId);
		
		this.errorIcon = (ImageView)findViewById(errorIconId);
		this.successIcon = (ImageView)findViewById(successIconId);
		this.progressBar = (ProgressBar)findViewById(progressBarId);
		
		// Applies any title or state set before onCreate ran.
		setTitle(title);
		showIcon(state, true);
	}
	
	// 1 = error icon, 2 = success icon, 5 = progress bar; anything else yields null.
	@SuppressWarnings("deprecation")
	private View createIcon(int id)	{
		View icon = null;
		float d = getDensity();
		// Each indicator is a 45 dp square with a 5 dp top margin, for example 135 by 135 px with
		// a 15 px margin at density 3.
		int size = (int)(45 * d);
		LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = (int)(5 * d);
		if(id == 1 || id == 2) {
			ImageView iv = new ImageView(getContext());
			if(id == 1) {
				iv.setId(errorIconId);
				iv.setImageDrawable(IconType.ERROR.getDrawable(getContext()));
			} else {
				iv.setId(successIconId);
				iv.setImageDrawable(IconType.SUCCESS.getDrawable(getContext()));
			}
			
			iv.setLayoutParams(lp);
			iv.setScaleType(ScaleType.CENTER);
			iv.setVisibility(View.GONE);
			
			icon = iv;
			
		} else if(id == 5) {
			ProgressBar pb = new ProgressBar(getContext());
			pb.setId(progressBarId);
			pb.setLayoutParams(lp);
			pb.setVisibility(View.GONE);
			icon = pb;
			
		}

		return icon;
	}

	private float getDensity()	{
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * Records id as the state, then, once the views exist, shows the matching view. With force
	 * false the other two are hidden first. With force true nothing is hidden, which is enough in
	 * onCreate where all start hidden. Ids other than 1, 2 and 5 show nothing.
	 */
	public final void showIcon(int id, boolean force)	{
		state = id;
		if(contentRoot == null)	{
			return;
		}
		
		if(!force)	{
			errorIcon.setVisibility(View.GONE);
			successIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
						
		switch(this.state) {
		case 1:
			errorIcon.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			successIcon.setVisibility(View.VISIBLE);
			break;
			
		case 5:
			progressBar.setVisibility(View.VISIBLE);
			break;
				
		default:
			break;
		}
	}
	
	public final ReportDialog setTitle(String title) {
		this.title = title;
		// Before onCreate, or with a null title, only the stored value changes; a null title
		// leaves the shown text as it was.
		if(this.titleView != null && this.title != null)	{
			this.titleView.setText(this.title);
		}

		return this;
	}

	@Override
	public final void cancel()	{
		super.dismiss();
	}
}
