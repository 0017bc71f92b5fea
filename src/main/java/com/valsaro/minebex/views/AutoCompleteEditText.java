/*
 * An EditText that shows matching history in a popup list, draws a clear button in its right
 * compound slot and turns typed newlines into spaces. Each text change goes to an optional
 * TextChangeListener, runs the adapter's filter with the new text and shows or hides the clear
 * button. The adapter's data-set notifications reach AdapterDataObserver, which then rebuilds,
 * resizes or dismisses the popup on a later message-loop turn. The adapter must be an
 * AutoCompleteAdapter, because filtering and the footer's clear-history action cast to it.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsaro.minebex.adapter.AutoCompleteAdapter;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动补全控件
 */
public class AutoCompleteEditText extends EditText {

	/** 真实有效的清除文本内容的按钮 */
	private Drawable clearDrawable;
	/** 空的图片 */
	private Drawable emptyDrawable;

	/**
	 * True only while clearDrawable sits in the right compound slot; onTouchEvent reacts to taps
	 * only then.
	 */
	private boolean clearVisible = false;

	/**
	 * Read from the clearButtonEnable attribute; when false the clear button is never shown.
	 */
	private boolean clearButtonEnabled = true;

	protected TextChangeListener textChangeListener;

	public BaseAdapter adapter;

	public PopupWindow popupWindow;
	/** 列表项高度（多加一像素） */
	private int itemHeight = CommonUtil.dpToPx(getContext(), 44.0f) + 1;
	/** 默认最多只显示 4 条记录 */
	private int visibleCount = 4;

	private ListView popupList;

	/**
	 * Passed straight to showAtLocation with NO_GRAVITY, so they place the popup in window
	 * coordinates.
	 */
	public int popupOffsetX;
	public int popupOffsetY;

	private OnClickListener clearClickListener;

	private AdapterDataObserver adapterObserver;


	public AutoCompleteEditText(Context context) {
		super(context);
		init(context, null);
	}

	public AutoCompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Runs after the superclass constructor and the field initializers, so textWatcher is already
	 * non-null here and getContext() worked for itemHeight.
	 */
	private void init(Context context, AttributeSet attrs) {
		// 读取自定义控件属性
		readAttributes(context, attrs);
		addTextChangedListener(textWatcher);
		addNewlineFilter();
	}

	/** 弹出窗口 */
	public void showPopup() {
		// Every call builds a fresh popup: it dismisses the old one, then recreates the content,
		// the footer and the PopupWindow.
		dismissPopup();
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_user_info, null);
		View footView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_edit_view_footer, null);
		popupList = (ListView) contentView.findViewById(R.id.popup_list);
		popupList.setDividerHeight(0);
		popupList.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer clears stored history through the adapter, which must be an
				// AutoCompleteAdapter.
				AutoCompleteEditText.this.dismissPopup();
				((AutoCompleteAdapter)adapter).clearHistory();
			}

		});
		popupList.setAdapter(adapter);
		int itemHeight = getItemHight();
		// Full screen width; the height from getItemHight covers the visible rows plus the footer.
		popupWindow = new PopupWindow(contentView, CommonUtil.getScreenWidth(getContext()), itemHeight);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部可消失
		popupWindow.setOutsideTouchable(true);// 设置可以被触摸到
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// 并且设置一个不可以获得focus的属性（点击popupWindow以外部分即可消失）
		popupWindow.setFocusable(false);
		Context context = getContext();
		if (context != null) {
			popupWindow.showAtLocation(AutoCompleteEditText.this, Gravity.NO_GRAVITY, popupOffsetX, popupOffsetY);
		}
	}

	public int getItemHight() {
		int itemHeight;
		// One extra row is reserved for the footer, and the adapter must be set. Example with
		// 100-pixel rows and at most 4 visible: 6 entries give 100 × 5 = 500, and 2 entries give
		// 100 × 3 = 300.
		if (adapter.getCount() > getVisibleCount()) {
			itemHeight = this.itemHeight * (getVisibleCount() + 1);
		} else {
			itemHeight = this.itemHeight * (adapter.getCount() + 1);
		}
		return itemHeight;
	}

	/** 隐藏弹出窗口 */
	public final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** 最多显示个数 */
	public void setVisibleCount(int visibleCount) {
		this.visibleCount = visibleCount;
	}

	public int getVisibleCount() {
		// Values outside 1 to 4 fall back to 4, so 0 and 10 both yield 4.
		if (visibleCount > 0 && visibleCount <= 4) {
			return visibleCount;
		} else {
			return 4;
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		// 注册观察者，获得 adapter 数据变化通知
		if (adapterObserver == null) {
			// The observer is created once and reused. When the adapter is replaced, the observer
			// is unregistered from the old adapter before it is registered with the new one.
			adapterObserver = new AdapterDataObserver();
		} else if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(adapterObserver);
		}
	}

	final class AdapterDataObserver extends DataSetObserver {

		AutoCompleteEditText getEditText() {
			return AutoCompleteEditText.this;
		}

		@Override
		public void onChanged() {
			// The refresh is posted, so it runs after the current notification returns and reads
			// the adapter again at that point. It shows the popup when it is not showing, rebuilds
			// it when its height no longer matches getItemHight, and dismisses it when the adapter
			// is empty.
			if (adapter != null) {
				// 通过 post 在之后刷新弹出窗口
				post(new Runnable() {

					@Override
					public void run() {
						ListAdapter adapter = getEditText().adapter;
						try {
							if (adapter != null && adapter.getCount() > 0) {
								AutoCompleteEditText editText = getEditText();
								if (editText.popupWindow != null && editText.popupWindow.isShowing()) {
									int itemHeight = editText.getItemHight();
									// A changed row count changes the height, so the popup is
									// rebuilt at the new size; an unchanged height leaves the
									// showing popup as it is.
									if (itemHeight != editText.popupWindow.getHeight())
										editText.showPopup();
								} else {
									editText.showPopup();
								}
							} else {
								getEditText().dismissPopup();
							}
						} catch (Exception e) {
							// The exception is printed and swallowed, so a failed refresh does not
							// escape the posted Runnable.
							e.printStackTrace();
						}

					}
				});
			}
		}
	}

	public void setClearButtonDrawable(Drawable drawable) {
		// Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// draws with the drawable's own bounds. All four paddings are then replaced with 5 pixels.
		clearDrawable = drawable;
		// 设置清除图片真实的宽高
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// 设置四周边距
		setPadding(5, 5, 5, 5);
	}

	public void setClearButtonDrawable(int resourceId) {
		setClearButtonDrawable(getResources().getDrawable(resourceId));
	}

	public void setClearButtonVisible(boolean show) {
		// Reset first so the flag stays false when the button is disabled. Only the right compound
		// drawable is swapped, for clearDrawable or emptyDrawable; left, top and bottom are kept.
		clearVisible = false;
		if (clearButtonEnabled) {
			Drawable drawable = show ? clearDrawable : emptyDrawable;
			Drawable old[] = getCompoundDrawables();
			if (old != null) {
				setCompoundDrawables(old[0], old[1], drawable, old[3]);
				clearVisible = show;
			}
		}
	}

	/** 设置点击清除按钮监听 */
	public void setClearButtonClickListener(OnClickListener listener) {
		clearClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点在清除按钮上
		boolean click = clearDrawable != null
				&& event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth());
		// The hit zone is the strip to the right of width − paddingRight − icon width. Example:
		// width 600, padding 5 and a 48-pixel icon react to x > 547. Only ACTION_UP acts, and a
		// set listener replaces the default clearing.
		if (clearVisible && click) {
			// 点击清除按钮
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (clearClickListener != null) {
					clearClickListener.onClick(this);
				} else {
					setText("");
				}
			}
		}
		// 事件直接传递，以便执行点击按钮事件
		return super.onTouchEvent(event);
	}

	public void setTextChangeListener(TextChangeListener l) {
		textChangeListener = l;
	}

	/**
	 * A no-op TextWatcher base, so callers override only the callbacks they need.
	 */
	public static class TextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/** 避免键盘换行，把输入中的换行替换为空格 */
	private void addNewlineFilter() {

		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source == null){
					return null;
				}
				// Without a newline the source is returned unchanged, keeping its spans. Otherwise
				// a plain string with each newline turned into a space replaces it.
				return source.toString().contains("\n") ? source.toString().replaceAll("\n", " ")
						: source;
			}
		};

		InputFilter[] oldInputFilters = getFilters();
		List<InputFilter> list = new ArrayList<InputFilter>();
		if (oldInputFilters != null) {
			list.addAll(Arrays.asList(oldInputFilters));
		}
		list.add(filter);
		// The new filter goes after any existing ones. The list is one longer than
		// oldInputFilters, so toArray allocates a new array.
		setFilters(list.toArray(oldInputFilters));
	}

	/**
	 * Installed in init. Each change drives listener forwarding, adapter filtering and
	 * clear-button visibility.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (textChangeListener != null) {
				textChangeListener.onTextChanged(s, start, before, count);
			}
			//如果已经设置自定义Adapter，则会自动筛选
			if(adapter != null){
				((AutoCompleteAdapter)adapter).getFilter().filter(s.toString());
			}
			// Empty text hides the clear button; any text shows it.
			if (clearButtonEnabled) {
				if (TextUtils.isEmpty(s)) {
					setClearButtonVisible(false);
				} else {
					setClearButtonVisible(true);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (textChangeListener != null) {
				textChangeListener.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (textChangeListener != null) {
				textChangeListener.afterTextChanged(s);
			}
		}
	};

	private void readAttributes(Context context, AttributeSet attrs) {
		// Instances made in code skip attributes, so the clear button stays enabled but has no
		// drawable until setClearButtonDrawable is called.
		if(attrs == null){
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);
		clearButtonEnabled = a.getBoolean(R.styleable.AutoCompleteEditText_clearButtonEnable, true);
		if (a.hasValue(R.styleable.AutoCompleteEditText_clearButtonDrawable)) {
			clearDrawable = a.getDrawable(R.styleable.AutoCompleteEditText_clearButtonDrawable);
			setClearButtonDrawable(clearDrawable);
		} else {
			// Without the attribute, a default drawable resource is used.
			setClearButtonDrawable(R.drawable.ic_card_delete);
		}
		// recycle hands the TypedArray back for reuse and must come after all reads.
		a.recycle();
	}

}
