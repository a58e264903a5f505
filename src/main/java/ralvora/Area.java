package ralvora;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

import audio.SoundClip;

/**
 * One area of the board: its plots as a map of tiles, its houses and owner. Shown by itself it is
 * the build view, where rooms taken from the side menu's slots are set on tiles by workers.
 */
public final class Area extends JComponent {

    /** demonstrators on an area, for a number of quarter turns */
    public static final class Protest {
        private int duration;

        /** starts a protest of three rounds' worth of turns; by is the player who set it off, if any */
        public void start(Player by) {
            // 12 quarter turns; Main.finishTurn ticks every protest once per turn.
            duration = 12;
        }

        public int getDuration() {
            return duration;
        }

        void tick() {
            // Clamped at zero, which Board and ComputerPlayer read as no protest.
            duration = Math.max(0, duration - 1);
        }
    }

    /**
     * Each area has MAP x MAP plots, 64 in all.
     */
    static final int MAP = 8;
    private final Main game;
    public final int column, row;
    public int price;
    public boolean hidden;
    public Player owner;
    public final ArrayList<HouseBuilder> houses = new ArrayList<>();
    /** the value of each player's houses here, by player index */
    public final int[] buildValues = new int[4];
    public final Protest protest = new Protest();
    public final Tile[][] tiles = new Tile[MAP][MAP];
    /**
     * Main.playSound skips clips that were left null.
     */
    public final SoundClip[] ambience = new SoundClip[5];

    public Area(Main game, int column, int row) {
        this.game = game;
        this.column = column;
        this.row = row;
        // A price from 1000 to 3000 in steps of 500.
        price = 1000 + 500 * game.random.nextInt(5);
        // On average one area in five is hidden.
        hidden = game.random.nextInt(5) == 0;
        // EMPTY is listed twice, so about a third of plots start out empty, and only those can be
        // built on.
        RoomType[] ground = { RoomType.EMPTY, RoomType.EMPTY, RoomType.ROAD, RoomType.ROCK, RoomType.MUD, RoomType.TREE };
        for (int x = 0; x < MAP; x++) {
            for (int y = 0; y < MAP; y++) {
                tiles[x][y] = new Tile(game, x, y, ground[game.random.nextInt(ground.length)]);
            }
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                Tile tile = tileAt(event.getX(), event.getY());
                // Clicks act only while the game is in the build state.
                if (tile != null && game.state == GameState.BUILD) {
                    place(tile);
                }
            }
        });
    }

    /** an empty plot with nothing built or building on it */
    public Tile freeTile() {
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                if (free(tile)) {
                    return tile;
                }
            }
        }
        // null when every plot is taken; callers read this as no room left to build.
        return null;
    }

    private static boolean free(Tile tile) {
        return tile.tileType == RoomType.EMPTY && tile.building == null && tile.worker == null;
    }

    public int countHouses(Player player) {
        int count = 0;
        for (HouseBuilder house : houses) {
            count += house.owner == player ? 1 : 0;
        }
        return count;
    }

    public int getTotalValue() {
        int value = 0;
        for (HouseBuilder house : houses) {
            value += house.value();
        }
        return value;
    }

    /** counts each player's houses: the one with the most owns the area, a tie leaves it to nobody */
    public void refresh() {
        // Values are reset first because refresh runs again every turn.
        java.util.Arrays.fill(buildValues, 0);
        int[] counts = new int[buildValues.length];
        for (HouseBuilder house : houses) {
            // Ownership goes by house count; buildValues only records value.
            buildValues[house.owner.m_index] += house.value();
            counts[house.owner.m_index]++;
        }
        int best = IndexUtil.indexOfMax(counts);
        int ties = 0;
        for (int count : counts) {
            ties += count == counts[best] ? 1 : 0;
        }
        // An owner needs more houses than anyone else. With counts {2,2,1,0}, best is 0 but ties
        // is 2, so the area has no owner. With all counts zero there is no owner either.
        owner = counts[best] > 0 && ties == 1 ? game.players[best] : null;
    }

    /** the tile whose ground is nearest to a point of the view */
    Tile tileAt(int x, int y) {
        Tile nearest = null;
        // Only tiles within 24 pixels of the point are candidates; beyond that the click selects
        // nothing.
        double distance = 24;
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                // The tile's screen position is shifted by the view's scroll plus 24 and 8 before
                // measuring.
                double d = Math.hypot(tile.screenPosition.x - game.scrollX + 24 - x, tile.screenPosition.y - game.scrollY + 8 - y);
                if (d < distance) {
                    distance = d;
                    nearest = tile;
                }
            }
        }
        return nearest;
    }

    /** sets a worker with the room in the hand on a free tile, or on a tile of the player's house to raise it */
    void place(Tile tile) {
        RoomGenerator hand = game.sideMenu.handState;
        boolean own = tile.building != null && tile.building.owner == game.currentPlayer;
        // Nothing changes if the hand is empty, a worker is already on the tile, or the tile is
        // neither free nor the player's own house.
        if (hand.roomIndex == -1 || tile.worker != null || !(free(tile) || own)) {
            return;
        }
        Room room = game.currentPlayer.rooms.get(hand.roomIndex);
        if (own) {
            // Adding to the player's own house raises it, so the worker gets an elevation change
            // of 1.
            room.house = tile.building;
        } else {
            room.house = new HouseBuilder(game.currentPlayer);
            houses.add(room.house);
        }
        room.house.rooms.add(room);
        tile.worker = new Worker(game, tile, room, own ? 1 : 0, game.currentPlayer.workerTime());
        // Emptying the hand keeps the same room from being placed twice.
        hand.roomIndex = -1;
        hand.layout = null;
        Main.playSound(game.sounds[20]);
    }

    /** a finished worker joins its room to the tile; empty enabled slots are offered rooms not yet built */
    void tick() {
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                // A worker is finished once its ticks have run down to zero.
                if (tile.worker != null && tile.worker.ticks == 0) {
                    finish(tile);
                }
            }
        }
        for (SlotButton slot : game.sideMenu.slots) {
            // Only enabled, empty slots receive a room, so an offer stays until it is used.
            if (slot.isEnabled() && slot.roomIndex == -1 && slot.room == null) {
                offer(slot);
            }
        }
    }

    private void finish(Tile tile) {
        Room room = tile.worker.room;
        if (tile.worker.elevationChange > 0) {
            game.awards.unlockAward(19);
        }
        tile.attach(room, tile.worker.elevationChange, game.tileImages[1 + room.kind()]);
        // Eight frames at two calls each fade the new tile image in.
        tile.firstAnimation = new Animation(ImageUtil.fadeIn(tile.image, 8), 2, PlayMode.ONCE);
        Main.playSound(ambience[game.random.nextInt(ambience.length)]);
    }

    /** lets every worker finish at once, as when the session ends */
    void finishWorkers() {
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                if (tile.worker != null) {
                    finish(tile);
                }
            }
        }
    }

    private void offer(SlotButton slot) {
        ArrayList<Room> rooms = game.currentPlayer.rooms;
        for (int i = 0; i < rooms.size(); i++) {
            // Skips rooms already in a house and rooms already shown in a slot or the hand, so
            // each room is offered only once.
            if (rooms.get(i).house == null && !offered(i)) {
                slot.roomIndex = i;
                slot.layout = new RoomLayout(rooms.get(i).layout);
                slot.preview = rooms.get(i).image(16);
                slot.timer = 0;
                return;
            }
        }
    }

    private boolean offered(int index) {
        for (SlotButton slot : game.sideMenu.slots) {
            if (slot.roomIndex == index) {
                return true;
            }
        }
        return game.sideMenu.handState.roomIndex == index;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                tile.paint(g);
            }
        }
        // Overlays are drawn in a second pass so that no tile painted later covers them.
        for (Tile[] line : tiles) {
            for (Tile tile : line) {
                tile.drawOverlay(g);
            }
        }
    }
}
