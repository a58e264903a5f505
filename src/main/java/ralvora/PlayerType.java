package ralvora;

/** Who plays: a person, the computer, or a profile listed for choosing. */
public enum PlayerType {
    /**
     * Inserting a constant shifts the ordinals of those after it.
     */
    HUMAN, CPU, PROFILE
}
