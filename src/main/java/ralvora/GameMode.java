package ralvora;

/** The normal game, the three tutorial steps and the room challenge. */
public enum GameMode {
    /**
     * advanceTutorial steps by ordinal, so TUTORIAL1 to TUTORIAL3 must stay adjacent and in order.
     */
    NORMAL, TUTORIAL1, TUTORIAL2, TUTORIAL3, ROOMCHALLENGE
}
