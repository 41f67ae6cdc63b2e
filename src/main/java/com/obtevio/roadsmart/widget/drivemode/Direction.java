/*
 * Image arrow that turns to a given angle by the shorter way round and switches between active and
 * inactive images. makeRotationTo normalises the target into 0 to 360 and takes the current angle
 * from the animator or the view. It then picks whichever of the clockwise or counter-clockwise
 * steps is smaller and animates rotation over a time proportional to that step. setMoving swaps
 * the image and, on stopping, rotates the arrow back to 0.
 */
package com.obtevio.roadsmart.widget.drivemode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.utils.Logger;

public class Direction extends ImageView {

    private static final String TAG = Direction.class.getSimpleName();

    /**
     * A full 360-degree turn takes this long, and smaller turns take a proportional share.
     */
    private static final long FULL_ROTATION_DURATION_MS = 10 * 1000;

    private boolean mIsMoving;
    private ObjectAnimator mObjectAnimator;

    public Direction(Context context) {
        super(context);
    }

    public Direction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Direction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first call with false is ignored, since mIsMoving starts false. Stopping also turns the
     * arrow back to 0, ending a turn still under way so that the reset is not skipped.
     */
    void setMoving(boolean isMoving) {
        //ignore a repeated state
        if (mIsMoving == isMoving)
            return;

        setImageResource(isMoving ? R.drawable.rijmodus_direction_indicator_active : R.drawable.rijmodus_direction_indicator_inactive);

        if (!isMoving) {
            if (mObjectAnimator != null)
                mObjectAnimator.cancel();
            makeRotationTo(0);
        }

        mIsMoving = isMoving;
    }

    public void makeRotationTo(float degree) {
        float targetDegree = (degree > 360 || degree < -360) ? degree % 360 : degree;

        if (targetDegree < 0)
            targetDegree += 360f;

        Logger.i(TAG, "targetDegree: " + targetDegree);
        // 'mObjectAnimator' is running && animation was almost finished
        if (mObjectAnimator != null && mObjectAnimator.isRunning() && mObjectAnimator.getAnimatedFraction() >= 0.6f)
            return;

        // The animator's last animated value is the start angle, so a new turn continues from
        // where the previous one stopped.
        float oldValue = (mObjectAnimator == null) ? getRotation() : (float) mObjectAnimator.getAnimatedValue();
        // Turns add up past 360 (or below -360); the comparison with the target needs 0..360.
        oldValue %= 360;
        if (oldValue < 0)
            oldValue += 360f;

        float rotationDegreeCW, rotationDegreeCCW;
        // Turning from 350 to 10, the counter-clockwise step is -340 and the clockwise step is 20.
        // The arrow therefore turns 20 degrees clockwise, taking 10000 * 20 / 360, about 556 ms.
        if (targetDegree > oldValue) {
            rotationDegreeCW = targetDegree - oldValue;
            rotationDegreeCCW = rotationDegreeCW - 360;
        } else {
            rotationDegreeCCW = targetDegree - oldValue;
            rotationDegreeCW = rotationDegreeCCW + 360;
        }

        float finalRotation = (Math.abs(rotationDegreeCW) < Math.abs(rotationDegreeCCW)) ? rotationDegreeCW : rotationDegreeCCW;

        Logger.v(TAG, "CW: " + rotationDegreeCW + "; CCW: " + rotationDegreeCCW + "; Target: " + finalRotation);

        int duration = Math.abs(Math.round(((FULL_ROTATION_DURATION_MS * finalRotation) / 360f)));

        // The end value is the old angle plus the step, so 350 to 370 rather than the normalised
        // target; the next call folds 370 back to 10.
        mObjectAnimator = ObjectAnimator.ofFloat(this, "rotation", oldValue, finalRotation + oldValue);
        // The interpolator swings slightly past the end angle before settling on it.
        mObjectAnimator.setInterpolator(new OvershootInterpolator());
        mObjectAnimator.setDuration(duration);
        mObjectAnimator.start();
    }
}
