/*
 * Gives every grid cell the same inset on all four sides, computed once from dp in the
 * constructor.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing around each cell of a grid, given in dp: half of it on each side, so that neighbours are one
 * spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp)
	{
		// E.g. 8dp at density 2 gives 16px, so each side gets 8px; the cast truncates after
		// halving, so 7.5px gives 3.
		halfSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
