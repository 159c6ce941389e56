/*
 * Spreads a fixed horizontal spacing across columns so that every gap between items is equal, with
 * the outer edges either matching that gap or set to zero. It also sets vertical spacing per row.
 * The column is taken from the layout position modulo the column count.
 */
package com.edu.suda.tec.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeftRight;
    private int mTopBottom;
    private int mSpaceCount;
    private boolean mShowEdge;
    private final float mDivide;

    /**
     *
     * @param leftRight 左右间距之和（单位：像素）
     * @param topBottom 上下间距（单位：像素）
     * @param spaceCount 每行的间第数（列数）
     * @param isShowEdge 是否显示最左侧与最右侧
     */
    public SpaceItemDecoration(int leftRight, int topBottom, int spaceCount, boolean isShowEdge){
        this.mLeftRight = leftRight;
        this.mTopBottom = topBottom;
        this.mSpaceCount = spaceCount;
        this.mShowEdge = isShowEdge;
        // Each column's share of the spacing. For example, leftRight 30 with 3 columns gives 10.
        this.mDivide = mLeftRight * 1.0f / mSpaceCount;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int column = position % mSpaceCount;
        if(mShowEdge){
            // With leftRight 30 and 3 columns, the (left, right) insets are (30,10), (20,20),
            // (10,30). Every gap between neighbours is 10+20 = 30, and both edges are also 30.
            outRect.left = (int) (mLeftRight - column * mDivide);
            outRect.right = (int) ((column + 1) * mDivide);
        }else{
            // With the same numbers, the (left, right) insets are (0,20), (10,10), (20,0). Each
            // inner gap is still 30, while both outer edges are 0.
            outRect.left = (int) ((column) * mDivide);
            outRect.right = (int) (mLeftRight - (column + 1) * mDivide);
        }
        // Only the first row gets a top inset, and every item gets a bottom one, so each row gap
        // is a single mTopBottom.
        if (position < mSpaceCount) {
            outRect.top = mTopBottom;
        }
        outRect.bottom = mTopBottom;
    }
}
