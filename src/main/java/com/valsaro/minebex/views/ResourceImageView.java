/*
 * An image view whose setImageResource is ignored while a ResourceLock is set through
 * setImageResourceSetter; passing null restores normal behaviour. ResourceLock declares no
 * methods, so only whether one is present matters.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResourceImageView extends AppCompatImageView {
	public interface ResourceLock {
	}

	public ResourceImageView(Context context) {
		super(context);
	}

	public ResourceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResourceImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
	public void setImageResource(int resId) {
		if(resourceLock == null) {
			super.setImageResource(resId);
		}
	}

	public void setImageResourceSetter(ResourceLock rl) {
		this.resourceLock = rl;
	}

	private ResourceLock resourceLock;

}
