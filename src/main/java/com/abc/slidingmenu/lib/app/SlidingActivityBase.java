package com.abc.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.abc.slidingmenu.lib.SlidingMenu;

/**
 * SlidingActivity helper interface.
 */
public interface SlidingActivityBase {
	
	/**
	 * Set the Behind View Content from a layout resource. The resource will be
	 * inflated, adding all top-level views to the screen.
	 * 
	 * @param layoutResID
	 *            Resource ID to be inflated.
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Set the Behind View Content to an explicit view. This view is placed
	 * directly into the screen's view hierarchy. It can itself be a complex
	 * view hierarchy.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the Behind View Content to an explicit view. This view is placed
	 * directly into the screen's view hierarchy. It can itself be a complex
	 * view hierarchy.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * @return The {@link SlidingMenu} associated with this Activity
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();
	
	/**
	 * Close the SlidingMenu and shows the above view.
	 */
	public void showContent();

	/**
	 * Opens the SlidingMenu and shows the menu view.
	 */
	public void showMenu();

	/**
	 * Opens the SlidingMenu and shows the secondary (right) menu view. Will
	 * default to the regular menu if there is only one.
	 */
	public void showSecondaryMenu();

	/**
	 * Control whether the ActionBar slides along with the above view. This must
	 * be set before the Activity's onCreate is called.
	 * 
	 * @param slidingActionBarEnabled
	 *            true if the ActionBar slides along with the above view.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
