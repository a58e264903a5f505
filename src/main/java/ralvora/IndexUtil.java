package ralvora;

/**
 * Index helpers used for area ownership, auction winners and the end of the game.
 */
public final class IndexUtil {

    private IndexUtil() {
    }

    /** the index of the largest value, the first one on a tie */
    public static int indexOfMax(int[] values) {
        // An empty array still yields 0.
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[best]) {
                best = i;
            }
        }
        return best;
    }
}
