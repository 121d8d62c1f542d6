package com.oblaren.winguo.hybrid4.quickpanel;

/**
 * Callbacks for the sort mode chosen in the quick panel
 */
public interface QuickPanelCallbacks {
	/**
	 * The user clicks the quick sort button.
	 */
	public void onQuickSortSelected();

	/**
	 * The user clicks the combine sort button.
	 */
	public void onCombineSortSelected();

	/**
	 * The user clicks the pro sort button.
	 */
	public void onProSortSelected();

	/**
	 * The user clicks the flat sort button.
	 */
	public void onFlatSortSelected();
}
