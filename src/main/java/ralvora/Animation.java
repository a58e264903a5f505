package ralvora;

import java.awt.Image;

/** Frames shown one after another, each for speed calls of nextFrame(). */
public final class Animation {

    public Image[] frames;
    public int frame;
    public int m_length;
    private final int speed;
    private final PlayMode mode;
    private int ticks;

    public Animation(Image[] frames, int speed, PlayMode mode) {
        this.frames = frames;
        this.m_length = frames.length;
        this.speed = speed;
        this.mode = mode;
    }

    /** a copy that starts from the first frame */
    public Animation(Animation animation) {
        // frame and ticks start again at zero, but the frames array is the same object, not a
        // copy.
        this(animation.frames, animation.speed, animation.mode);
    }

    /** the current frame; moves on every speed calls and, played ONCE, stays on the last */
    public Image nextFrame() {
        Image image = frames[frame];
        // ticks keeps counting on the last frame, which is then returned every call. With speed 2
        // and 8 frames, frame reaches 7 on the 14th call.
        if (++ticks >= speed && frame < m_length - 1) {
            ticks = 0;
            frame++;
        }
        return image;
    }
}
