/*
 * Button that sets its typeface from two integer layout attributes, a typeface type and a style,
 * read from the CustomFontButton styleable at inflation and passed to FontHelper.chooseTypeface.
 * Only the constructors used for XML inflation exist, so the font is applied when the button comes
 * from a layout.
 */
package com.calrira.sportquiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.helper.FontHelper;

public class CustomFontButton extends Button {
	
	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setFont(context, attrs);
	}
	
	public CustomFontButton(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		
		setFont(context, attrs);
	}
	
	private void setFont(Context context, AttributeSet attrs) {
		int typefaceType;
		int typefaceStyle;
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontButton, 0, 0);
		
		try {
			// An unset attribute reads as 0.
			typefaceType = array.getInt(R.styleable.CustomFontButton_typefaceType, 0);
			typefaceStyle = array.getInt(R.styleable.CustomFontButton_typefaceStyle, 0);
		} finally {
			// Recycling in finally returns the TypedArray to its pool even if a read throws.
			array.recycle();
		}
				
		setTypeface(FontHelper.chooseTypeface(context, typefaceType, typefaceStyle));
	}
}
