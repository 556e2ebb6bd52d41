/*
 * onMeasure and onLayout apply the same wrap rule: a child starts a new row when adding the gap
 * and its width would pass the inner width. A row that is still empty always takes its child, so a
 * child wider than the layout sits alone on its row. Children set to GONE are skipped in both
 * passes. onLayout then places each row's children according to the gravity, or spreads them over
 * the leftover width when isFull is set.
 */
package com.abc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.abc.oa.R;

/**
 * Lays its children out in rows, wrapping to a new row when the width runs out (tags of assessment
 * items, of addresses). Attributes: grivate (left, right, center: where a row's children sit),
 * horizontal_Space and vertical_Space (gaps), isFull (stretch each row's children to fill it).
 */
public class WarpLinearLayout extends ViewGroup {

	/**
	 * The integer read from the grivate attribute is compared against these three values, so the
	 * attribute's values must match them.
	 */
	private static final int RIGHT = 0, LEFT = 1, CENTER = 2;

	private int grivate = LEFT;
	/**
	 * The gaps default to 10 raw pixels, not dp, whenever the attributes are left out.
	 */
	private int horizontalSpace = 10;
	private int verticalSpace = 10;
	private boolean isFull = false;

	public WarpLinearLayout(Context context) {
		this(context, null);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout);
		grivate = ta.getInt(R.styleable.WarpLinearLayout_grivate, grivate);
		horizontalSpace = ta.getDimensionPixelSize(R.styleable.WarpLinearLayout_horizontal_Space, horizontalSpace);
		verticalSpace = ta.getDimensionPixelSize(R.styleable.WarpLinearLayout_vertical_Space, verticalSpace);
		isFull = ta.getBoolean(R.styleable.WarpLinearLayout_isFull, isFull);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit, so every child stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int rowWidth = 0, rowHeight = 0, usedWidth = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// measureChild gives each child the parent's specs minus padding. For example, a
			// WRAP_CONTENT child under an AT_MOST 300 width gets at most 300 less the horizontal
			// padding.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Worked example with inner width 300, gap 10 and children 120, 120 and 80: the row
			// grows to 120, then 250, and the third child would make 340, which is over 300, so it
			// wraps. The height becomes the first row's height plus 10 plus the second row's
			// height.
			if (rowWidth > 0 && rowWidth + horizontalSpace + w > maxWidth) {
				height += rowHeight + verticalSpace;
				usedWidth = Math.max(usedWidth, rowWidth);
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? horizontalSpace : 0) + w;
			rowHeight = Math.max(rowHeight, h);
		}
		// Only gaps between rows were added, so the last row adds its height with no trailing
		// vertical gap.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		usedWidth = Math.max(usedWidth, rowWidth) + getPaddingLeft() + getPaddingRight();
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int width = widthMode == MeasureSpec.UNSPECIFIED ? usedWidth
				: widthMode == MeasureSpec.EXACTLY || isFull ? size : Math.min(usedWidth, size);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows are rebuilt from the final width rather than kept from onMeasure. Because the break
		// rule is the same, the rows match the ones measured.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop();
		int start = 0;
		while (start < getChildCount()) {
			// gather one row
			int end = start, rowWidth = 0, rowHeight = 0, count = 0;
			for (; end < getChildCount(); end++) {
				View child = getChildAt(end);
				if (child.getVisibility() == GONE) {
					continue;
				}
				int w = child.getMeasuredWidth();
				if (count > 0 && rowWidth + horizontalSpace + w > maxWidth) {
					break;
				}
				rowWidth += (count > 0 ? horizontalSpace : 0) + w;
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
				count++;
			}
			// Shares the leftover width evenly, so an inner width of 300, a row width of 250 and 2
			// children give each child 25 more. The remainder of the integer division stays at the
			// right edge.
			int extra = count > 0 && isFull ? (maxWidth - rowWidth) / count : 0;
			int left = getPaddingLeft();
			// Gravity only applies without isFull, because a full row has no leftover space. RIGHT
			// shifts the row by the whole leftover, CENTER by half of it, and LEFT by none.
			if (!isFull && grivate == RIGHT) {
				left += maxWidth - rowWidth;
			} else if (!isFull && grivate == CENTER) {
				left += (maxWidth - rowWidth) / 2;
			}
			for (int i = start; i < end; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				int w = child.getMeasuredWidth() + extra;
				child.layout(left, top, left + w, top + child.getMeasuredHeight());
				left += w + horizontalSpace;
			}
			top += rowHeight + verticalSpace;
			// end always ends up past start, since a GONE child is stepped over and the break
			// needs at least one child already placed. The guard still forces the loop forward, so
			// it can't spin.
			start = end == start ? end + 1 : end;
		}
	}
}
