/*
 * Even gaps between the cells of a grid list: spacePx between columns and between rows, none at
 * the outer edges.
 */
package com.belvenia.drugcare.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int span = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // Each cell gives up the same total width: with 3 columns and 9px, offsets are 0/6, 3/3,
        // 6/0.
        outRect.left = space * column / span;
        outRect.right = space - space * (column + 1) / span;
        outRect.top = position >= span ? space : 0;
    }
}
