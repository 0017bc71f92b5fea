/*
 * Reads the first and last visible adapter positions from a RecyclerView's layout manager without
 * the caller needing to know which kind it is. Linear managers, including GridLayoutManager as a
 * subclass, answer directly. A staggered grid reports one position per span into an array, which
 * findMin or findMax reduces to one value. Any other manager yields 0.
 */
package com.valsaro.minebex.recyclerview.layout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LayoutPositionUtils {
	public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
		int mFirstVisibleItemPosition = 0;
		if (layoutManager instanceof LinearLayoutManager) {
			mFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
					.findFirstVisibleItemPosition();
		}else if (layoutManager instanceof StaggeredGridLayoutManager){
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// One slot per span; for a staggered grid the array holds the last visible position in
			// each span, and the smallest of them is returned.
			final int[] mLastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			staggeredGridLayoutManager.findLastVisibleItemPositions(mLastVisibleItemPositions);
			mFirstVisibleItemPosition = findMin(mLastVisibleItemPositions);
		}
		return mFirstVisibleItemPosition;
	}

	public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager)
					.findLastVisibleItemPosition();
		}else if (layoutManager instanceof StaggeredGridLayoutManager){
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			final int[] mLastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			staggeredGridLayoutManager.findLastVisibleItemPositions(mLastVisibleItemPositions);
			return findMax(mLastVisibleItemPositions);
		}
		return 0;
	}

	/**
	 * Throws on an empty array, since element 0 seeds the search; findMax has the same
	 * precondition.
	 */
	private static int findMin(int[] array){
		int min = array[0];
		for( int value : array )
		{
			if( value < min )
			{
				min = value;
			}
		}
		return min;
	}

	private static int findMax(int[] array){
		int max = array[0];
		for( int value : array )
		{
			if( value > max )
			{
				max = value;
			}
		}
		return max;
	}
}
