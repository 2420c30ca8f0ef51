package net.miterix.core.client.fx;

/** A render's time: the seconds it is given, run at its tuned speed from the moment the speed was set. */
public final class FxClock {

    private float speed = 1.0f;
    private float lastIn;
    private float lastOut;
    private boolean started;

    public FxClock speed(float speed) {
        this.speed = speed;
        return this;
    }

    /** The render's seconds at the given real seconds. */
    public float time(float seconds) {
        if (!started) {
            started = true;
            lastIn = seconds;
            lastOut = seconds;
        }
        lastOut += (seconds - lastIn) * speed;
        lastIn = seconds;
        return lastOut;
    }
}
