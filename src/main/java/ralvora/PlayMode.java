package ralvora;

/** How an Animation runs: ONCE stops on its last frame. */
public enum PlayMode {
    ONCE
}
