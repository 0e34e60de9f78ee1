/*
 * recycleAllActiveViews only empties the list; it does nothing else to the views.
 */
package com.rentenia.makelaugh.utils;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views a screen has in use, so that it can let them all go when it is destroyed.
 */
public class ViewRecycler {
	List<View> activeViews = new ArrayList<View>();

	public void recycleAllActiveViews() {
		activeViews.clear();
	}
}
