/*
 * Takes a one-time snapshot of the default display's pixel size and density, the status-bar and
 * title-bar heights and the full-screen flag, all obtained through SdkInitializer helpers in the
 * constructor. The getters derive usable height in pixels and width and height in
 * density-independent units from that snapshot, so they do not follow later rotation or window
 * changes.
 */
package com.syrodex.sdk.mraid;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

import com.syrodex.util.Logger;

final class ScreenMetrics {
	DisplayMetrics metrics = null;
	
	private int statusBarHeight = 0;
	private int contentTop = 0;
	private int titleBarHeight = 0;
	private boolean fullScreen = false;
	
	protected ScreenMetrics(final Context context) {
		this.metrics = SdkInitializer.getDisplayMetrics(context);	
		this.statusBarHeight = SdkInitializer.getStatusBarHeight(context);
		try{
			// The content view's top is the status bar plus any title bar, so subtracting the
			// status bar leaves the title bar; a top of 0, as in full screen or before layout,
			// means no title bar.
			this.contentTop = ((Activity)context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			if(this.contentTop > 0){
				this.titleBarHeight = this.contentTop - this.statusBarHeight;
			}else{
				this.titleBarHeight = 0;
			}
		}catch(Exception ex){
			if(Logger.isDebugEnabled()) ex.printStackTrace();
			this.titleBarHeight = 0;
		}
		this.fullScreen = SdkInitializer.isFullScreen(context);
		
		if(Logger.isDebugEnabled()) Logger.logDebug("ScreenDisplayMetrics", "deviceInfo", "Device Screen details in pixels, width= "+this.metrics.widthPixels+ ", height= "+this.metrics.heightPixels+", density= "+this.metrics.density+", Full Screen App= "+this.fullScreen+ ", Status Bar Height= "+this.statusBarHeight+", titleBar Height="+this.titleBarHeight);
	}
	
	protected final int getWidthDp() {
		if(this.metrics.density > 0) {
			return (int) (this.metrics.widthPixels / this.metrics.density);
		}
		return this.metrics.widthPixels;
	}
	
	protected final  int getVisibleBottom() {
		return this.contentTop + getAvailableHeight();
	}
	
	protected final int getAvailableHeight() {
		if(this.fullScreen){
			return this.metrics.heightPixels;
		}
		// Example: 1920 px tall, 75 px status bar and no title bar gives 1845 px.
		return (this.metrics.heightPixels - statusBarHeight - titleBarHeight);
	}
	
	protected final  int getHeightDp() {
		if(this.fullScreen){
			if(this.metrics.density > 0) {
				return (int) (this.metrics.heightPixels / this.metrics.density);
			}
			return this.metrics.heightPixels;
		}
		if(this.metrics.density > 0) {
			return (int) ((this.metrics.heightPixels - statusBarHeight - titleBarHeight) / this.metrics.density);
		}
		return (this.metrics.heightPixels - statusBarHeight - titleBarHeight);
	}
}
