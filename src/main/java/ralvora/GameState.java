package ralvora;

/** What the game shows and lets the player do. */
public enum GameState {
    /**
     * Main.tick decides what advances on each 30 ms tick by this state.
     */
    MENU, OVERVIEW, ROOMDESIGN, BUILD, IQ, GAMEOVER
}
