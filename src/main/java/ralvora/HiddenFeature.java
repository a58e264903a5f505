package ralvora;

/** What a hidden area holds; the order is that of Main.featureImages. */
public enum HiddenFeature {
    /**
     * The order must match featureImages, which are loaded as feature0 to feature2.
     */
    BONES, TREASURE, HOUSE
}
