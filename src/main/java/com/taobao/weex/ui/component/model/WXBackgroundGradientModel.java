/*
 * Holds a linear gradient's end points, stop colors and stop positions.
 */
package com.taobao.weex.ui.component.model;

public class WXBackgroundGradientModel {
	
	public float[] xySpot;
	public int[] colors;
	public float[] positions;
	
	public WXBackgroundGradientModel(){
	}
}
