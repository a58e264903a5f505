package audio;

/** The scenes that MusicSelector loads music or sound sets for. */
public enum MusicScene {
    /**
     * Each screen change creates a MusicSelector with one of these scenes.
     */
    MENU, OVERVIEW, FACTORY, IQ, HOUSE, THIEF, MAIN
}
