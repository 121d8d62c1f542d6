package com.oblaren.winguo.hybrid4.tutorials;

/**
 * One desktop style the install wizard offers, as hybrid4_tutorials_info describes it: its id, name,
 * cover image and the memory, fluency and popularity bars.
 */
final class TutorialItem {
	/**
	 * Numbers missing from the XML read as 0, missing strings as null.
	 */
	int id;
	String name;
	String imageName;
	int memory;
	int fluency;
	int popularity;
}
