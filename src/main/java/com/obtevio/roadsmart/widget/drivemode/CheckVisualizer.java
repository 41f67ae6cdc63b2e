/*
 * Drive events set the state that onDraw reads. Reaching a check supplies the empty and full image
 * resource ids, moving around it updates a fill fraction and a distance label, a section fills the
 * image completely, and abandoning the check stops drawing. Each draw rebuilds both images at the
 * view's padded size with the label stamped on, then paints the full image below a split line and
 * the empty image above it.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.obtevio.roadsmart.data.GeneralCheck;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.listener.DriveListener;

/**
 * Fills the check image from the bottom as the user approaches the check and draws the distance label on it.
 */
public class CheckVisualizer extends View implements DriveListener {

    /**
     * The label baseline sits this percentage of the bitmap height above its bottom, so for a 200
     * px tall bitmap it lands at y = 174.
     */
    private static final float TEXT_BOTTOM_MARGIN_PER_CENT = 13f;

    /**
     * Text size in density-independent units; init multiplies it by screen density, so 14 becomes
     * 28 px at density 2.
     */
    private static final float TEXT_SIZE = 14f;

    private Paint mBitmapPaint;
    /**
     * Share of the image drawn full, counted from the bottom and valid from 0 to 1. A negative
     * value draws nothing, and a value above 1 makes onDraw throw.
     */
    private float mFillPercent;

    private Rect mCroppedRect;
    private RectF mDrawingRect;

    private Paint mTextPaint;
    private Paint mErasePaint;
    private String mLabel = "";
    private Bitmap mImageDefault;
    private Bitmap mImageSelected;
    private int mFullBitmapResId;
    private int mEmptyResId;

    /**
     * Distance to the check at the first update after reaching or abandoning it. A value of 0
     * means it has not been taken yet; it is the denominator of the fill fraction.
     */
    private float original;

    /**
     * Set when a check is abandoned, so onDraw paints nothing until the next check is reached or a
     * section is entered.
     */
    private boolean clearCanvas;

    public CheckVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CheckVisualizer(Context context) {
        this(context, null);
    }

    public CheckVisualizer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);

        Resources resources = getResources();
        assert resources != null;
        final float density = resources.getDisplayMetrics().density;

        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // CLEAR mode makes text drawn with this paint erase pixels to transparent instead of
        // colouring them.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setTextSize((int) (TEXT_SIZE * density));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize((int) (TEXT_SIZE * density));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The drawing area is the view minus its padding; onDraw and the bitmap scaling both use
        // it.
        mDrawingRect = new RectF();
        mDrawingRect.left = getPaddingLeft();
        mDrawingRect.right = w - getPaddingRight();
        mDrawingRect.top = getPaddingTop();
        mDrawingRect.bottom = h - getPaddingBottom();

        mCroppedRect = new Rect();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are recycled to free their pixel memory when the view leaves the window;
        // initBitmaps recreates them on the next draw.
        if (mImageDefault != null) {
            mImageDefault.recycle();
            mImageDefault = null;
        }

        if (mImageSelected != null) {
            mImageSelected.recycle();
            mImageSelected = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //wait if resources were not initialized
        if (resNotReady())
            return;

        // Both bitmaps are rebuilt on every draw, so a changed label or resource id shows up on
        // the next invalidate.
        initBitmaps();

        if (clearCanvas || mFillPercent < 0) {
            return;
        }

        if (mFillPercent < 0 || mFillPercent > 1)
            throw new IllegalStateException("mFillPercent == " + mFillPercent);

        if (mFillPercent == 0) {
            //full empty bitmap
            canvas.drawBitmap(mImageDefault, null, mDrawingRect, mBitmapPaint);
        } else if (mFillPercent == 1) {
            canvas.drawBitmap(mImageSelected, null, mDrawingRect, mBitmapPaint);
        } else {
            //draw selected bitmap from bottom line to initial
            float fillHeight = mFillPercent * mDrawingRect.height();
            //which line to split
            int splitLinePosition = Math.round(mDrawingRect.bottom - fillHeight);

            // Take an area spanning 0 to 100 vertically with a fill of 0.75. fillHeight is 75 and
            // the split lands at 25, so rows 25 to 100 come from the full image and rows 0 to 25
            // from the empty one. Source and destination are the same rectangle, so each part
            // stays where it sits in the bitmap.
            mCroppedRect.right = (int) mDrawingRect.right;
            mCroppedRect.left = (int) mDrawingRect.left;
            mCroppedRect.bottom = (int) mDrawingRect.bottom;
            mCroppedRect.top = splitLinePosition;

            canvas.drawBitmap(mImageSelected, mCroppedRect, mCroppedRect, mBitmapPaint);


            mCroppedRect.bottom = splitLinePosition;
            mCroppedRect.top = (int) mDrawingRect.top;

            //draw empty bitmap from last splitted line to topLine;
            canvas.drawBitmap(mImageDefault, mCroppedRect, mCroppedRect, mBitmapPaint);
        }
    }

    private boolean resNotReady() {
        // Resource ids become positive once a check has been reached. Until then, or while the
        // view has no area, nothing is drawn.
        return mDrawingRect.width() <= 0 ||
                mDrawingRect.height() <= 0 ||
                mEmptyResId <= 0 || mFullBitmapResId <= 0;
    }

    private void initBitmaps() {
        if (mEmptyResId == 0 || mFullBitmapResId == 0)
            return;

        if (mImageDefault != null)
            mImageDefault.recycle();

        if (mImageSelected != null)
            mImageSelected.recycle();

        // The empty image gets the label in white. The full image gets the label erased, so the
        // label shows through as transparent.
        mImageDefault = createScaledBitmap(mEmptyResId);
        mImageDefault = drawTextToBitmap(mImageDefault, mLabel, false);

        mImageSelected = createScaledBitmap(mFullBitmapResId);
        mImageSelected = drawTextToBitmap(mImageSelected, mLabel, true);
    }

    private Bitmap createScaledBitmap(int bitmapResId) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), bitmapResId);
        // Scaling to the padded drawing size lets onDraw crop both images with the same rectangle;
        // the decoded original is recycled once it is scaled.
        Bitmap img = Bitmap.createScaledBitmap(bmp, (int) mDrawingRect.width(), (int) mDrawingRect.height(), true);

        bmp.recycle();
        return img;
    }

    public Bitmap drawTextToBitmap(Bitmap src, String gText, boolean isTransparent) {
        Bitmap.Config bitmapConfig = src.getConfig();
        //fall back to ARGB_8888 if the source config is unknown
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        Bitmap bitmap = src.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        Rect bounds = new Rect();
        ((isTransparent) ? mErasePaint : mTextPaint).getTextBounds(gText, 0, gText.length(), bounds);

        // x centres the text's measured width horizontally.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (int) (bitmap.getHeight() - bitmap.getHeight() * TEXT_BOTTOM_MARGIN_PER_CENT / 100);
        canvas.drawText(gText, x, y, (isTransparent) ? mErasePaint : mTextPaint);

        // src is recycled here, so callers must use only the returned bitmap from now on, as
        // initBitmaps does by reassigning its fields.
        src.recycle();

        return bitmap;
    }

    @Override
    public void onUserMovedAroundCheck(Location userLocation, GeneralCheck closest, int radius) {
        // The first distance after a reset becomes the baseline, so the fill starts at 0 and grows
        // as the user closes in. For example, a baseline of 200 and a current distance of 50 give
        // 1 - 0.25 = 0.75.
        if(original == 0) {
            original = (float) DistanceCalc.calc(userLocation.getLatitude(), userLocation.getLongitude(),
                    closest.getCoordinate().latitude, closest.getCoordinate().longitude);
        }
        // A radius of 0 leaves the fill and label untouched, though the baseline above is still
        // taken.
        if(radius != 0) {
            final float current = (float) DistanceCalc.calc(userLocation.getLatitude(), userLocation.getLongitude(),
                    closest.getCoordinate().latitude, closest.getCoordinate().longitude);
            mFillPercent = 1 - (current / original);
            // The label is the meter distance truncated toward zero, so 48.9 becomes "48m".
            mLabel = (int) DistanceCalc.calcMeters(userLocation.getLatitude(), userLocation.getLongitude(),
                    closest.getCoordinate().latitude, closest.getCoordinate().longitude) + "m";
            invalidate();
        }
    }

    @Override
    public void onUserMovedInSection(Location userLocation, GeneralCheck sectionCheck) {
        // Inside a section the full image is shown with no label.
        mFillPercent = 1;
        mLabel = "";
        clearCanvas = false;
        invalidate();
    }

    @Override
    public void onNoChecks(Location userLocation) {
    }

    @Override
    public void onCheckAbandoned() {
        // Resetting the baseline lets the next check measure its own starting distance.
        original = 0;
        clearCanvas = true;
        mImageDefault = null;
        mImageSelected = null;
        invalidate();
    }

    @Override
    public void onCheckReached(Location userLocation, GeneralCheck closest, int radius) {
        // These ids select the images that onDraw uses, and resNotReady passes once both are
        // positive.
        mEmptyResId = closest.getEmpty();
        mFullBitmapResId = closest.getFull();
        original = 0;
        clearCanvas = false;
        invalidate();

    }
}
