/*
 * Builds the game window and holds all game state; a 30 ms Swing timer calls tick, which advances
 * whichever screen state names and plays computer turns after a short delay. Screens are swapped
 * into boardPanel by showScreen, which also sets state and the music scene. A game runs through
 * startGame and then nextTurn for each turn, and tick closes a computer's turn with finishTurn and
 * nextTurn. Every full round opens an Auction, and the last round ends in endGame. players[0] is
 * the active profile, written to disk after each turn, challenge and game.
 */
package ralvora;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import audio.AudioStreamPlayer;
import audio.MusicScene;
import audio.MusicSelector;
import audio.SoundClip;
import velbevan.AwardManager;

/** The window and the state of the game: menu, profiles, turns, building, rooms and challenges. */
public final class Main extends JFrame {

    /** where game.cfg and the profiles are kept: the system property ralvora.data, else a folder in the home */
    public static String dataPath = System.getProperty("ralvora.data",
            System.getProperty("user.home") + File.separator + ".ralvora") + File.separator;
    public static String profileDir = dataPath + "profiles" + File.separator;

    public AudioStreamPlayer musicPlayer;
    public boolean musicEnabled = true;
    /**
     * Names run from sound00 to sound30; playSound skips any clip that is still null.
     */
    public String[] soundNames = new String[31];
    public SoundClip[] sounds = new SoundClip[31];

    public JPanel contentPanel = new JPanel(null);
    /** the panel the current screen is shown in: the board, the build view, the room editor or the IQ challenge */
    public JPanel boardPanel = new JPanel(null);
    /**
     * The screen panel sits this many pixels below the top of the content pane.
     */
    public int topOffset = 80;
    public PlayerBar playerBar;
    public SideMenuPanel sideMenu;
    public MenuPanel menu;
    public MenuPanel.RankLabel rankLabel;
    public Image sidebarImage, helpImage;
    public Image[] buttonImages = new Image[4], backgroundImages = new Image[1], tileImages = new Image[26],
            itemImages = new Image[4], featureImages = new Image[3];
    /**
     * GameButton sets these hints before drawing its images.
     */
    public RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    /**
     * Subtracted from each tile's screen position when the build view maps a click to a tile;
     * startBuilding sets them to -368 and -200.
     */
    public int scrollX, scrollY;

    public Player[] players = new Player[0];
    public Player currentPlayer;
    public GameState state = GameState.MENU;
    public GameMode mode = GameMode.NORMAL;
    /** 0 easy to 2 hard: bonus slots (Strings.bonusSlots) and the human's automatic rooms */
    public int difficulty;
    public HelpText helpText;
    public boolean dialogOpen;
    public MessageDialog activeDialog;
    public RoomType[] roomTypes = { RoomType.LIVING, RoomType.KITCHEN, RoomType.BEDROOM, RoomType.BATHROOM };
    /** the random source of play: room layouts, areas, offers and the computer players' choices */
    public Random random = new Random();
    public Board board;
    public Area currentArea;
    /** the area being built on by hand, shown as the build view */
    public Area house;
    public PlayerProfile profile;
    public String profileName, playerName;
    public TheftScreen theftScreen;
    public IqChallenge iqChallenge;
    public int challengeScore;
    public boolean gameRunning;
    public Animation awardNameAnimation, awardIconAnimation;
    public AwardManager awards;

    /**
     * turns is the number of rounds in a game, turn counts turns from -1 before the first, and
     * cpuDelay counts timer ticks until a computer plays.
     */
    private int turns, turn, cpuDelay;
    /**
     * A Swing Timer fires on the event dispatch thread, so tick runs on the same thread as the
     * UI's events.
     */
    private final Timer timer = new Timer(30, e -> tick());

    public static void main(String[] args) {
        // The window is built on the event dispatch thread.
        SwingUtilities.invokeLater(Main::new);
    }

    public Main() {
        super(Strings.get("STR_TITLE"));
        sidebarImage = image("sidebar");
        helpImage = image("help");
        backgroundImages[0] = image("background");
        for (int i = 0; i < tileImages.length; i++) {
            tileImages[i] = image("tile" + i);
        }
        for (int i = 0; i < 4; i++) {
            buttonImages[i] = image("button" + i);
            itemImages[i] = image("item" + i);
        }
        for (int i = 0; i < featureImages.length; i++) {
            featureImages[i] = image("feature" + i);
        }
        for (int i = 0; i < soundNames.length; i++) {
            // Two digits with a leading zero: 7 gives sound07.
            soundNames[i] = String.format("sound%02d", i);
        }
        new MusicSelector(this, MusicScene.MAIN);
        String[] settings = ProfileFiles.read(dataPath + "game.cfg", 0, 2, true);
        profileName = settings[0];
        // Only the text 0 turns music off; any other value, or none, leaves it on.
        musicEnabled = !"0".equals(settings[2]);

        contentPanel.setPreferredSize(new Dimension(928, 760));
        setContentPane(contentPanel);
        boardPanel.setBounds(0, topOffset, 800, 680);
        sideMenu = new SideMenuPanel(this);
        menu = new MenuPanel(this);
        rankLabel = menu.rankLabel;
        playerBar = new PlayerBar(this);
        awards = new AwardManager(this);
        // The glass pane draws the award animations above everything; each repaint advances them a
        // frame and clears a field once its animation is done.
        setGlassPane(new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                awardIconAnimation = drawAward(g, awardIconAnimation, 32);
                awardNameAnimation = drawAward(g, awardNameAnimation, 72);
            }
        });
        getGlassPane().setVisible(true);
        showBoard();
        // pack sizes the window to fit contentPanel's preferred 928 by 760.
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setVisible(true);
        timer.start();
        // A profile counts as known only when its name was saved and its file exists; otherwise
        // the profile creation dialog opens over the menu.
        boolean known = profileName != null && new File(profileDir + profileName + ".cfg").exists();
        if (known) {
            loadProfile();
        }
        showMenu();
        if (!known) {
            activeDialog = new MessageDialog(this, DialogType.PROFILECREATION);
        }
    }

    private Image image(String name) {
        // Images come from images/NAME.png on the class path.
        return ImageUtil.load(getClass().getClassLoader().getResource("images/" + name + ".png"));
    }

    private Animation drawAward(Graphics g, Animation animation, int y) {
        if (animation == null) {
            return null;
        }
        Image frame = animation.nextFrame();
        // Centred across the content pane at the given height.
        g.drawImage(frame, (getContentPane().getWidth() - frame.getWidth(null)) / 2, y, null);
        // Once the frame index reaches the last one, null is returned, so the caller's field is
        // cleared and drawing stops.
        return animation.frame == animation.m_length - 1 ? null : animation;
    }

    public static void playSound(SoundClip clip) {
        if (clip != null) {
            clip.play();
        }
    }

    /** the rank an amount of experience earns; never the last rank, so a next one always exists */
    public static int rankIndex(int experience) {
        // Experience divided by 10 with integer division, then the square root rounded down: 90
        // gives 3 and 250 gives 5, capped at the second-to-last rank.
        return Math.min((int) Math.sqrt(experience / 10), Strings.rankNames.length - 2);
    }

    /** what the window shows at a place of the screen, drawn anew without the dialogs over it */
    public BufferedImage captureScreen(int x, int y, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Runnable paint = () -> {
            Graphics2D g = image.createGraphics();
            Point origin = contentPanel.getLocationOnScreen();
            // Shifting by the panel's screen position minus the wanted point puts screen point x,
            // y at the image's top left corner.
            g.translate(origin.x - x, origin.y - y);
            contentPanel.paint(g);
            g.dispose();
        };
        try {
            // Painting must happen on the event dispatch thread, so other threads wait for it
            // there.
            if (SwingUtilities.isEventDispatchThread()) {
                paint.run();
            } else {
                SwingUtilities.invokeAndWait(paint);
            }
        } catch (InterruptedException | InvocationTargetException e) {
            // An interruption or a failure inside the paint gives null instead of an image.
            return null;
        }
        return image;
    }

    private void tick() {
        // Slots tick in both the room editor and the build view.
        if (state == GameState.ROOMDESIGN || state == GameState.BUILD) {
            sideMenu.tickSlots();
        }
        if (state == GameState.ROOMDESIGN && sideMenu.roomEditor != null) {
            sideMenu.roomEditor.tick();
        } else if (state == GameState.BUILD) {
            house.tick();
        } else if (state == GameState.IQ) {
            iqChallenge.tick();
        } else if (gameRunning && state == GameState.OVERVIEW && !dialogOpen && currentPlayer.type == PlayerType.CPU
                && --cpuDelay < 0) {
            currentPlayer.ai.play();
            // finishTurn comes before nextTurn, so protests and owners are updated and the profile
            // saved before the next player starts.
            finishTurn();
            nextTurn();
        }
        // Repainting every tick keeps the animations and the glass pane moving.
        contentPanel.repaint();
    }

    /** shows the menu, player bar, screen panel and side menu again, as after the theft screen */
    public void showBoard() {
        // Whatever replaced the panels is removed first, then the four are put back in this order.
        contentPanel.removeAll();
        contentPanel.add(menu);
        contentPanel.add(playerBar);
        contentPanel.add(boardPanel);
        contentPanel.add(sideMenu);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    void showScreen(Component screen, GameState newState, MusicScene music) {
        state = newState;
        // boardPanel holds one screen at a time, which fills its 800 by 680 area.
        boardPanel.removeAll();
        screen.setBounds(0, 0, boardPanel.getWidth(), boardPanel.getHeight());
        boardPanel.add(screen);
        boardPanel.revalidate();
        boardPanel.repaint();
        new MusicSelector(this, music);
    }

    public void showMenu() {
        state = GameState.MENU;
        // Going back to the menu always resets the mode to NORMAL.
        mode = GameMode.NORMAL;
        showBoard();
        menu.setGameRunning(gameRunning);
        menu.refreshProfile();
        menu.setVisible(true);
        new MusicSelector(this, MusicScene.MENU);
    }

    /** players[0] is the profile's own player, so what the game changes stays with the profile */
    private void newPlayers(int computers) {
        players = new Player[computers + 1];
        players[0] = new Player(this, PlayerType.HUMAN, playerName, 0);
        // The new human takes the profile's saved lines and then replaces profile, so
        // saveProfile(profile) writes what the game changed; profile must be set before this runs.
        players[0].load(profile.lines());
        profile = players[0];
        for (int i = 1; i < players.length; i++) {
            players[i] = new Player(this, PlayerType.CPU, Strings.get("STR_CPU") + " " + i, i);
        }
        currentPlayer = players[0];
        playerBar.refresh();
    }

    public void startGame(int turns, int computers, int difficulty) {
        this.turns = turns;
        this.difficulty = difficulty;
        board = new Board(this);
        newPlayers(computers);
        // Starting at -1 lets the nextTurn below move to turn 0, players[0], without counting a
        // finished round.
        turn = -1;
        gameRunning = true;
        if (mode == GameMode.TUTORIAL1) {
            // The tutorial's human gets automatic rooms at level 2.
            players[0].rooms.addAll(RoomGenerator.generate(this, players[0], 2));
            helpText = new HelpText(this, HelpTopic.TUTORIAL, 1);
        }
        menu.setGameRunning(true);
        menu.setVisible(false);
        showScreen(board, GameState.OVERVIEW, MusicScene.OVERVIEW);
        nextTurn();
    }

    /** a short game against one computer player, led by the tutorial's help */
    public void startTutorial() {
        mode = GameMode.TUTORIAL1;
        // Ten rounds against one computer player at difficulty 0.
        startGame(10, 1, 0);
    }

    /** the next step of the tutorial and its help; after the last step the tutorial ends */
    public void advanceTutorial() {
        if (mode == GameMode.TUTORIAL3) {
            awards.unlockAward(12);
            endGame();
            return;
        }
        // Steps by enum order: TUTORIAL1 becomes TUTORIAL2, whose help is shown with ordinal 2.
        mode = GameMode.values()[mode.ordinal() + 1];
        helpText = new HelpText(this, HelpTopic.TUTORIAL, mode.ordinal());
    }

    public void startIqChallenge() {
        // Challenges are played with the profile's player alone.
        newPlayers(0);
        challengeScore = 0;
        menu.setVisible(false);
        iqChallenge = new IqChallenge(this);
        showScreen(iqChallenge, GameState.IQ, MusicScene.IQ);
    }

    public void endIqChallenge() {
        state = GameState.GAMEOVER;
        // Half the score in experience, rounded down: 15 matches give 7.
        addExperience(challengeScore / 2);
        if (challengeScore >= 10) {
            // Scores of 10 to 19 unlock award 8; 20 and over unlock award 9.
            awards.unlockAward(challengeScore >= 20 ? 9 : 8);
        }
        activeDialog = new MessageDialog(this, DialogType.IQSUMMARY);
        profile.iqRecord = Math.max(profile.iqRecord, challengeScore);
        saveProfile(profile, false);
    }

    public void startRoomChallenge() {
        newPlayers(0);
        challengeScore = 0;
        menu.setVisible(false);
        mode = GameMode.ROOMCHALLENGE;
        openRoomBuilder();
    }

    public void endRoomChallenge() {
        state = GameState.GAMEOVER;
        endSession();
        // Twice the score: a score of 7 gives 14 experience.
        addExperience(challengeScore << 1);
        if (challengeScore >= 5) {
            // Scores of 5 to 9 unlock award 10; 10 and over unlock award 11.
            awards.unlockAward(challengeScore >= 10 ? 11 : 10);
        }
        activeDialog = new MessageDialog(this, DialogType.ROOMCHALLENGESUMMARY);
        profile.orderRecord = Math.max(profile.orderRecord, challengeScore);
        saveProfile(profile, false);
    }

    /** the action of a human turn on an area: a refusal, or the area's briefing */
    public void areaClicked(Area area) {
        currentArea = area;
        DialogType type;
        // The checks run in this order, and the first that applies decides: an area under protest
        // that is also unaffordable shows the demonstrators.
        if (area.protest.getDuration() > 0) {
            type = DialogType.DEMONSTRATORS;
            awards.unlockAward(17);
        } else if (area.freeTile() == null) {
            type = DialogType.LACKPLOT;
        } else if (!currentPlayer.ownedPlots[area.column][area.row] && currentPlayer.money < area.price) {
            type = DialogType.LACKMONEY;
        } else if (currentPlayer.rooms.isEmpty()) {
            type = DialogType.LACKROOMS;
        } else {
            type = DialogType.AREABRIEFING;
        }
        activeDialog = new MessageDialog(this, type);
    }

    /** builds houses of three rooms each from the player's rooms while rooms and free plots last */
    void buildAutomatically(Player player, Area area) {
        // buildHouse marks its tile with the house, so freeTile finds another tile each time; 7
        // rooms on an area with 3 free plots become houses of 3, 3 and 1 rooms.
        while (!player.rooms.isEmpty() && area.freeTile() != null) {
            HouseBuilder house = HouseBuilder.buildHouse(player, area, this);
            for (int i = 0; i < 3 && !player.rooms.isEmpty(); i++) {
                house.rooms.add(player.rooms.remove(0));
            }
        }
        // Ownership is counted again after the new houses are added.
        area.refresh();
    }

    public void startBuilding(boolean manual) {
        if (!manual) {
            // The automatic path skips the build view and goes straight to the summary.
            buildAutomatically(currentPlayer, currentArea);
            buildSummary();
            return;
        }
        house = currentArea;
        scrollX = -368;
        scrollY = -200;
        showScreen(house, GameState.BUILD, MusicScene.HOUSE);
        // Each manual build starts with a fresh hand state, and the slots are opened for the
        // current player.
        sideMenu.handState = new RoomGenerator();
        sideMenu.enableSlots(currentPlayer);
        sideMenu.endButton.setEnabled(true);
    }

    /** the build summary, after the awards that the player's building earned */
    private void buildSummary() {
        int houses = 0, areas = 0;
        for (Area[] column : board.areas) {
            for (Area area : column) {
                houses += area.countHouses(currentPlayer);
                areas += area.owner == currentPlayer ? 1 : 0;
            }
        }
        // Awards in turn: any house on this area, owning it, 10 houses in all, and 5 areas owned.
        if (currentArea.countHouses(currentPlayer) > 0) {
            awards.unlockAward(0);
        }
        if (currentArea.owner == currentPlayer) {
            awards.unlockAward(1);
        }
        if (houses >= 10) {
            awards.unlockAward(18);
        }
        if (areas >= 5) {
            awards.unlockAward(20);
        }
        activeDialog = new MessageDialog(this, DialogType.BUILDSUMMARY);
    }

    public void endBuild() {
        // Workers must finish first, so their rooms join the tiles before the rooms that got a
        // house are taken out of the player's stock.
        house.finishWorkers();
        currentPlayer.rooms.removeIf(room -> room.house != null);
        endSession();
        showScreen(board, GameState.OVERVIEW, MusicScene.OVERVIEW);
        // The area's owner is counted again with the finished houses before the summary reads it.
        currentArea.refresh();
        if (mode == GameMode.TUTORIAL1) {
            advanceTutorial();
        }
        buildSummary();
    }

    public void openRoomBuilder() {
        // The hand collects the rooms made in this session, so it starts empty.
        currentPlayer.hand.clear();
        sideMenu.roomEditor = new RoomEditor(this);
        showScreen(sideMenu.roomEditor, GameState.ROOMDESIGN, MusicScene.FACTORY);
        sideMenu.enableSlots(currentPlayer);
        sideMenu.endButton.setEnabled(true);
    }

    public void endRoomDesign() {
        if (mode == GameMode.ROOMCHALLENGE) {
            // In the room challenge the end button only zeroes the editor's time and returns,
            // leaving the rest of this method unrun.
            sideMenu.roomEditor.timeLeft = 0;
            return;
        }
        endSession();
        showScreen(board, GameState.OVERVIEW, MusicScene.OVERVIEW);
        // newRooms is replaced with just this session's rooms before they join the stock and the
        // hand is emptied.
        currentPlayer.newRooms.clear();
        currentPlayer.newRooms.addAll(currentPlayer.hand);
        if (!currentPlayer.hand.isEmpty()) {
            awards.unlockAward(16);
        }
        currentPlayer.rooms.addAll(currentPlayer.hand);
        currentPlayer.hand.clear();
        if (mode == GameMode.TUTORIAL2) {
            advanceTutorial();
        }
        activeDialog = new MessageDialog(this, DialogType.ROOMSUMMARY);
    }

    /** empties the slots into the hand and closes them */
    private void endSession() {
        // The slots are emptied before they are disabled, along with the end button.
        sideMenu.clearSlots();
        for (SlotButton slot : sideMenu.slots) {
            slot.setEnabled(false);
        }
        sideMenu.endButton.setEnabled(false);
    }

    /** closes a turn: protests count down and the areas' owners are counted again */
    public void finishTurn() {
        for (Area[] column : board.areas) {
            for (Area area : column) {
                // Protests lose one per turn: the 12 of a new protest last 3 rounds with 4
                // players.
                area.protest.tick();
                area.refresh();
            }
        }
        // The profile is written to disk after every turn.
        saveProfile(profile, false);
    }

    /** hands on to the next player; after each round an auction, after the last the end of the game */
    public void nextTurn() {
        if (!gameRunning) {
            return;
        }
        turn++;
        // A round ends when turn reaches a multiple of the player count: with 2 players and 10
        // rounds, turns 2, 4 and so on open an auction, and turn 20 ends the game.
        if (turn > 0 && turn % players.length == 0) {
            if (turn / players.length >= turns) {
                endGame();
                return;
            }
            // The auction is a modal dialog, so this call returns only once it is closed.
            new Auction(this);
        }
        // The auction set currentPlayer to players[0]; this sets it to the player whose turn it
        // is.
        currentPlayer = players[turn % players.length];
        showBoard();
        // showBoard restores the panels, and showScreen puts the board in them.
        showScreen(board, GameState.OVERVIEW, MusicScene.OVERVIEW);
        playerBar.refresh();
        if (currentPlayer.type == PlayerType.HUMAN) {
            activeDialog = new MessageDialog(this, DialogType.ROUNDBRIEFING);
        } else {
            // Computer turns start in tick after this delay.
            cpuDelay = 20;
        }
    }

    /** ends the running game: the human player gains experience for each area it owns */
    public void endGame() {
        gameRunning = false;
        state = GameState.GAMEOVER;
        int[] owned = new int[players.length];
        for (Area[] column : board.areas) {
            for (Area area : column) {
                if (area.owner != null) {
                    owned[area.owner.m_index]++;
                }
            }
        }
        // The end-of-game awards need every round played; a tutorial ended by advanceTutorial gets
        // none.
        if (turn >= turns * players.length) {
            awards.unlockAward(21);
            // indexOfMax keeps the first on a tie, so owning as many areas as a computer still
            // counts as the most: owned {3, 3} gives 0.
            if (IndexUtil.indexOfMax(owned) == 0 && owned[0] > 0) {
                awards.unlockAward(2);
            }
        }
        // 10 experience per owned area.
        addExperience(10 * owned[0]);
        saveProfile(profile, false);
        showMenu();
    }

    /** adds experience to the profile; reaching the ranks of Builder, Architect and Magnate earns awards */
    private void addExperience(int points) {
        profile.experience += points;
        // Rank indices 1, 3 and 6 are reached at 10, 90 and 360 experience, unlocking awards 13,
        // 14 and 15.
        int[] ranks = { 1, 3, 6 };
        for (int i = 0; i < ranks.length; i++) {
            if (rankIndex(profile.experience) >= ranks[i]) {
                awards.unlockAward(13 + i);
            }
        }
    }

    public void loadProfile() {
        // The profile's name is taken from the first line of its file.
        String[] lines = ProfileFiles.read(profileDir + profileName + ".cfg", 0, 8, true);
        profile = new PlayerProfile(this, PlayerType.HUMAN, lines[0], 0);
        profile.load(lines);
        playerName = profile.m_name;
        awards.loadAwards();
        menu.refreshProfile();
    }

    /** writes profileDir/NAME.cfg; a profile made active also gets its awards loaded */
    public void saveProfile(PlayerProfile saved, boolean activate) {
        // The file name comes from m_name.
        write(profileDir + saved.m_name + ".cfg", saved.lines());
        if (activate) {
            awards.loadAwards();
        }
    }

    /** game.cfg: the default profile, the language (null keeps the one there) and music on or off */
    public void saveSettings(String language) {
        String kept = language != null ? language : ProfileFiles.read(dataPath + "game.cfg", 1, 1, true)[0];
        write(dataPath + "game.cfg", profileName, kept != null ? kept : "en", musicEnabled ? "1" : "0");
    }

    private static void write(String path, String... lines) {
        try {
            // mkdirs creates the data and profile folders on the first save.
            new File(path).getParentFile().mkdirs();
            // Files.write creates or truncates the file and writes one line per string.
            Files.write(Paths.get(path), Arrays.asList(lines), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void exit() {
        // The timer stops first, so no tick runs after the window is disposed.
        timer.stop();
        if (musicPlayer != null) {
            musicPlayer.close();
        }
        dispose();
    }
}
