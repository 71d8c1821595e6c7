/*
 * Static helpers that probe device capabilities, fire system intents for dialing, texting and
 * adding calendar events, save bitmaps to the shared Pictures gallery and read screen metrics.
 * initCapabilities fills the static capability flags once, using a null inlineVideo as its
 * not-yet-run marker; openPhone and openSms read those flags and return false until it has run,
 * since telephony and sms start false. addCalendarEvent turns a string map into calendar insert
 * extras, with toCalendar parsing dates and buildRecurrenceRule producing an iCalendar RRULE
 * string. The invisible-WebView pair acts only on API 19 and keeps weak references to the view and
 * window manager.
 */
package com.syrodex.sdk.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.syrodex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint("SimpleDateFormat")
final class SdkInitializer {
	/**
	 * Capability flags filled by initCapabilities; calendar is also rewritten on each
	 * addCalendarEvent call.
	 */
	private static Boolean telephony = false;
	private static Boolean sms = false;
	private static Boolean calendar = false;
	private static Boolean storePicture = false;
	/**
	 * Stays null until initCapabilities runs, which is how that method skips repeat work.
	 */
	private static Boolean inlineVideo = null;
	/**
	 * Held weakly, so these fields alone do not keep the view or window manager alive, and
	 * removeInvisibleWebView may find them cleared.
	 */
	private static WeakReference<WebView> invisibleWebView = null;
	private static WeakReference<WindowManager> windowManager = null;


	/**
	 * Parses a decimal integer, returning 0 for null or unparsable input such as "12a", so a real
	 * 0 can't be told apart from an error.
	 */
	protected static int toInt(final String str) {
		int d = 0;
		if(str != null) {
			try {
				d = Integer.parseInt(str);
			} catch (NumberFormatException nfe) {}
		}
		return d;
	}

	private static File getPicturesDirectory() throws Exception {
		try {
		    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "");
		} catch (Exception e) {
		    throw e;
		}
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 85 into a new uniquely named file under Pictures,
	 * then asks MediaStore to insert it into the gallery; returns true only when that insert
	 * yields a non-null URI string. Exceptions are printed and rethrown, and the stream is closed
	 * in finally on every path.
	 */
	protected static boolean saveImageToGallery(Context ctx, Bitmap bmp) throws IOException, Exception {
		boolean downloaded = false;
	  	File imageFile = null;
	  	OutputStream fOut = null;
	  	String photoname = null;
		try {
			// Prefix is "RP", a yyyyMMdd_HHmmss time stamp and an underscore; createTempFile
			// appends its own unique suffix, so saves within the same second don't collide.
			photoname = "RP" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
		    final File path =  getPicturesDirectory();
		    if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "gallery", "path:"+ path.getAbsolutePath());
		    
		    imageFile = File.createTempFile(photoname, ".jpg", path);
		    if (imageFile != null && imageFile.exists()) {
		    	fOut = new FileOutputStream(imageFile);
		 	    bmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
		 	    fOut.flush();
		 	    // Closed before the MediaStore insert so the file is complete when it is read; the
		 	    // close in finally then has no further effect.
		 	    fOut.close();	
		 	    String result = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());
		 	    if(Logger.isInfoEnabled()) Logger.logInfo("RFMMediatorUtils", "downloadimage", "Downloaded image at " + result);
		 	    if(result != null){
			 	    downloaded = true;
		 	    }
		    }
		} catch (IOException e) {
		    e.printStackTrace();
		    throw e;
		} catch (Exception e) {
		    e.printStackTrace();
		    throw e;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
	
		return downloaded;
	}
	
	/**
	 * Builds an ACTION_INSERT intent for the calendar provider from the param map and starts it;
	 * true means the calendar editor was launched, not that an event was saved. Below API 14,
	 * where CalendarContract is unavailable, it only clears the calendar flag and returns false.
	 */
	@SuppressLint("NewApi")
	protected static boolean addCalendarEvent(Context ctx, HashMap<String, String> params) {
		boolean rslt = false;
		if(Build.VERSION.SDK_INT < 14) {
			calendar = false;
		} else {
			calendar = true;
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			Intent calendarIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
			// NEW_TASK lets this start from a non-Activity context.
			calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(params.containsKey("description")) {
				calendarIntent.putExtra(Events.DESCRIPTION, params.get("description"));
			}
			if(params.containsKey("location")) {
				calendarIntent.putExtra(Events.EVENT_LOCATION, params.get("location"));
			}
			if(params.containsKey("summary")) {
				calendarIntent.putExtra(Events.TITLE, params.get("summary"));
			}
			if(params.containsKey("start")) {
				// A start that toCalendar can't parse becomes the current time instead of being
				// left out; the zone ID sent is the Calendar's default zone, because the parsed
				// instant is set into Calendar.getInstance().
				start = toCalendar(params.get("start"));
				calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTimeInMillis());
				calendarIntent.putExtra(Events.EVENT_TIMEZONE, start.getTimeZone().getID());
			}
			if(params.containsKey("end")) {
				end = toCalendar(params.get("end"));
				calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis());
			}
			if(params.containsKey("status")) {
				calendarIntent.putExtra(Events.STATUS, params.get("status"));
			}
			if(params.containsKey("transparency")) {
				calendarIntent.putExtra("visible", params.get("transparency"));
			}
			
			// Empty when no recurrence keys are present, so no RRULE extra is added.
			String recurrenceRule = buildRecurrenceRule(params);
			if(recurrenceRule != null && recurrenceRule.length() > 0) {
				calendarIntent.putExtra(Events.RRULE, recurrenceRule);
			}
			if(params.containsKey("exceptionDates")) {
				try {
					String exDates = params.get("exceptionDates");
					// Dates are joined back unchanged; any failure here drops only this extra and
					// is logged, and the event is still launched.
					String[] dateArray = exDates.split(",");
					StringBuffer sb = new StringBuffer();
					if(dateArray.length > 0) {
						sb.append("EXDATE=");
					}
					for(int i=0; i<dateArray.length; i++) {
						sb.append(dateArray[i]);
						if((i < dateArray.length - 1)){
							sb.append(",");
						}
					}
					calendarIntent.putExtra(Events.EXDATE, sb.toString());
				}catch(Exception e) {
					if(Logger.isDebugEnabled()) e.printStackTrace();
					if(Logger.isInfoEnabled()) Logger.logInfo("RFMMediatorUtils", "calendarevent", "Problem while handling device calendar recurrence rule for RFM Ad");
				}
			}			
			// startActivity throws when no app handles the insert intent; that is logged and the
			// method returns false.
			try {
				ctx.startActivity(calendarIntent);
				rslt = true;
			} catch (Exception e) {
				if(Logger.isDebugEnabled()) e.printStackTrace();
				if(Logger.isErrorEnabled()) Logger.logError("RFMMediatorUtils", "calendarevent", "Cannot schedule Calendar event as specified, "+e.toString());
			}
		}
		return rslt;
	}
	
	/**
	 * Only the first call probes anything. Telephony and SMS are both set from whether the device
	 * reports a phone type; inline video requires API 11 and calendar API 14. storePicture is only
	 * ever set to true here, never reset.
	 */
	protected static void initCapabilities(Context ctx) {
		if(inlineVideo == null) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				telephony = false;
				sms = false; 
			} else {
				telephony = true;
				sms = true;
			}
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				inlineVideo = true;
			} else {
				inlineVideo = false;
			}
			
			// Checks only that the manifest lists the permission, not that it has been granted at
			// runtime.
			if(hasPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				storePicture = true;
			}
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				calendar = false;
			} else {
				calendar = true;
			}
			
			if(Logger.isDebugEnabled()){
				Map<String, String> deviceinfo = new WeakHashMap<String, String>();
				deviceinfo.put("sms", sms.toString());
				deviceinfo.put("telephony", telephony.toString());
				deviceinfo.put("storePicture", storePicture.toString());
				deviceinfo.put("inlinevideo", inlineVideo.toString());
				deviceinfo.put("calendar", calendar.toString());
				Logger.logMap("RFMMediatorUtils", "deviceinfo", deviceinfo, 5);
			}
		}
	}
	
	/**
	 * Returns false unless initCapabilities found telephony or when url is null. Otherwise sends
	 * ACTION_DIAL, which opens the dialer with the number filled in rather than placing the call;
	 * true only if an activity resolved and started.
	 */
	protected static boolean openPhone(Context context, String url) {
		boolean phonecallAttempted = false;
		if(telephony){
			try {
				if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "openphone", "Uri = " + url + " Uri.parse " + Uri.parse(url));
				if(url != null) {
					final Intent callAct = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					callAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						phonecallAttempted = startActivitySafely(context, callAct);
					} catch (Exception e) {
						Logger.logError("RFMMediatorUtils", "error", "Error while launching phone activity " + e.toString());
						throw e;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return phonecallAttempted;
	}

	protected static boolean openSms(Context context, String url) {		
		boolean smsAttempted = false;
		if(sms){
			try {
				if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "opensms", "Uri = " + url + " Uri.parse " + Uri.parse(url));
				if(url != null) {
					// For "sms:12345" split gives [sms, 12345] and the URL becomes "smsto:12345";
					// a URL with no colon is used unchanged, and anything after a second colon is
					// dropped.
					String[] smsTxt = url.split(":");
					if(smsTxt.length > 1){
						url = new String("smsto:"+smsTxt[1]);
					}
					final Intent smsAct = new Intent(Intent.ACTION_VIEW);
					smsAct.putExtra("address", url);
					smsAct.setData(Uri.parse(url));
					smsAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					smsAttempted = startActivitySafely(context, smsAct);
					if(!smsAttempted){
						smsAttempted = startActivitySafely(context, smsAct);
					}
					if(!smsAttempted){					
						// Final attempt repeats the same URI and address extra without
						// FLAG_ACTIVITY_NEW_TASK.
						final Intent smsAct1 = new Intent(Intent.ACTION_VIEW);
						if(url != null) {
							smsAct1.putExtra("address", url);
							smsAct1.setData(Uri.parse(url));
						}
						smsAttempted = startActivitySafely(context, smsAct1);
					}
				}
			} catch (Exception e) {
				if(Logger.isDebugEnabled()) e.printStackTrace();
				throw e;	
			}
		}
		return smsAttempted;
	}
	
	/**
	 * Starts the intent only when the package manager resolves an activity for it and swallows any
	 * exception, so callers just see false when nothing can handle it or the launch failed.
	 */
	private static boolean startActivitySafely(final Context ctx, final Intent activity) {
		boolean lauchAttempted = false;
		try {
			if(activity.resolveActivity(ctx.getPackageManager()) != null){
				ctx.startActivity(activity);
				lauchAttempted = true;
			}
		} catch (final SecurityException exc) {
		}catch(final Exception exc) {
		}	
		return lauchAttempted;
	}

	protected static boolean isTelephony(){
		return telephony;
	}
	protected static boolean isSms(){
		return sms;
	}

	protected static boolean isCalendar(){
		return calendar;
	}	
	
	/**
	 * Null check needed because inlineVideo stays null until initCapabilities runs.
	 */
	protected static boolean isInlineVideo() {
		return inlineVideo != null && inlineVideo;
	}

	protected static boolean isStorePicture() {
		return storePicture;
	}
	
	/**
	 * Scans the manifest's requested-permission list for an exact name match; false when the list
	 * is absent or the package lookup throws.
	 */
	private static boolean hasPermission(Context ctx, String androidPermission) {
		boolean has = false;
		try{
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] askedPermissions = info.requestedPermissions;
		    if (null != askedPermissions){
			    for (String p : askedPermissions) {
			        if (p.equals(androidPermission))
			        return true;
			    }
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	    return has;
	}
	
	/**
	 * Expects yyyy-MM-ddTHH:mm followed by an offset such as +hhmm or +hh:mm. On failure it
	 * logs and returns the current time.
	 */
	private static Calendar toCalendar(String strTime)
    {
        Calendar calendar = Calendar.getInstance();
        // A value ending in "+05:30" becomes one ending in "+0530", the form the Z pattern
        // accepts.
        if(strTime != null && strTime.length() >= 3 && strTime.lastIndexOf(":") == strTime.length() - 3) {
            strTime = strTime.substring(0, strTime.length() - 3) + strTime.substring(strTime.length() - 2);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        try
        {
            calendar.setTime(formatter.parse(strTime));
        }
        catch (Exception e)
        {
        	if(Logger.isInfoEnabled()) Logger.logInfo("RFMMediatorUtils", "prasetime", "Could not convert provided string " + strTime + " to timestamp format yyyy-MM-dd'T'HH:mm:ss.SSSZ, "+ e.toString());
        }
        return calendar;
    }

	/**
	 * Assembles an RRULE from optional keys, each part ending in a semicolon, in the order FREQ,
	 * INTERVAL, BYMONTHDAY, BYDAY, BYMONTH, BYYEARDAY, BYWEEKNO, UNTIL. Each part has its own try,
	 * so a bad value affects only that part. Example: frequency "weekly", interval "2", daysInWeek
	 * "1,3" gives FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;. A null or empty map gives "".
	 */
	private static String buildRecurrenceRule(HashMap<String, String> params) {
		StringBuilder recur = new StringBuilder("");
		if(params != null && !params.isEmpty()) {
			try {
				if(params.containsKey("frequency")){
					try {
						String frequency = params.get("frequency");
					    if(frequency.equalsIgnoreCase("daily")) {
					    	recur.append("FREQ").append("=").append("DAILY");
					    } else if(frequency.equalsIgnoreCase("weekly")) {
					    	recur.append("FREQ").append("=").append("WEEKLY");
					    } else if(frequency.equalsIgnoreCase("monthly")) {
					    	recur.append("FREQ").append("=").append("MONTHLY");
					    } else if(frequency.equalsIgnoreCase("yearly")) {
					    	recur.append("FREQ").append("=").append("YEARLY");
					    } 
					    recur.append(";");
					} catch(Exception e) {}
				}
				if(params.containsKey("interval")){
					try {
						Integer vInterval = null; 
						vInterval = Integer.parseInt(params.get("interval"));
					    if(vInterval != null) {
					    	recur.append("INTERVAL").append("=").append(vInterval.toString()).append(";");
					    } 
					} catch(Exception e) {}							
				}							
				if(params.containsKey("daysInMonth")) {
					try {
						String strDaysInMonth = params.get("daysInMonth");
						
						// Values are copied as given, without range checks.
						String[] carray = strDaysInMonth.split(",");
						if(carray.length > 0) {
							recur.append("BYMONTHDAY=");
						}
						for(int i=0; i<carray.length; i++) {
							recur.append(carray[i]);
							if((i < carray.length - 1)){
								recur.append(",");
							}
						}
						recur.append(";");
					} catch(Exception e) {}
				}
				if(params.containsKey("daysInWeek")) {

					try {
						String strDaysInWeek = params.get("daysInWeek");
						
						String[] carray = strDaysInWeek.split(",");
						if(carray.length > 0) {
							recur.append("BYDAY=");
						}
						for(int i=0; i<carray.length; i++) {
							// Day numbers map 0 to SU through 6 to SA; a non-number or
							// out-of-range value yields an empty entry, so "1,x" gives BYDAY=MO,;.
							int dayInt = -1;
							try { 
								dayInt = Integer.parseInt(carray[i]);
							}catch(Exception e2) {}
							String iCalendarDay = "";
							switch(dayInt) {
								case 0: iCalendarDay = "SU"; break;
								case 1: iCalendarDay = "MO"; break;
								case 2: iCalendarDay = "TU"; break;
								case 3: iCalendarDay = "WE"; break;
								case 4: iCalendarDay = "TH"; break;
								case 5: iCalendarDay = "FR"; break;
								case 6: iCalendarDay = "SA"; break;
							}
							recur.append(iCalendarDay);
							if((i < carray.length - 1)){
								recur.append(",");
							}
						}
						recur.append(";");
					} catch(Exception e) {}
				}
				if(params.containsKey("monthsInYear")) {
					try {
						String strMonthInYear = params.get("monthsInYear");
						
						String[] carray = strMonthInYear.split(",");
						if(carray.length > 0) {
							recur.append("BYMONTH=");
						}
						for(int i=0; i<carray.length; i++) {
							recur.append(carray[i]);
							if((i < carray.length - 1)){
								recur.append(",");
							}
						}
						recur.append(";");
					} catch(Exception e) {}
				}
				if(params.containsKey("daysInYear")) {
					try {
						String strDaysInYear = params.get("daysInYear");
						
						String[] carray = strDaysInYear.split(",");
						if(carray.length > 0) {
							recur.append("BYYEARDAY=");
						}
						for(int i=0; i<carray.length; i++) {
							recur.append(carray[i]);
							if((i < carray.length - 1)){
								recur.append(",");
							}
						}
						recur.append(";");
					} catch(Exception e) {}
				}
				if(params.containsKey("weeksInMonth")) {
					try {
						String strWeeksInMonth = params.get("weeksInMonth");
						
						String[] carray = strWeeksInMonth.split(",");
						if(carray.length > 0) {
							recur.append("BYWEEKNO=");
						}
						for(int i=0; i<carray.length; i++) {
							recur.append(carray[i]);
							if((i < carray.length - 1)){
								recur.append(",");
							}
						}
						recur.append(";");
					} catch(Exception e) {}
				}		
				
				
				if(params.containsKey("expires")) {
					try {
						String strExpires = params.get("expires");
						int ind = strExpires.lastIndexOf(":");
						Calendar expiresCal = Calendar.getInstance();
						// drop the colon of a "+hh:mm" zone offset so the Z pattern can parse it
						if(ind == strExpires.length() - 3) {
							StringBuffer sb = new StringBuffer();
							sb.append(strExpires.substring(0, ind));
							sb.append(strExpires.substring(ind+1, strExpires.length()));
							expiresCal = toCalendar(sb.toString());
						}else {
							expiresCal = toCalendar(strExpires);
						}
						
						// UNTIL gets a yyyyMMdd date from the parsed expiry, each field
						// zero-padded to two digits; Calendar months start at 0, so month index 2
						// becomes 3 after the +1 and then "03".
						String strYear = Integer.valueOf(expiresCal.get(Calendar.YEAR)).toString();
						if(strYear != null && strYear.length() == 1) {
							strYear = "0"+strYear;
						}
						String strMonth = Integer.valueOf(expiresCal.get(Calendar.MONTH)+1).toString();
						if(strMonth != null && strMonth.length() == 1) {
							strMonth = "0"+strMonth;
						}
						String strDay = Integer.valueOf(expiresCal.get(Calendar.DAY_OF_MONTH)).toString();
						if(strDay != null && strDay.length() == 1) {
							strDay = "0"+strDay;
						}
						String dateStr = (strYear+strMonth+strDay);
						recur.append("UNTIL").append("=").append(dateStr).append(";");
					} catch(Exception e) {}
				}						
			}catch(Exception e) {
				e.printStackTrace();
			}
			if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "scheduleevent", "Recurrence Rule: "+ recur.toString());
		}else {
			return recur.toString();
		}
		return recur.toString();
	}
	
	/**
	 * Acts only on API 19: detaches the previously added WebView from the window manager at once;
	 * any exception, such as from a cleared weak reference, is ignored.
	 */
	protected static void removeInvisibleWebView() {
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
		{	
			//method to be called first to reset invisible WebView on KITKAT
			if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "webviewmem", "reset invisible WebView on KITKAT");
			try{
				if(windowManager != null && invisibleWebView != null) {
					windowManager.get().removeViewImmediate(invisibleWebView.get());
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * On API 19 only, replaces any earlier invisible WebView with a new transparent one loaded
	 * with empty HTML and attached as a 1x1 window; it is built on the application context rather
	 * than the Activity.
	 */
	protected static void createInvisibleWebView(final Context ctx) {
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
		{	
			// Removing first keeps at most one such window attached, since the static references
			// are overwritten below.
			SdkInitializer.removeInvisibleWebView();
			//Invisible WebView creation for KITKAT
			if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "webviewmem", "create invisible WebView on KITKAT");
			WebView webView = new WebView(ctx.getApplicationContext());
			invisibleWebView = new WeakReference<WebView>(webView);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
			
			// 1x1 pixel overlay window holding the WebView
			WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
			localLayoutParams.width = 1;                       
			localLayoutParams.height = 1;                       
			localLayoutParams.type = 2005;                       
			localLayoutParams.flags = 16777240;     
			localLayoutParams.format = -2;     
			localLayoutParams.gravity = 8388659;       
			windowManager = new WeakReference<WindowManager>((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
			windowManager.get().addView(webView, localLayoutParams);   				
		}
	}
	
	/**
	 * Fills a fresh DisplayMetrics from the default display of the window service.
	 */
	protected static DisplayMetrics getDisplayMetrics(final Context ctx) {
		Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
		DisplayMetrics metrics = new DisplayMetrics();  
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * True only when ctx is an Activity whose window has FLAG_FULLSCREEN set; any other context
	 * fails the cast and yields false.
	 */
	protected static boolean isFullScreen(final Context ctx) {
		boolean fullScreen = false;
		try{
			fullScreen = ( (((Activity)ctx).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);		
		}catch(Exception ex){
			if(Logger.isDebugEnabled()) ex.printStackTrace();
		}
		return fullScreen;
	}
	
	/**
	 * Reads the platform's status_bar_height dimension resource in pixels, or 0 when the resource
	 * is absent or the lookup fails; ScreenMetrics ignores it for full-screen windows.
	 */
	protected static int getStatusBarHeight(final Context ctx) {
		int result = 0;
		try{
			int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
			    result = ctx.getResources().getDimensionPixelSize(resourceId);
			}
		}catch(Exception ex) {
			if(Logger.isDebugEnabled()) Logger.logDebug("RFMMediatorUtils", "statusbar", "Exceptions while estimating device's screen dimensions "+ex.toString());
		}
		return result;
	}
	
	protected static ScreenMetrics createScreenMetrics(final Context ctx) {
		return new ScreenMetrics(ctx);
	}
	
}
