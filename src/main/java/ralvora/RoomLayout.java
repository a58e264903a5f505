/*
 * Grows a random shape of size cells that touch edge to edge on a 4 by 4 grid. It then shifts the
 * shape so its leftmost column and topmost row sit at 0. equals and hashCode use only the cell
 * grid.
 */
package ralvora;

import java.util.Arrays;
import java.util.Random;

/** The cells a room covers on a 4 x 4 grid, pushed to its top left corner. */
public final class RoomLayout {

    static final int GRID = 4;
    public final boolean[][] cells = new boolean[GRID][GRID];
    public final byte size;

    private RoomLayout(byte size) {
        this.size = size;
    }

    public RoomLayout(RoomLayout layout) {
        this(layout.size);
        for (int x = 0; x < GRID; x++) {
            // Each column is cloned, so changing the copy leaves the original's cells alone.
            cells[x] = layout.cells[x].clone();
        }
    }

    /** a room of size cells of one piece, grown cell by cell from a random start; every kind grows alike */
    public static RoomLayout generate(Random random, RoomType type, byte size) {
        RoomLayout layout = new RoomLayout(size);
        layout.cells[random.nextInt(GRID)][random.nextInt(GRID)] = true;
        // Sizes 0 and 1 still give one cell. Above 16 no free cell would remain, and the loop
        // could not finish.
        for (int grown = 1; grown < size;) {
            int x = random.nextInt(GRID), y = random.nextInt(GRID);
            // Only an empty cell sharing an edge with a filled one (no diagonals) is taken, which
            // keeps the shape in one piece. Misses are simply drawn again.
            if (!layout.cells[x][y] && (layout.filled(x - 1, y) || layout.filled(x + 1, y)
                    || layout.filled(x, y - 1) || layout.filled(x, y + 1))) {
                layout.cells[x][y] = true;
                grown++;
            }
        }
        layout.pushToCorner();
        return layout;
    }

    private boolean filled(int x, int y) {
        return x >= 0 && y >= 0 && x < GRID && y < GRID && cells[x][y];
    }

    private void pushToCorner() {
        // Both start at GRID, so any filled cell lowers them.
        int left = GRID, top = GRID;
        for (int x = 0; x < GRID; x++) {
            for (int y = 0; y < GRID; y++) {
                if (cells[x][y]) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                }
            }
        }
        for (int x = 0; x < GRID; x++) {
            for (int y = 0; y < GRID; y++) {
                // Moving the shape in place works because each source (x + left, y + top) is read
                // before this loop order writes it. Cells past the grid read as empty through
                // filled(); e.g. with left 2, columns 2 and 3 move to 0 and 1, and 2 and 3 become
                // empty.
                cells[x][y] = filled(x + left, y + top);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RoomLayout && Arrays.deepEquals(cells, ((RoomLayout) other).cells);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(cells);
    }
}
