/*
 * RelativeLayout whose height follows from its width and a ratioWidth to ratioHeight pair read
 * from the rectangleLayout styleable attributes.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tc.farm.R;

public class RatioLayout extends RelativeLayout {
    private int ratioWidth;
    private int ratioHeight;

    public RatioLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the ratio attributes, and a missing attribute defaults to 0.
     */
    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.rectangleLayout);
        ratioWidth = array.getInt(R.styleable.rectangleLayout_ratioWidth, 0);
        ratioHeight = array.getInt(R.styleable.rectangleLayout_ratioHeight, 0);
        array.recycle();
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Height is derived from the measured width and the configured ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A zero ratioWidth becomes 1 so the division cannot fail, and the field keeps that 1. If
        // ratioHeight is also 0, the height comes out as 0.
        if (ratioWidth == 0)
            ratioWidth = 1;
        // Integer division truncates. For example, width 1080 with ratio 16 to 9 gives 1080 * 9 /
        // 16 = 9720 / 16 = 607.
        int height = width * ratioHeight / ratioWidth;
        // The width keeps the parent's mode, while the height is forced to EXACTLY, so children
        // are measured against the computed height whatever the parent's height spec was.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.getMode(widthMeasureSpec)),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
