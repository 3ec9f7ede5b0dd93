/*
 * Draws a rounded vertical bar whose white part rises from the bottom in proportion to progress
 * over max, with an icon near the bottom chosen by whether progress is above 0. Finger moves set
 * progress from the finger's height and report it through OnTouchViewSeekBar, which also hears
 * presses and releases; setProgress sets the value with no callback.
 */
package com.melnerix.notificationios.alert.ultilty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnerix.notificationios.alert.R;

/**
 * A vertical drag slider. Its range is 0..100 for the light type and 0..the music stream's
 * maximum for the sound type; the finger's height sets the value.
 */
public class myMelnerix_CustomLightSound extends View {
    private final int max;
    private int progress;
    private Bitmap bmEmpty, bmFull;
    private OnTouchViewSeekBar onTouchViewSeekBar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchViewSeekBar {
        void touchDown(myMelnerix_CustomLightSound v);

        void touchMove(myMelnerix_CustomLightSound v, int value);

        void touchUp(myMelnerix_CustomLightSound v);
    }

    public myMelnerix_CustomLightSound(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myMelnerix_CustomLightSound);
        // Only the value 1 selects the sound range; 0, any other value or no attribute gives
        // 0..100.
        boolean sound = a.getInt(R.styleable.myMelnerix_CustomLightSound_lightSoundType, 0) == 1;
        a.recycle();
        max = sound ? ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
    }

    /**
     * bmEmpty shows at 0, bmFull above it.
     */
    public void setBmImage(Bitmap bmEmpty, Bitmap bmFull) {
        this.bmEmpty = bmEmpty;
        this.bmFull = bmFull;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped, so 150 with max 100 becomes 100.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setOnTouchViewSeekBar(OnTouchViewSeekBar onTouchViewSeekBar) {
        this.onTouchViewSeekBar = onTouchViewSeekBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), radius = w / 4;
        paint.setColor(0x66000000);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // Fill top is h - h*progress/max: with h = 400, progress 25 and max 100 it is 300, filling
        // the bottom quarter.
        canvas.drawRoundRect(new RectF(0, h - h * progress / max, w, h), radius, radius, paint);
        Bitmap icon = progress > 0 ? bmFull : bmEmpty;
        if (icon != null) {
            float size = w / 2;
            // A square of half the width, centred across: w = 80 puts it at x 20..60 and y
            // h-60..h-20.
            canvas.drawBitmap(icon, null, new RectF(w / 4, h - size * 1.5f, w / 4 + size, h - size / 2), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is 0, which the value formula below divides by.
        if (getHeight() == 0) {
            return false;
        }
        // Height 400, finger at y 100, max 100 gives (400 - 100) * 100 / 400 = 75; a finger above
        // or below the view clamps to max or 0.
        int value = Math.max(0, Math.min(max, Math.round((getHeight() - event.getY()) * max / getHeight())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press alone does not change progress; only moves do.
                if (onTouchViewSeekBar != null) onTouchViewSeekBar.touchDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(value);
                if (onTouchViewSeekBar != null) onTouchViewSeekBar.touchMove(this, value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchViewSeekBar != null) onTouchViewSeekBar.touchUp(this);
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
