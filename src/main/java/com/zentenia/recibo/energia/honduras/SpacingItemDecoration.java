/*
 * Pads every cell by half the spacing on each side, so neighbouring cells end up a full spacing
 * apart.
 */
package com.zentenia.recibo.energia.honduras;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid by the given number of dp.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        // dp are turned into pixels and halved, then rounded. For example, 8 dp at density 2.0
        // gives 8 px per side (16 px between cells), and 3 dp at 1.5 gives 2.25, which rounds to
        // 2.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The outer edges of the grid get only the half spacing.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
