package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Stand-in for shts' StoriesProgressView (com.github.shts:StoriesProgressView, served from JitPack only): a row
 * of one bar per story. The current bar fills over the story duration; when it is full the listener hears
 * onNext and the next bar starts, or onComplete after the last one. skip() ends the current story at once,
 * reverse() starts the one before it again (onPrev), pause() and resume() hold and continue the current bar.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    /**
     * Bars move in 50 ms steps counted by a posted Runnable rather than by the library's smooth
     * animation. With the default 5000 ms, a bar gains 10 of its 1000 per step.
     */
    private static final long TICK = 50;
    private static final int MAX = 1000;

    private final ArrayList<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener listener;
    private long duration = 5000;
    private long elapsed;
    private int current = -1;
    private boolean paused, complete;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += TICK;
            bars.get(current).setProgress((int) Math.min(MAX, elapsed * MAX / duration));
            if (elapsed >= duration) {
                finishCurrent();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void setStoriesCount(int count) {
        handler.removeCallbacks(tick);
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            // Uses platform horizontal progress bars, where the library draws its own thin bars.
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
        current = -1;
        complete = false;
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    /** Shows the stories before {@code from} as seen and plays from there. */
    public void startStories(int from) {
        if (from < 0 || from >= bars.size()) return;
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? MAX : 0);
        }
        complete = false;
        start(from);
    }

    public void skip() {
        if (complete || current < 0) return;
        finishCurrent();
    }

    public void reverse() {
        if (complete || current < 0) return;
        bars.get(current).setProgress(0);
        if (listener != null) listener.onPrev();
        start(Math.max(current - 1, 0));
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        if (!complete && current >= 0) handler.postDelayed(tick, TICK);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        listener = null;
    }

    private void start(int index) {
        handler.removeCallbacks(tick);
        current = index;
        elapsed = 0;
        bars.get(index).setProgress(0);
        if (!paused) handler.postDelayed(tick, TICK);
    }

    private void finishCurrent() {
        handler.removeCallbacks(tick);
        bars.get(current).setProgress(MAX);
        if (current + 1 < bars.size()) {
            if (listener != null) listener.onNext();
            start(current + 1);
        } else {
            complete = true;
            if (listener != null) listener.onComplete();
        }
    }
}
