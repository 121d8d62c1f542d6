/*
 * Holds a score, rank, title and description; copy() returns a new instance carrying the same four
 * values.
 */
package com.oblaren.gfc.GBAccount.api;

public final class Summary
{
	public float score;

	public String description;

	public String title;

	public int rank;

	public final Summary copy()
	{
		Summary summary = new Summary();
		summary.score = this.score;
		summary.description = this.description;
		summary.title = this.title;
		summary.rank = this.rank;
		return summary;
	}

}
