/*
 * Turns a CSS-style gradient string into a WXBackgroundGradientModel sized to a given width and
 * height. getGradientModel splits the string with WXResourceUtils and lets updateGradientSpot read
 * an optional leading direction into start and end points. It then passes each remaining value to
 * updateGradientColor with its stop index and the total stop count. The color and position arrays
 * are created when stop 0 arrives, so stops must be passed in order from 0.
 */
package com.taobao.weex.ui.component.helper;

import android.text.TextUtils;

import com.taobao.weex.ui.component.model.WXBackgroundGradientModel;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.List;

public class WXBackgroundHelper {

	public static WXBackgroundGradientModel getGradientModel(float width, float height, String gradient) {
		// A zero side leaves no area to draw, so no model is built; the same happens when the
		// string parses to no values.
		if (width == 0 || height == 0) return null;
		List<String> gradientValues = WXResourceUtils.parseGradientValues(gradient);
		if (gradientValues == null || gradientValues.size() == 0) return null;
		
		WXBackgroundGradientModel model = new WXBackgroundGradientModel();
		
		boolean hasPoint = false;
		int spotCount = 0;
		for (int i = 0; i < gradientValues.size(); i++) {
			String value = gradientValues.get(i).trim();
			int spotIndex = 0;

			//处理起始点和方向
			if (i == 0) {
				// The first value is either a direction, which is used up here, or the first
				// color. For "to right, red, blue" there are two stops; for "red, blue" the
				// default top-to-bottom points are set and red becomes stop 0.
				hasPoint = updateGradientSpot(value, width, height, model);
				if (hasPoint) {
					spotCount = gradientValues.size() - 1;
					continue;
				} else {
					spotCount = gradientValues.size();
				}
			} else {
				// Shift by one when the direction took slot 0, so stop indexes always start at 0
				// and match the arrays sized by spotCount.
				spotIndex = hasPoint ? i - 1 : i;
			}
			updateGradientColor(value, spotIndex, spotCount, model);
		}
		return model;
	}
	
	//检查方向设置,更新起始点
	private static boolean updateGradientSpot(String point, float width, float height,
											  WXBackgroundGradientModel model) {
		// xySpot holds start x, start y, end x, end y, and the gradient runs toward the named side
		// or corner. Any non-empty value containing "to" or "deg" counts as a direction and
		// returns true.
		model.xySpot = new float[4];
		if (!TextUtils.isEmpty(point)
				&& (point.contains("to") || point.contains("deg"))) {
			if (point.contains("deg")) {
				int deg = -1;
				try {
					deg = Integer.parseInt(point.replace("deg", ""));
				} catch (Exception e) {
				}
				// Only multiples of 45 degrees are mapped to words, after folding into 0..359:
				// -45deg gives -45 % 360 = -45, plus 360 is 315, so "to top left". A value that
				// fails to parse stays -1, which is not a multiple of 45, so it is matched by its
				// words below and falls to the bottom case if none match.
				if (deg % 45 == 0) {
					deg = deg % 360;
					deg = deg < 0 ? deg + 360 : deg;

					if (deg == 0) {
						point = "to top";
					} else if (deg == 45) {
						point = "to top right";
					} else if (deg == 90) {
						point = "to right";
					} else if (deg == 135) {
						point = "to bottom right";
					} else if (deg == 180) {
						point = "to bottom";
					} else if (deg == 225) {
						point = "to bottom left";
					} else if (deg == 270) {
						point = "to left";
					} else {
						point = "to top left";
					}
				}
			}

			//起点
			if (point.contains("top") && point.contains("left")) {
				model.xySpot[0] = width;
				model.xySpot[1] = height;
				model.xySpot[2] = 0;
				model.xySpot[3] = 0;
			} else if (point.contains("top") && point.contains("right")) {
				model.xySpot[0] = 0;
				model.xySpot[1] = height;
				model.xySpot[2] = width;
				model.xySpot[3] = 0;
			} else if (point.contains("bottom") && point.contains("left")) {
				model.xySpot[0] = width;
				model.xySpot[1] = 0;
				model.xySpot[2] = 0;
				model.xySpot[3] = height;
			} else if (point.contains("bottom") && point.contains("right")) {
				model.xySpot[0] = 0;
				model.xySpot[1] = 0;
				model.xySpot[2] = width;
				model.xySpot[3] = height;
			} else if (point.contains("left")) {
				// Two-word corners are tested first, so "to top left" never reaches these
				// single-side cases.
				model.xySpot[0] = width;
				model.xySpot[1] = 0;
				model.xySpot[2] = 0;
				model.xySpot[3] = 0;
			} else if (point.contains("right")) {
				model.xySpot[0] = 0;
				model.xySpot[1] = 0;
				model.xySpot[2] = width;
				model.xySpot[3] = 0;
			} else if (point.contains("top")) {
				model.xySpot[0] = 0;
				model.xySpot[1] = height;
				model.xySpot[2] = 0;
				model.xySpot[3] = 0;
			} else {//bottom
				model.xySpot[0] = 0;
				model.xySpot[1] = 0;
				model.xySpot[2] = 0;
				model.xySpot[3] = height;
			}
			return true;
		} else {
			// Without a direction the gradient runs top to bottom, from (0,0) to (0,height).
			model.xySpot[0] = 0;
			model.xySpot[1] = 0;
			model.xySpot[2] = 0;
			model.xySpot[3] = height;
			return false;
		}
	}
	
	//更新颜色和位置值
	private static void updateGradientColor(String colorValue, int index, int count,
			WXBackgroundGradientModel model) {
		// Arrays are sized when stop 0 arrives; later stops write into them by index.
		if (index == 0){
			model.colors = new int[count];
			model.positions = new float[count];
		}
		
		String[] value;
		// A trailing percent means a position follows the last space: "#ff0000 50%" gives color
		// "#ff0000" and position 0.5.
		if (colorValue.endsWith("%")) {
			value = new String[2];
			value[0] = colorValue.substring(0, colorValue.lastIndexOf(" "));
			value[1] = colorValue.substring(colorValue.lastIndexOf(" ") + 1);
		} else {
			value = new String[1];
			value[0] = colorValue;
		}

		// -1 is passed to getColor as its fallback value.
		model.colors[index] = WXResourceUtils.getColor(value[0].trim(), -1);
		
		//处理位置值
		if (value.length > 1) {
			float position = 0;
			try {
				// A position that fails to parse stays 0.
				position = Float.parseFloat(value[1].replace("%", "")) * 0.01f;
			} catch (Exception e) {
				e.printStackTrace();
			}
			model.positions[index] = position;
		} else {
			// A stop without a position gets 0 if first and 1 if last, and a middle one repeats
			// the previous position, so "red, blue 30%, green, black" gives 0, 0.3, 0.3, 1.
			if (index == 0) {
				model.positions[index] = 0;
			} else if (index == count - 1) {
				model.positions[index] = 1;
			} else {
				model.positions[index] = model.positions[index - 1];
			}
		}
	}
	
}
