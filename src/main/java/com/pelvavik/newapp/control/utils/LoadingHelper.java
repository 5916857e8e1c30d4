/*
 * Shows and hides popup windows built from named styles, keyed by the Context they were shown for.
 * registerDialogStyle stores a DialogStyle by name. showPopup and dismissPopup only post messages
 * to a static Handler, whose handleMessage builds and shows the popup or dismisses the one
 * recorded for that context. That work runs on the looper the Handler was bound to when the class
 * was loaded.
 */
package com.pelvavik.newapp.control.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.BundleObject;

import java.util.HashMap;
import java.util.Map;

public class LoadingHelper {

	/**
	 * Holds the layout, text view id, offsets, size and message used to build one popup.
	 */
	public static class DialogStyle {
	
		private String name;
		private int layoutId;
		private int gravity;
		private int textViewId;
		private int offsetX;
		private int offsetY;
		private int width;
		private int height;
		private String message;
	
		public DialogStyle(String name, int layoutId, int gravity, int textViewId,
				int offsetX, int offsetY, int width, int height, String message) {
			super();
			this.name = name;
			this.layoutId = layoutId;
			this.gravity = gravity;
			this.textViewId = textViewId;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.width = width;
			this.height = height;
			this.message = message;
		}
		
		public int getLayoutId() {
			return layoutId;
		}
	
		public int getTextViewId() {
			return textViewId;
		}
	
		public int getOffsetX() {
			return offsetX;
		}
	
		public int getOffsetY() {
			return offsetY;
		}
	
		public int getWidth() {
			return width;
		}
	
		public int getHeight() {
			return height;
		}
	
		public String getMessage() {
			return message;
		}
	}

	private static Map<String, DialogStyle> dialogStyles = new HashMap<String, DialogStyle>();
	
	private static Map<Context, PopupWindow> popupWindows = new HashMap<Context, PopupWindow>();
	
	private static Handler popupHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries a BundleObject with "style" and "context" and shows a popup.
			// Message 0 carries the Context whose popup should be dismissed.
			if (msg.what == 1) {
				BundleObject args = (BundleObject) msg.obj;
				DialogStyle style = (DialogStyle) args.get("style");
				Activity context = (Activity) args.get("context");
				// The cast requires the context given to showPopup to be an Activity. A null
				// context, or a style name that was never registered, ends here with nothing
				// shown.
				if (context == null) return;
				if (style == null) return;
				PopupWindow popupWindow = new PopupWindow(context.getLayoutInflater().inflate(style.getLayoutId(), null), style.getWidth(), style.getHeight());
				if (style == null) return;
				View popupView = LayoutInflater.from(context).inflate(style.getLayoutId(), null);
				
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(style.getWidth(), style.getHeight());
				
				TextView tv = (TextView) popupView.findViewById(style.getTextViewId());
				if (tv != null) {
					tv.setText(style.getMessage());
				}
				
				popupWindow.setOutsideTouchable(false);
				if (context == null) return;
				try {
					// Showing is skipped for a finishing Activity, and any exception from
					// showAtLocation is logged instead of escaping the Handler.
					if (!context.isFinishing()) {
						popupWindow.showAtLocation(popupView,Gravity.BOTTOM,style.getOffsetX(), style.getOffsetY());
						popupWindows.put(context, popupWindow);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (msg.what == 0) {
				// Only a popup recorded by a successful show can be dismissed, and the map entry
				// stays after the dismiss.
				if (msg.obj == null) return;
				PopupWindow popupWindow = popupWindows.get(msg.obj);
				if (popupWindow == null) return;
				try {
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	};
	
	/**
	 * Registers the style under name, replacing any earlier style of the same name; showPopup
	 * looks it up by that name.
	 */
	public static DialogStyle registerDialogStyle(String name, int layoutId, int gravity
			, int textViewId, int offsetX, int offsetY, int width, int height, String message) {
		LogUtil.debug("LoadingHelper" , "注册弹出窗口" + name + "对话框");
		DialogStyle style = new DialogStyle(name, layoutId, gravity, textViewId, 
				offsetX, offsetY, width, height, message);
		dialogStyles.put(name, style);
		return style;
	}
	
	public static void dismissPopup(final Context context) {
		// Posting lets callers on any thread ask for a dismiss, and it runs after any show posted
		// earlier.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = context;
		popupHandler.sendMessage(msg);
	}
	
	public static void showPopup(final Context context, String styleName) {
		final DialogStyle style = dialogStyles.get(styleName);
		BundleObject args = new BundleObject();
		args.put("style", style);
		args.put("context", context);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = args;
		popupHandler.sendMessage(msg);
	}

	public static boolean isRegistered(String name) {
		return dialogStyles.containsKey(name);
	}

}
