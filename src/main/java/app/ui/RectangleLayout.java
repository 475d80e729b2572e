/*
 * A RelativeLayout whose height is computed from its measured width and a width-to-height ratio
 * read from XML attributes. onMeasure then forces that height exactly.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tc.farm.R;

public class RectangleLayout extends RelativeLayout {

	private int heightRatio;
	private int widthRatio;

	public RectangleLayout(Context context) {
		super(context);
	}

	public RectangleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both ratios default to 0 when the attribute is absent. Only this two-argument
		// constructor reads them.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.rectangleLayout);
		widthRatio = ta.getInt(R.styleable.rectangleLayout_ratioWidth, 0);
		heightRatio = ta.getInt(R.styleable.rectangleLayout_ratioHeight, 0);
		ta.recycle();
	}

	public RectangleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the height follows the width, scaled by heightRatio / widthRatio
		int width = MeasureSpec.getSize(widthMeasureSpec);// px
		// A zero widthRatio is treated as 1 and written back, so the division has a non-zero
		// divisor. Integer division truncates: width 300px with ratio 4:3 gives 300*3/4 = 225.
		int ratio = widthRatio == 0 ? 1 : widthRatio;
		widthRatio = ratio;
		int height = width * heightRatio / ratio;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
