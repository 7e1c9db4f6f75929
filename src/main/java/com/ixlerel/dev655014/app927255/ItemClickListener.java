package com.ixlerel.dev655014.app927255;

/**
 * Told when an entry of a photo grid is tapped.
 */
public interface ItemClickListener
{
	/**
	 * @param position the adapter position of the tapped entry, or -1 (RecyclerView.NO_POSITION)
	 */
	void onItemClick(int position);
}
