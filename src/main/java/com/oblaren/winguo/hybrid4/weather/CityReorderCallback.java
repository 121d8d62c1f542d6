package com.oblaren.winguo.hybrid4.weather;

/**
 * What DragSortListView reports: a row dropped at a new position, two rows exchanged, a row
 * swiped away. Positions count the list's rows.
 */
interface CityReorderCallback {

	void onItemMoved(int from, int to);

	/**
	 * The DragSortListView shown here calls only onItemMoved and remove.
	 */
	void onItemSwapped(int from, int to);

	void remove(int position);
}
