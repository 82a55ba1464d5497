package com.gartenix.diandian.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gartenix.diandian.R;

/**
 * class name: ClearEditText
 * description: 带清除功能的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	
	private Drawable clearDrawable; //x按钮
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right-hand drawable. One set in the layout becomes the clear icon;
		// otherwise the default resource is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		}
		// Bounds must be set here because setCompoundDrawables draws with the drawable's existing
		// bounds.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),clearDrawable.getIntrinsicHeight());
		setClearVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	/**
	 * 设置清除按钮是否显示
	 * 
	 * @param visible
	 */
	private void setClearVisible(boolean visible) {
		Drawable rightDrawable = null;
		if (visible) {
			rightDrawable = clearDrawable;
		}
		// Only the right slot changes; the left, top and bottom drawables are passed back as they
		// were.
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], rightDrawable,
				drawables[3]);
	}
	
	
	public void afterTextChanged(Editable s) {
	}

	
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clears only on finger lift, and only while the icon is shown (right drawable non-null).
		if (getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP) {
			// The hit zone is the icon's width just inside the right padding. For example, width
			// 400, padding 10 and icon 40 give x between 350 and 390.
			boolean onClearIcon = (event.getX() > getWidth()
					- getPaddingRight() - this.clearDrawable
					.getIntrinsicWidth())
					&& (event.getX() < getWidth() - getPaddingRight());
			if (onClearIcon) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if(hasFocus){
			// On gaining focus, the icon shows only if text is already present.
			setClearVisible(getText().length() > 0);
		}else{
			setClearVisible(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int, int, int)
	 * 文本框中内容改变则隐藏x按钮，长度大于零时才可显示
	 */
	public void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Called on every edit, so clearing the last character hides the icon. An unfocused field
		// never shows it, as in onFocusChange.
		setClearVisible(hasFocus() && s.length()>0);
	}
}
