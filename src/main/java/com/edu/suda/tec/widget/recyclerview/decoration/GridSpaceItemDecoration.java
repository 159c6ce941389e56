/*
 * Spaces items in a grid RecyclerView. Every item gets spaceHorizontal to its right, and only
 * items below the first row get spaceVertical above them.
 */
package com.edu.suda.tec.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//RecyclerView上下左右上下的间距
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceVertical;
    private int spaceHorizontal;

    public GridSpaceItemDecoration(int spaceVertical, int spaceHorizontal) {
        this.spaceVertical = spaceVertical;
        this.spaceHorizontal = spaceHorizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // causes a ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        // Adapter positions below spanCount are treated as the first row. For example, with 3
        // spans, positions 0–2 get no top gap.
        if(parent.getChildAdapterPosition(view)< spanCount) {
            outRect.set(0, 0, spaceHorizontal, 0);
        }else{
            outRect.set(0, spaceVertical, spaceHorizontal, 0);
        }
    }
}
