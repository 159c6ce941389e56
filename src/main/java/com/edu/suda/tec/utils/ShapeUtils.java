/*
 * Builds GradientDrawable backgrounds in code: solid or gradient fills, rounded corners, optional
 * outlines, and a pressed-state selector. Each static factory creates and returns a new drawable,
 * so no state is shared between callers. The overloads differ only in which of corner radius, fill
 * colour, stroke and gradient they set. Radii and stroke widths are passed straight to
 * GradientDrawable, which treats them as pixels.
 */
package com.edu.suda.tec.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeUtils {
    /**
     * 单色矩形背景
     *
     * @param fillColor 颜色
     */
    public static final Drawable getShapeDrawable(int fillColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(fillColor);
        return gradientDrawable;
    }
    /**
     *
     * @param fillColor 矩形颜色
     * @param topLeftRadius 左上角半径
     * @param topRightRadius 右上角半径
     * @param bottomRightRadius 右下角半径
     * @param bottomLeftRadius 左下角半径
     */
    public static final Drawable getShapeDrawable(int fillColor, int topLeftRadius,
                                                  int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // setCornerRadii takes eight values, an x and a y radius for each corner, clockwise from
        // top-left. Each radius is written twice so every corner is circular. For example, (8, 0,
        // 0, 8) rounds only the two left corners.
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return gradientDrawable;
    }
    /**
     *
     * @param fillColor 颜色
     * @param width 轮廓线的宽度
     * @param strokeColor 轮廓线的颜色
     */
    public static final Drawable getShapeDrawable(int fillColor, int radius, int width, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(width, strokeColor);
        return gradientDrawable;
    }

    /**
     * 单色矩形线框
     *
     * @param width 宽
     * @param color 颜色
     */
    public static final Drawable getShapeDrawable(int radius, int width, int color) {
        // No setColor call is made here, so the interior has no fill and only the outline is
        // drawn.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(width, color);
        return gradientDrawable;
    }

    /**
     * 渐变色矩形背景
     *
     * @param orientation orientation方向
     * @param colors      使用渐变数组
     */
    public static final Drawable getShapeDrawable(GradientDrawable.Orientation orientation, final int[] colors, int radius) {
        // The colours run along the given orientation. For example, TOP_BOTTOM with {red, blue}
        // fades from red at the top to blue at the bottom.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 渐变矩形带点击效果
     *
     * @param orientation  orientation方向
     * @param colorsNormal 普通状态下颜色
     * @param colorsPress  点击状态下颜色
     * @param radius       弧度
     */
    public static final Drawable getStateShapeDrawable(GradientDrawable.Orientation orientation,
                                                       final int[] colorsNormal, final int[] colorsPress, int radius) {
        GradientDrawable gradientDrawableNormal = new GradientDrawable(orientation, colorsNormal);
        gradientDrawableNormal.setCornerRadius(radius);
        GradientDrawable gradientDrawablePress = new GradientDrawable(orientation, colorsPress);
        gradientDrawablePress.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, and the empty set added
        // next matches every state. The pressed entry must therefore come first; if the order were
        // reversed, the pressed colours would never appear.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
        stateListDrawable.addState(new int[]{}, gradientDrawableNormal);
        return stateListDrawable;
    }
}
