package audio;

/** A sound effect; each play starts it from its beginning, looping when asked. */
public final class SoundClip {

    private final String resource;
    /**
     * Every play() opens a new AudioStreamPlayer with this flag.
     */
    private final boolean loop;
    private AudioStreamPlayer player;

    public SoundClip(String resource, boolean loop) {
        this.resource = resource;
        this.loop = loop;
    }

    public void play() {
        // Stopping first keeps a replay from overlapping the sound still playing.
        stop();
        player = new AudioStreamPlayer(resource, loop);
    }

    public void stop() {
        if (player != null) {
            player.close();
        }
    }
}
