/*
 * Plays one computer turn. play collects the areas that are not hidden, not under protest, have a
 * free plot and that the player already holds or can pay for. With rooms in stock and a choice, it
 * picks one at random, pays the price unless the plot is held, and builds all it can there.
 * Otherwise it makes new rooms at the game's difficulty.
 */
package ralvora;

import java.util.ArrayList;
import java.util.List;

/** Plays a computer player's turn: builds on an area it can afford when it has rooms, else makes rooms. */
public final class ComputerPlayer {

    private final Main game;
    private final Player player;
    public String statusText = "";

    ComputerPlayer(Main game, Player player) {
        this.game = game;
        this.player = player;
    }

    public void play() {
        List<Area> choices = new ArrayList<>();
        for (Area[] column : game.board.areas) {
            for (Area area : column) {
                if (!area.hidden && area.protest.getDuration() == 0 && area.freeTile() != null
                        && (player.ownedPlots[area.column][area.row] || player.money >= area.price)) {
                    choices.add(area);
                }
            }
        }
        if (!player.rooms.isEmpty() && !choices.isEmpty()) {
            Area area = choices.get(game.random.nextInt(choices.size()));
            if (!player.ownedPlots[area.column][area.row]) {
                player.money -= area.price;
                player.ownedPlots[area.column][area.row] = true;
            }
            game.buildAutomatically(player, area);
            // Areas count from 1 in the text: column 0, row 2 reads 1-3.
            statusText = Strings.get("STR_AI_BUILT") + " " + (area.column + 1) + "-" + (area.row + 1);
        } else {
            List<Room> made = RoomGenerator.generate(game, player, game.difficulty);
            player.rooms.addAll(made);
            statusText = Strings.get("STR_AI_ROOMS") + " " + made.size();
        }
    }
}
