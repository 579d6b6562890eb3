/*
 * LinearLayout that inflates three image views, gives each an app icon and opens that app's store
 * page when it is tapped. The arrays are parallel: index i pairs an image view id, an icon and a
 * package id, so all must hold NUMBER_OF_APPS entries in the same order. A tap first tries a
 * market: link and, if no activity handles it, retries with a web store address.
 */
package com.calrira.sportquiz.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrira.sportquiz.R;

public class OtherAppsLayout extends LinearLayout implements View.OnClickListener {
	protected static final int NUMBER_OF_APPS = 3;
	protected static final int[] DRAWABLE_IDS = {
			R.drawable.ic_word_search,
			R.drawable.ic_memory_game_animals,
			R.drawable.ic_memory_game_sea
			};
	protected static final String[] MARKET_IDS = {
			"com.calrira.wordsearch",
			"com.calrira.animalsmemorykidsgame",
			"com.calrira.seamemorykidsgame"
			};
	protected static final int[] IMAGE_VIEW_IDS = {
			R.id.imageview_app_01,
			R.id.imageview_app_02,
			R.id.imageview_app_03
			};
	
	protected ImageView[] mImageViews;

	public OtherAppsLayout(Context context) {
		super(context);
		
		// The array must exist before init, which fills it.
		mImageViews = new ImageView[NUMBER_OF_APPS];
		
		init(context);
	}

	public OtherAppsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mImageViews = new ImageView[NUMBER_OF_APPS];
		
		init(context);
	}
	
	protected void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this as root the inflated views are attached here and layout refers to this view,
		// so findViewById searches its new children.
		View layout = inflater.inflate(R.layout.layout_other_apps, this);
		
		for(int i = 0; i < NUMBER_OF_APPS; i++) {
			mImageViews[i] = (ImageView) layout.findViewById(IMAGE_VIEW_IDS[i]);
			mImageViews[i].setImageResource(DRAWABLE_IDS[i]);
			mImageViews[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		for(int i = 0; i < NUMBER_OF_APPS; i++) {
			if(viewId == IMAGE_VIEW_IDS[i]) {
				// Example: a tap on imageview_app_02 matches i = 1 and opens MARKET_IDS[1].
				openAppInMarket(view.getContext(),
						MARKET_IDS[i]);
				return;
			}
		}
	}
	
	protected void openAppInMarket(Context context, String id) {
		try {
			context.startActivity(getOtherAppIntent(id, false));
		} catch (ActivityNotFoundException e) {
			context.startActivity(getOtherAppIntent(id, true));
		}
	}
	
	@SuppressWarnings("deprecation")
	protected Intent getOtherAppIntent(String id, boolean fallback) {
		StringBuilder builder = new StringBuilder();
		String data;
		Intent intent;
		
		builder.append("market://details?id=");
		builder.append(id);
		data = builder.toString();
		
		// With fallback set, the market: address built above is replaced by the web address.
		if(fallback) {
			builder = new StringBuilder();
			builder.append("http://play.google.com/store/apps/details?id=");
			builder.append(id);
			data = builder.toString();
		}
			
		intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(data));
		
		// From Lollipop on the page opens as its own document in recents; older versions start it
		// in a new task.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		else
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return intent;
	}
}
