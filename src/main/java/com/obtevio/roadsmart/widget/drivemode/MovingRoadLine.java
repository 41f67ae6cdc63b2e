/*
 * Draws an animated road: a white oval filling the padded area, with a transparent trapezium cut
 * down its middle and white gaps sliding downward across it. onSizeChanged derives all geometry
 * from the size, and onDraw relies on it having run. That geometry is the arc angles, the strip
 * borders where gap edges switch from straight lines to the oval's curve, and linear functions
 * giving line and gap heights by y. onDraw paints a cached background bitmap, then walks the gaps
 * from mVerticalShift downward. While moving, each frame requests the next and posts mUpdater, and
 * the shift wraps to 0 after one line-plus-gap period.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtevio.roadsmart.utils.Logger;

public class MovingRoadLine extends View{

    private static final String TAG = "MovingRoadLine";

    // gap and line heights, in dp
    private static final int MIN_GAP_HEIGHT = 3;
    private static final int MAX_GAP_HEIGHT = 14;

    private static final int MIN_LINE_HEIGHT = 8;
    private static final int MAX_LINE_HEIGHT = 15;

    private static final int ROAD_LINE_TOP_WIDTH = 15;
    private static final int ROAD_LINE_BOTTOM_WIDTH = 35;

    private static final int REFRESH_TIME = 10;

    /**
     * dp by which gaps reach past the road edges into the white oval; the bottom arc uses twice
     * this.
     */
    private static final int DELTA_OVERLAP = 5;

    private Paint mPaint;
    private Paint mErasePaint;

    private Bitmap mBackgroundBitmap;

    private float mAnimationEndShift; // roadLineHeight + gapHeight for internal use



    private RectF mDrawingRect;

    /**
     * Offset in px of the first gap's bottom; mUpdater adds 0.5 and onDraw wraps it to 0 at
     * mAnimationEndShift.
     */
    private float mVerticalShift = 0;

    private float mTopStripBorder; // y below which gaps no longer touch the top arc
    private float mBottomStripBorder; // y above which gaps no longer touch the bottom arc

    private float mStartAngleTop; // top arc start angle for top trapeziums
    private float mSweepAngleTop;
    private float mStartAngleBottom; // bottom arc start angle for bottom trapeziums
    private float mSweepAngleBottom;

    private float mDensity;

    private boolean mIsMoving;

    // points for finding roadLineHeight and gapHeight;
    private PointF mLineHeightBottomFunctionPoint1;
    private PointF mLineHeightBottomFunctionPoint2;
    private PointF mLineHeightTopFunctionPoint1;
    private PointF mLineHeightTopFunctionPoint2;
    private PointF mGapHeightBottomFunctionPoint1;
    private PointF mGapHeightBottomFunctionPoint2;
    private PointF mGapHeightTopFunctionPoint1;
    private PointF mGapHeightTopFunctionPoint2;

    static {
        Logger.LController.setTagEnabled(TAG, false);
    }

    public MovingRoadLine(Context context){
        this(context, null);
    }

    public MovingRoadLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovingRoadLine(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only moves the shift; the frame already requested by onDraw's invalidate draws it.
     */
    private Runnable mUpdater = new Runnable() {

        @Override
        public void run() {
            mVerticalShift += 0.5;

        }
    };

    private void init(){
        assert getContext() != null;
        mDensity = getContext().getResources().getDisplayMetrics().density;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        // CLEAR makes drawn pixels transparent, so this paint cuts holes in the bitmap.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDrawingRect = new RectF();
        mDrawingRect.left = getPaddingLeft();
        mDrawingRect.right = w - getPaddingRight();
        mDrawingRect.top = getPaddingTop();
        mDrawingRect.bottom = h - getPaddingBottom();
        // The background bitmap has the old size; the next draw builds it again.
        mBackgroundBitmap = null;

        // Arc angles come first because findStripBorders reads the sweep angles.
        findTopArcAngles();
        findBottomArcAngles();

        findStripBorders();

        // points of the linear height functions:
        mLineHeightBottomFunctionPoint1 = new PointF(MIN_LINE_HEIGHT * mDensity, MIN_GAP_HEIGHT * mDensity);
        // Points are (height, y): getX takes y and returns the height, so heights change linearly
        // with y. Lines grow from 8dp at y = 3dp to 15dp at 14dp above the bottom; gaps grow from
        // 3dp at y = 0 to 14dp at the bottom.
        mLineHeightBottomFunctionPoint2 = new PointF(MAX_LINE_HEIGHT * mDensity, mDrawingRect.bottom - MAX_GAP_HEIGHT * mDensity);

        // topFromBottom moves each point up by its own height, giving functions keyed by a
        // segment's top y instead of its bottom.
        mLineHeightTopFunctionPoint1 = topFromBottom(mLineHeightBottomFunctionPoint1);
        mLineHeightTopFunctionPoint2 = topFromBottom(mLineHeightBottomFunctionPoint2);

        mGapHeightBottomFunctionPoint1 = new PointF(MIN_GAP_HEIGHT * mDensity, 0);
        mGapHeightBottomFunctionPoint2 = new PointF(MAX_GAP_HEIGHT * mDensity, mDrawingRect.bottom);

        mGapHeightTopFunctionPoint1 = topFromBottom(mGapHeightBottomFunctionPoint1);
        mGapHeightTopFunctionPoint2 = topFromBottom(mGapHeightBottomFunctionPoint2);

        // One period is the line starting at y = 0 plus the gap after it. With density 2 and a
        // 200px rect without padding, that is 16.92 + 8.83, so the shift wraps near 25.75px.
        mAnimationEndShift = lineHeightFromTop(0);
        mAnimationEndShift += gapHeightFromTop(mAnimationEndShift);
    }

    private PointF topFromBottom(PointF bottomFunctionPoint) {
        return new PointF(bottomFunctionPoint.x, bottomFunctionPoint.y - bottomFunctionPoint.x);
    }


    // gap height for a given top y
    private float gapHeightFromTop(float top) {
        return getX(top, mGapHeightTopFunctionPoint1, mGapHeightTopFunctionPoint2);
    }

    // line height for a given top y
    private float lineHeightFromTop(float top) {
        return getX(top, mLineHeightTopFunctionPoint1, mLineHeightTopFunctionPoint2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
    }

    private void findTopArcAngles() {
        float R = mDrawingRect.height()/2;
        // L is half the top road width plus one overlap; alpha is atan(L / R) in degrees (57.29578
        // = 180/π). With density 2 and height 200, L = 25, R = 100 and alpha ≈ 14.04°. Angles run
        // clockwise from 3 o'clock, so 270 is the top.
        float L = ROAD_LINE_TOP_WIDTH * mDensity/2 + DELTA_OVERLAP * mDensity;
        float alpha = ((Double) Math.atan(L / R)).floatValue() * 57.29578F;
        mStartAngleTop = 270 - alpha;
        mSweepAngleTop = 2 * alpha;
    }

    // R * cos(half sweep angle)
    private void findStripBorders() {
        float R = mDrawingRect.height()/2;
        // With those numbers and no padding the top border is 100 - 100·cos(14.04°) ≈ 3px; the
        // bottom arc (L = 55, alpha ≈ 28.81°) gives ≈ 187.6px.
        mBottomStripBorder = (float) (mDrawingRect.centerY() + R * Math.cos(mSweepAngleBottom / 2 * Math.PI / 180));
        mTopStripBorder = (float) (mDrawingRect.centerY() - R * Math.cos(mSweepAngleTop / 2 * Math.PI / 180));
    }

    private void findBottomArcAngles() {
        float R = mDrawingRect.height()/2;
        // Like the top arc, but centred on 90, the bottom, with twice the overlap past the wider
        // road edge.
        float L = ROAD_LINE_BOTTOM_WIDTH * mDensity/2 + DELTA_OVERLAP * mDensity * 2;
        float alpha = ((Double) Math.atan(L / R)).floatValue() * 57.29578F;
        mStartAngleBottom = 90 - alpha;
        mSweepAngleBottom = 2 * alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawingRect.width() <= 0 || mDrawingRect.height() <= 0) {
            return;
        }
        // At shift mAnimationEndShift the first gap sits where the second sat at shift 0, so
        // wrapping moves the pattern back by exactly one period.
        if (mVerticalShift >= mAnimationEndShift) {
            mVerticalShift = 0;
        }
        drawFrame(canvas);
        // Each moving frame requests the next and schedules one half-pixel step; after
        // setMoving(false) no further step is scheduled.
        if (mIsMoving) {
            invalidate();
            postDelayed(mUpdater, REFRESH_TIME);
        }
    }

    private void drawFrame(Canvas canvas) {
        drawBackgroundFrame(canvas);
        drawRoadGaps(canvas);
    }

    private void drawBackgroundFrame(Canvas canvas) {
        // The bitmap is built once and reused. onDetachedFromWindow recycles it, onSizeChanged drops
        // it, and the next draw rebuilds it.
        if (mBackgroundBitmap == null) {
            mBackgroundBitmap = initBackgroundBitmap();
        }
        canvas.drawBitmap(mBackgroundBitmap, 0, 0, mPaint);
    }

    private Bitmap initBackgroundBitmap() {
        // The whole view, as it is drawn at 0,0 and the oval sits inside the padding.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas ovalCanvas = new Canvas(bitmap);
        ovalCanvas.drawOval(mDrawingRect, mPaint);

        // The road trapezium, top width at the rect's top and bottom width at its bottom, is
        // erased so the road shows as transparent.
        Path roadLine = new Path();
        roadLine.moveTo(mDrawingRect.centerX() - mDensity * ROAD_LINE_TOP_WIDTH/2, mDrawingRect.top);
        roadLine.lineTo(mDrawingRect.centerX() + mDensity * ROAD_LINE_TOP_WIDTH/2, mDrawingRect.top);
        roadLine.lineTo(mDrawingRect.centerX() + mDensity * ROAD_LINE_BOTTOM_WIDTH /2 , mDrawingRect.bottom);
        roadLine.lineTo(mDrawingRect.centerX() - mDensity * ROAD_LINE_BOTTOM_WIDTH /2 , mDrawingRect.bottom);
        roadLine.close();

        ovalCanvas.drawPath(roadLine, mErasePaint);

        return bitmap;
    }

    private void drawRoadGaps(Canvas canvas) {
        // Gaps are white like the oval, so the transparent stretches left between them are the
        // road's dashes.
        float gapBottom = mVerticalShift;
        while (true) {

            //gap height
            float gapHeight = gapHeightFromBottom(gapBottom);

            //detecting top of this gap
            float gapTop = gapBottom - gapHeight;

            //detecting last visible layer
            if (gapTop > mBottomStripBorder) {
                // Every later gap starts lower still, so the first gap below the bottom strip
                // border ends the walk.
                break;
            }

            Path gapPath = gapPath(gapTop, gapBottom);

            canvas.drawPath(gapPath, mPaint);

            // The line starts at this gap's bottom and the next gap at the line's bottom; with the
            // numbers above, gapBottom goes from 0 to about 25.75.
            gapBottom += lineHeightFromTop(gapBottom);
            gapBottom += gapHeightFromTop(gapBottom);
        }
    }

    private Path gapPath(float gapTop, float gapBottom) {
        Path stripPath = new Path();

        //forming gap top curve if exist, or it's border line section if needed
        if (gapTop <= mTopStripBorder) {
            // Near the top the upper edge follows the oval; forceMoveTo starts a new contour at
            // the arc's left end.
            stripPath.arcTo(mDrawingRect, mStartAngleTop, mSweepAngleTop, true);
        } else {
            stripPath.moveTo(getPointXFromLeftLine(gapTop), gapTop);
            stripPath.lineTo(getPointXFromRightLine(gapTop), gapTop);
        }

        //forming gap bottom curve if exist, or it's border line section
        if (gapBottom >= mBottomStripBorder) {
            // This arc runs clockwise from bottom right to bottom left, and arcTo joins it to the
            // current point, so the path goes round once; filling closes it.
            stripPath.arcTo(mDrawingRect, mStartAngleBottom, mSweepAngleBottom);
        } else {
            stripPath.lineTo(getPointXFromRightLine(gapBottom), gapBottom);
            stripPath.lineTo(getPointXFromLeftLine(gapBottom), gapBottom);
        }
        return stripPath;
    }


    // line height for a given bottom y
    private float lineHeightFromBottom(float bottom) {
        return getX(bottom, mLineHeightBottomFunctionPoint1, mLineHeightBottomFunctionPoint2);
    }

    // gap height for a given bottom y
    private float gapHeightFromBottom(float bottom) {
        return getX(bottom, mGapHeightBottomFunctionPoint1, mGapHeightBottomFunctionPoint2);
    }

    // x on the left road border at pointY, minus the overlap
    private float getPointXFromLeftLine(float pointY) {
        // At the rect's vertical middle this border lies 12.5dp left of centre, or 17.5dp with the
        // overlap.
        PointF start = new PointF(mDrawingRect.centerX() - ROAD_LINE_TOP_WIDTH * mDensity/2, mDrawingRect.top);
        PointF end = new PointF(mDrawingRect.centerX() - ROAD_LINE_BOTTOM_WIDTH * mDensity/2, mDrawingRect.bottom);
        float leftLineX = getX(pointY, start, end);
        return leftLineX - DELTA_OVERLAP * mDensity;
    }

    // x on the right road border at pointY, plus the overlap
    private float getPointXFromRightLine(float pointY) {
        PointF start = new PointF(mDrawingRect.centerX() + ROAD_LINE_TOP_WIDTH * mDensity/2, mDrawingRect.top);
        PointF end = new PointF(mDrawingRect.centerX() + ROAD_LINE_BOTTOM_WIDTH * mDensity/2, mDrawingRect.bottom);
        float rightLineX = getX(pointY, start, end);
        return rightLineX + DELTA_OVERLAP * mDensity;
    }

    // x at the given y on the line through two points
    private float getX(float y, PointF linePoint1, PointF linePoint2) {
        // With gap bottom points (6, 0) and (28, 200), y = 100 gives 6 + 100·22/200 = 17.
        float x = (y - linePoint1.y) * (linePoint2.x - linePoint1.x)/(linePoint2.y - linePoint1.y) + linePoint1.x;
        Logger.i(TAG, "Got line's point: ["+((int) x) + " : "+((int) y)+"]");
        return x;
    }

    /**
     * Only starting needs invalidate, to begin onDraw's frame chain; stopping leaves it to onDraw,
     * which checks the flag.
     */
    public void setMoving(boolean isMoving) {
        mIsMoving = isMoving;
        if (mIsMoving) {
            invalidate();
        }
    }

}
