/*
 * A horizontal row of pieces that fill in turn over a set total time, acting as a segmented timer
 * bar. The constructor reads the piece count, a margin fraction, the total duration and a maximum
 * width from attributes and inflates one piece layout per count; a one-time pre-draw listener then
 * gives every piece an equal share of width with margins. start empties every piece and runs one
 * animator set per piece: the piece's inner part fades and scales in, then the whole piece pulses
 * wider and back, and the pulse's start launches the next piece's set. mAnimation holds only the
 * set most recently started, and the finished listener is called when the last piece's set ends
 * without a cancel.
 */
package com.obtevio.roadsmart.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obtevio.roadsmart.R;

public class TimerView extends LinearLayout {

private static final String LOG_TAG = TimerView.class.getSimpleName();

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        // With no piecesCount attribute the default -1 makes the loop below add no pieces.
        mPiecesCount = a.getInt(R.styleable.TimerView_piecesCount, -1);
        // With base and parent base of 1, a value such as 20% is read as 0.2; the default is 0.
        mMarginPercent = a.getFraction(R.styleable.TimerView_pieceMarginPercent, 1, 1, 0f);
        mPieceFillingDuration = a.getInt(R.styleable.TimerView_fillDuration, -1);
        // Without timerMaxWidth the width is effectively unlimited.
        mMaxWidth = a.getDimensionPixelSize(R.styleable.TimerView_timerMaxWidth, Integer.MAX_VALUE);
        a.recycle();
        // fillDuration is required: its -1 default, which also applies when attrs is null as from
        // the one-argument constructor, makes this throw, while 0 is accepted.
        if (mPieceFillingDuration < 0) {
            throw new IllegalStateException("ProgressView should be initialized with integer duration in ms >= 0");
        }
        for (int i = 0; i < mPiecesCount; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_progress_piece, this);
        }

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removed first so the sizing runs only before the first draw, not on every frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                int w = getWidth();
                int contentWidth = w - getPaddingLeft() - getPaddingRight();
                // leave room so a piece scaled by (1 + margin percent) does not overlap its neighbours
                int marginSize = (int) (mMarginPercent * contentWidth / (mPiecesCount * 2 * (mMarginPercent + 1)));
                // Example: contentWidth 600, 5 pieces and margin 0.2 give (int)(0.2 × 600 / (5 × 2
                // × 1.2)) = (int)(120 / 12) = 10 px on each side of every piece.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Width 0 with weight 1 splits the remaining width equally among the pieces.
                    LinearLayout.LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                    p.setMargins(marginSize, 0, marginSize, 0);
                    child.setLayoutParams(p);
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context) {
        this(context, null);
    }

    // The maximum width, in pixels
    private int mMaxWidth = Integer.MAX_VALUE;

    /**
     * Caps the offered width at mMaxWidth while keeping the parent's measure mode; e.g. 1080 px
     * offered with a 600 px cap is measured as 600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        /*
		* variable to hold the new, bounded width
		*/
        int width = widthSize;

        /*
		* apply the bounded width if and only if it's less than widthSize
		*/
        if (mMaxWidth > 0 && mMaxWidth < widthSize) {
            width = mMaxWidth;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Number of inflated pieces, fixed at construction; growPiece divides the total duration by
     * it.
     */
    private final int mPiecesCount;

    /**
     * Fraction used both to size the gaps between pieces and as the extra horizontal scale of each
     * piece's pulse.
     */
    private final float mMarginPercent;

    /**
     * Total fill time in milliseconds across all pieces, not per piece.
     */
    private int mPieceFillingDuration;

    public long getPieceFillingDuration() {
        return mPieceFillingDuration;
    }

    public void setPieceFillingDuration(int pieceFillingDuration) {
        mPieceFillingDuration = pieceFillingDuration;
    }

    /**
     * Set for the piece currently being started; replaced on each growPiece call, so earlier sets
     * are no longer referenced here.
     */
    private AnimatorSet mAnimation;

    /**
     * Throws IllegalArgumentException from growPiece when there are no pieces.
     */
    public void start() {
        emptify();
        growPiece(0);
    }

    public void emptify() {
        reset(false);
    }

    public void fill() {
        reset(true);
    }

    /**
     * Cancels the stored set, then sets the inner piece_to_grow view of every child fully shown
     * (scale and alpha 1) or fully hidden (0); each child must contain that id.
     */
    private void reset(boolean filled) {
        stopAnimation();

        for (int i = 0; i < getChildCount(); i++) {
            View viewInTimer = getChildAt(i);
            View timerViewToFill = viewInTimer.findViewById(R.id.piece_to_grow);
            if (filled) {
                timerViewToFill.setScaleX(1f);
                timerViewToFill.setAlpha(1f);
            } else {
                timerViewToFill.setScaleX(0f);
                timerViewToFill.setAlpha(0f);
            }
        }

    }

    private void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching so no animation keeps running on a view that has left the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void growPiece(final int toGrowIndex) {
        // Valid indices run from 0 to the child count minus one.
        if (toGrowIndex < 0 || toGrowIndex >= getChildCount()) {
            throw new IllegalArgumentException("toGrowIndex was " + toGrowIndex + " and not expected.");
        }
        final ViewGroup pieceToGrow = (ViewGroup) getChildAt(toGrowIndex);
        View partToGrow = pieceToGrow.findViewById(R.id.piece_to_grow);

        ObjectAnimator fillGrowAnimator = ObjectAnimator.ofPropertyValuesHolder(
                partToGrow,
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f)
        );

        // Integer division per piece: 3000 ms over 4 pieces gives 750 ms, and 1000 ms over 3 gives
        // 333 ms.
        fillGrowAnimator.setDuration(mPieceFillingDuration / mPiecesCount);

        // The pulse scales the whole piece to 1 + margin, e.g. 1.2, and REVERSE with one repeat
        // brings it back to 1; it uses the default animator duration, as none is set.
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofFloat(pieceToGrow, "scaleX", 1f + mMarginPercent);
        shrinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shrinkAnimator.setRepeatCount(1);
        shrinkAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The next piece starts when this pulse starts, so its fill overlaps the pulse;
                // the isRunning check lets the chain move on only while the pulse is actually
                // running.
                boolean isNotCancelled = animation.isRunning();
                if (isNotCancelled) {
                    int nextGrowIndex = toGrowIndex + 1;
                    if (nextGrowIndex < getChildCount()) {
                        growPiece(nextGrowIndex);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // nothing to do here
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Puts the piece back to its normal width if the pulse is stopped midway.
                pieceToGrow.setScaleX(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnimation = new AnimatorSet();
        mAnimation.addListener(new Animator.AnimatorListener() {
            // A set no longer runs when it ends, so a cancel is remembered here.
            private boolean isCancelled;

            @Override
            public void onAnimationStart(Animator animator) {
                // nothing to do here
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                boolean isNotCancelled = !isCancelled;
                // Only the last piece's set reports completion; sets for earlier pieces end
                // silently.
                boolean isLastPiece = toGrowIndex == getChildCount() - 1;
                if (isNotCancelled && isLastPiece && mOnProgressFinishedListener != null) {
                    mOnProgressFinishedListener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // nothing to do here
            }
        });
        // Fill first, then pulse, so the pulse, and with it the next piece, begins only after this
        // piece is full.
        mAnimation.playSequentially(fillGrowAnimator, shrinkAnimator);
        mAnimation.start();
    }

    /**
     * Called at most once per run, when the last piece's set finishes uncancelled.
     */
    public static interface OnProgressFinishedListener {
        void onFinished();
    }

    private OnProgressFinishedListener mOnProgressFinishedListener;

    /**
     * May be null, in which case completion is not reported.
     */
    public void setOnProgressFinishedListener(OnProgressFinishedListener onProgressFinishedListener) {
        mOnProgressFinishedListener = onProgressFinishedListener;
    }
}
