package ralvora;

/** What a HelpText explains. */
public enum HelpTopic {
    /**
     * Passed to HelpText together with a step number, such as the tutorial step.
     */
    MENU, OVERVIEW, BUILD, ROOM, TUTORIAL, TUTORIALDEMO, DEMOEND
}
