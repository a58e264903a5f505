/*
 * Builds and shows one modal, undecorated game dialog whose contents, size, side effects and sound
 * depend on the DialogType passed in, then acts on the player's button press. The constructor
 * fills a message string and creates buttons and checkboxes per type. It then sizes the HTML
 * message, stacks the overlays and the button strip, and blocks in setVisible until the dialog is
 * disposed. actionPerformed then runs the follow-up for that type, such as buying plots, starting
 * builds, ending turns, saving profiles or opening a theft screen. It shares state through the
 * Main instance, chiefly game.dialogOpen, game.activeDialog, currentPlayer and currentArea.
 */
package ralvora;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public final class MessageDialog extends JDialog implements ActionListener {
	
	private DialogType dialogType;
	/**
	 * Created in every branch of the constructor and wired to actionPerformed after the switch, so
	 * each dialog type must assign it before the shared layout code runs.
	 */
	GameButton primaryButton;
	private GameButton cancelButton, newProfileButton;
	private JLabel messageLabel = new JLabel(), buttonPanel = new JLabel(), featureIcon = new JLabel(), gridPanel, headerLabel;
	private JTextField nameField;
	private JList profileList;
	/**
	 * Filled by loadProfiles in the same order as profileNames, so a list index selects the
	 * matching file name in actionPerformed.
	 */
	public DefaultListModel profileModel;
	private JScrollPane profileScroll = new JScrollPane();
	private JCheckBox autoCheckBox;
	String[] profileNames;
	private Main game;
	
	/**
	 * A single shared off-screen label is used only to measure wrapped HTML. Swing's single event
	 * thread keeps instances from racing on it.
	 */
	private static final JLabel measureLabel = new JLabel();
	private HiddenFeature hiddenFeature;
		
	public MessageDialog(Main game, DialogType dialogType) {
		super(game);
		this.game = game;
		this.dialogType = dialogType;
		
		setUndecorated(true); 
		setSize(320, 256);
		// Centering uses the initial 320x256 size; later setSize calls in some branches change the
		// size but not the top-left corner.
		setLocationRelativeTo(this.game.contentPanel);
		setLayout(null);
		
		String message = "";
		
		switch (dialogType) {
			case ROOMBRIEFING:
				message = Strings.get("STR_ROOMBRIEFING") + "<BR>";
				// roomCounts is indexed by room type, so it needs at least roomTypes.length
				// entries.
				int[] inventory = this.game.currentPlayer.roomCounts;
				for (int i = 0; i < this.game.roomTypes.length; i++) {
					message += Strings.get("ROOMTYPE" + i) + ": " + inventory[i] + "<BR>";
				}
				autoCheckBox = new JCheckBox(Strings.get("STR_AUTOMATEROOMS"), true);
				autoCheckBox.setBounds(20, getHeight() - 60, 200, 25);
				// The box is still created in tutorial mode and only left off the dialog, so
				// actionPerformed can read it; there it is unselected, which leads to the manual
				// room builder.
				if (this.game.mode != GameMode.TUTORIAL2) add(autoCheckBox);
				autoCheckBox.setSelected(false);
				// Button coordinates are relative to buttonPanel; for a 320-wide dialog the
				// 100-wide primary button starts at x 110, centred, and the cancel button follows
				// at 110 + 100 + 10 = 220.
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
				cancelButton = new GameButton(this.game, Strings.get("BUTTON_CANCEL"), primaryButton.getX() + primaryButton.getWidth() + 10, primaryButton.getY(), 80, 20, null);
				cancelButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				cancelButton.addActionListener(this);
				buttonPanel.add(cancelButton);
				break;
			case AREABRIEFING:
				// The current player's slot is never filled and stays 0, so the maximum reflects
				// rival house counts only.
				int[] rivalHouses = new int[game.players.length];
				for (int i = 0; i < rivalHouses.length; i++)  {
					//Skip the current player
					if (i != game.currentPlayer.m_index) {
						rivalHouses[i] = game.currentArea.countHouses(game.players[i]);					
					}
				}	
				if (this.game.currentArea.hidden) {
					message = Strings.get("STR_HIDDEN_INTRO") + "<BR>";
				}
				if (!game.currentPlayer.ownedPlots[game.currentArea.column][game.currentArea.row]) {
					message += Strings.get("STR_AREACOST") + Strings.get("STR_MONEY_SIGN") + game.currentArea.price + "<BR>";
				}
				// The houses needed is the strongest rival's count minus the player's own plus
				// one. For example, a rival with 3 and the player with 2 gives 3 - 2 + 1 = 2 more
				// houses. If the player already leads, plain assignment replaces any hidden-area
				// or cost text built above.
				int max = rivalHouses[IndexUtil.indexOfMax(rivalHouses)];
				if (max - game.currentArea.countHouses(game.currentPlayer) > -1) {
					message += Strings.get("STR_BRIEFING") + (max - game.currentArea.countHouses(game.currentPlayer) + 1) + " " + Strings.get("STR_HOUSES");
				} else {
					message = Strings.get("STR_ALREADYCONTROLAREA");
				}
				autoCheckBox = new JCheckBox(Strings.get("STR_AUTOMATEHOUSES"), true);
				autoCheckBox.setBounds(20, getHeight() - 60, 200, 25);
				// Hidden areas get no checkbox because confirming them opens the HIDDENFEATURE
				// dialog rather than starting a build.
				if (this.game.mode != GameMode.TUTORIAL1 && !this.game.currentArea.hidden) add(autoCheckBox);
				autoCheckBox.setSelected(false);
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
				cancelButton = new GameButton(this.game, Strings.get("BUTTON_CANCEL"), primaryButton.getX() + primaryButton.getWidth() + 10, primaryButton.getY(), 80, 20, null);
				cancelButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				cancelButton.addActionListener(this);
				buttonPanel.add(cancelButton);
				break;
			case BUILDSUMMARY:
				//Smaller dialog
				setSize(256, 192);
				
				int value = this.game.currentArea.getTotalValue();
				int houseCount = this.game.currentArea.houses.size();
				String result;
				
				// Win if the player owns the area, loss if any other player does, draw if nobody
				// owns it.
				if (this.game.currentArea.owner == this.game.currentPlayer) {
					result = Strings.get("STR_BUILDRESULT_WIN");
					Main.playSound(this.game.sounds[6]);
				} else if (this.game.currentArea.owner != null) {
					result = Strings.get("STR_BUILDRESULT_LOSS");
				} else {
					result = Strings.get("STR_BUILDRESULT_DRAW");
				}
				
				message = Strings.get("STR_HOUSESBUILT") + houseCount + Strings.get("STR_HOUSES") + Strings.get("STR_HOUSEVALUES") + " " + Strings.get("STR_MONEY_SIGN") + value + "<BR>" + result;
				
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_ENDTURN"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case ROOMSUMMARY:
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_ENDTURN"), getWidth() / 2 - 50, 10, 100, 20, null);
				headerLabel = new JLabel(Strings.get("STR_ROOMBRIEFING"));
				headerLabel.setBounds(0, 0, getWidth(), 25);
				headerLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
				
				gridPanel = new JLabel();
				gridPanel.setBounds(16, headerLabel.getHeight(), getWidth() - 32, 200);
				gridPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				// The row count comes from newRooms, as the cells below do. Eight columns with one
				// extra row of slack.
				gridPanel.setLayout(new GridLayout((this.game.currentPlayer.newRooms.size() / 8) + 2, 8, 1, 1));
				
				for (int i = 0; i < this.game.currentPlayer.newRooms.size(); i++) {
					Room room = this.game.currentPlayer.newRooms.get(i);
					gridPanel.add(new RoomTile(this, room));
				}
				
				//Add empty labels until grid is full
				for (int i = this.game.currentPlayer.newRooms.size(); i < ((this.game.currentPlayer.newRooms.size() / 8) + 2) << 3; i++) {
					gridPanel.add(new JLabel());
				}
				//Clear out list of rooms
				this.game.currentPlayer.newRooms.clear();
				add(headerLabel);
				add(gridPanel);
				break;
			case ROUNDBRIEFING:
				int buildPoints = 0;
				int enemyPoints = 0;
				// Each area's buildValues entry for the current player counts toward buildPoints
				// when that player owns it. Otherwise it goes to enemyPoints, and unowned areas
				// land there too.
				for (int i = 0; i < game.board.size; i++) {
					for (int j = 0; j < game.board.size; j++) {
						//Add build points based on owner...
						if (game.board.areas[i][j].owner == game.currentPlayer) {
							buildPoints += game.board.areas[i][j].buildValues[game.currentPlayer.m_index];
						} else {
							enemyPoints += game.board.areas[i][j].buildValues[game.currentPlayer.m_index];
						}
					}
				}
				message = Strings.get("STR_GETREADY") + " " + game.currentPlayer.m_name + ".<BR>" + Strings.get("STR_BRIEFING1") + " " + buildPoints + "$ " + Strings.get("STR_BRIEFING2") + enemyPoints + "$ " + Strings.get("STR_BRIEFING3") + "<BR>" + Strings.get("STR_GOODLUCK");
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case PROFILECREATION:
				message =  Strings.get("STR_CREATEPROFILE");
				
				nameField = new JTextField(Strings.get("STR_DEFAULTNAME"), 18);
				nameField.setBounds(20, 50, 150, 25);
				add(nameField);
				// Focus is requested before the dialog is visible; whether the field actually gets
				// it depends on Swing's focus handling once it shows.
				nameField.requestFocus();
					
				autoCheckBox = new JCheckBox(Strings.get("STR_MAKEDEFAULT"), true);
				autoCheckBox.setBounds(20, 140, 150, 25);
				// Selected even when the box is not added (no existing profile), so a first
				// profile is always saved as the default in actionPerformed.
				autoCheckBox.setSelected(true);
	
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
				
				cancelButton = new GameButton(this.game, Strings.get("BUTTON_CANCEL"), primaryButton.getX() + primaryButton.getWidth() + 10, primaryButton.getY(), 80, 20, null);
				cancelButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				cancelButton.addActionListener(this);
				
				// Without a profile the player cannot back out, so cancel and the make-default
				// option only appear when one already exists.
				if (game.profile != null) {
					add(autoCheckBox);
					buttonPanel.add(cancelButton);
				}
				break;
			case CHANGEPROFILE:
				//Increase dialog height
				setSize(320, 400);				
				profileModel = new DefaultListModel();
				profileNames = ProfileFiles.listProfiles(Main.profileDir);
				loadProfiles();
				
				profileList = new JList(profileModel);
				profileScroll.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
				profileScroll.setBounds(getWidth() / 2 - 130, 40, 260, 256);
				profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
				profileList.addListSelectionListener(new ListSelectionEnabler(this));
			
				profileList.setBounds(0, 32, 260, 256);
				profileList.setFixedCellHeight(68);
				// 260 minus 4 gives 256, matching the 2-pixel empty border on each side of the
				// scroll pane.
				profileList.setFixedCellWidth(profileScroll.getWidth() - 4);
				profileList.setCellRenderer(new ProfileCellRenderer(this));
				profileList.setFont(Strings.listFont);
				profileScroll.add(profileList);
				
				profileScroll.setViewportView(profileList);
				profileScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				profileScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				add(profileScroll);
				
				profileScroll.setVisible(true);
				
				autoCheckBox = new JCheckBox(Strings.get("STR_MAKEDEFAULT"), true);
				autoCheckBox.setBounds(profileScroll.getX(), profileScroll.getY() + profileScroll.getHeight() + 5, 150, 25);
				add(autoCheckBox);
				autoCheckBox.setSelected(false);
	
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				
				// Sits directly left of the centred close button: 110 - 80 = 30 for a 320-wide
				// dialog.
				newProfileButton = new GameButton(this.game, Strings.get("BUTTON_NEWPROFILE"), primaryButton.getX() - 80, primaryButton.getY(), 80, 20, null);
				newProfileButton.addActionListener(this);
				newProfileButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				
				cancelButton = new GameButton(this.game, Strings.get("BUTTON_CANCEL"), primaryButton.getX() + primaryButton.getWidth() + 10, primaryButton.getY(), 80, 20, null);
				cancelButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				cancelButton.addActionListener(this);
				
				buttonPanel.add(newProfileButton);
				buttonPanel.add(cancelButton);
				break;	
			case WAREHOUSE:
				//Smaller dialog
				setSize(320, 240);
				
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				headerLabel = new JLabel(Strings.get("STR_ROOMBRIEFING"));
				headerLabel.setBounds(0, 0, getWidth(), 25);
				
				headerLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
				
				gridPanel = new JLabel();
				gridPanel.setBounds(16, headerLabel.getHeight(), getWidth() - 32, 200);
				
				gridPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
				gridPanel.setLayout(new GridLayout((this.game.currentPlayer.rooms.size() / 8) + 2, 8, 1, 1));
				
				for (int i = 0; i < this.game.currentPlayer.rooms.size(); i++) {
					Room room = this.game.currentPlayer.rooms.get(i);
					gridPanel.add(new RoomTile(this, room));
				}
				
				for (int i = this.game.currentPlayer.rooms.size(); i < ((this.game.currentPlayer.rooms.size() / 8) + 2) << 3; i++) {
					gridPanel.add(new JLabel());
					gridPanel.setOpaque(false);
				}
				add(headerLabel);
				add(gridPanel);
				break;
			case HIDDENFEATURE:
				//Increase dialog height
				setSize(320, 384);

				// Picks each HiddenFeature with equal chance. The same index selects the award
				// (offset by 3) and the feature image, so featureImages must follow the enum's
				// order.
				int selection = (int) (Math.random() * HiddenFeature.values().length);
				hiddenFeature = HiddenFeature.values()[selection];
				// The feature's effects (award, protest, money, house) apply here, as soon as the
				// dialog is built, not when the player confirms.
				this.game.awards.unlockAward(3 + selection);
								
				featureIcon = new FeatureImage(this, game.featureImages[selection], getWidth()/2 - 128, 32);
				add(featureIcon);
				switch (hiddenFeature) {
					case BONES:
						message = Strings.get("STR_HIDDEN_BONES");
						this.game.currentArea.protest.start(null);
						primaryButton = new GameButton(this.game, Strings.get("BUTTON_ENDTURN"), getWidth() / 2 - 50, 10, 100, 20, null);
						break;
					case TREASURE:
						// Math.random() * 20 truncates to 0..19, giving 1000 to 2900 in steps of
						// 100; for example, 0.37 gives 7, so 1700.
						int amount = (int) (Math.random() * 20) * 100 + 1000;
						message = Strings.get("STR_HIDDEN_TREASURE") + Strings.get("STR_MONEY_SIGN") + amount;
						this.game.currentPlayer.money += amount;
						break;
					case HOUSE:
						message = Strings.get("STR_HIDDEN_HOUSE");
						// The house is built and the area redrawn before the dialog shows, so the
						// board already reflects it.
						HouseBuilder.buildHouse(this.game.currentPlayer, this.game.currentArea, game);
						this.game.currentArea.refresh();
						break;
				}
				
				// BONES ends the turn, so only the other features get a start button and a
				// build-automation choice.
				if (hiddenFeature != HiddenFeature.BONES) {
					primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
					autoCheckBox = new JCheckBox(Strings.get("STR_AUTOMATEHOUSES"), true);
					autoCheckBox.setBounds(20, getHeight() - 60, 200, 25);
					autoCheckBox.setSelected(false);
					add(autoCheckBox);
				}
				break;
			case LACKPLOT:
				message = Strings.get("STR_LACKPLOT");
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case LACKROOMS:
				message = Strings.get("STR_LACKROOMS");
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case LACKMONEY:
				message = Strings.get("STR_LACKMONEY");
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case DEMONSTRATORS:
				// Integer division: a duration of 10 shows as 2 turns.
				message = Strings.get("STR_DEMONSTRATORS") + "<BR>" + Strings.get("STR_DEMONSTRATORS_DURATION") + " " + this.game.currentArea.protest.getDuration() / 4 + " " + Strings.get("STR_TURNS");
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case STEALROOMS:
				// The 3000 shown here is the same amount deducted when the player confirms.
				message = Strings.get("STR_STEALROOMS") + 3000;
				autoCheckBox = new JCheckBox(Strings.get("STR_AUTOMATETHEFT"), true);
				autoCheckBox.setBounds(20, getHeight() - 60, 200, 25);
				add(autoCheckBox);
				autoCheckBox.setSelected(false);
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_START"), getWidth() / 2 - 50, 10, 100, 20, null);
				cancelButton = new GameButton(this.game, Strings.get("BUTTON_CANCEL"), primaryButton.getX() + primaryButton.getWidth() + 10, primaryButton.getY(), 80, 20, null);
				cancelButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
				cancelButton.addActionListener(this);
				buttonPanel.add(cancelButton);
				break;
			case IQSUMMARY:
				setSize(256, 192);
				// Points are half the score with integer division, so 7 matches earn 3.
				message = Strings.get("STR_MATCHES") + game.challengeScore + "<BR>" + Strings.get("STR_YOU_RECEIVED") + (game.challengeScore / 2) + " " + Strings.get("STR_POINTS") + "<BR>";
				
				// A strictly higher score counts as a record; equalling it does not. game.profile
				// must be set here.
				if (game.challengeScore > game.profile.iqRecord) {
					message += Strings.get("STR_RECORDPERSONAL") + "<BR>";
				}
				
				if (game.players[0].getUpgradesLeft() > 0) {
					message += "<BR>" + Strings.get("STR_UPGRADESLEFT") + " " + game.players[0].getUpgradesLeft();
				}
				
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
			case ROOMCHALLENGESUMMARY:
				setSize(256, 192);
				// Points are double the score: 7 orders earn 14.
				message = Strings.get("STR_COMPLETEDORDERS") + game.challengeScore + "<BR>" + Strings.get("STR_YOU_RECEIVED") + (game.challengeScore << 1) + " " + Strings.get("STR_POINTS") + "<BR>";
				
				if (game.challengeScore > game.profile.orderRecord) {
					message += Strings.get("STR_RECORDPERSONAL") + "<BR>";
				}
				
				if (game.players[0].getUpgradesLeft() > 0) {
					message += "<BR>" + Strings.get("STR_UPGRADESLEFT") + " " + game.players[0].getUpgradesLeft();
				}
				
				primaryButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), getWidth() / 2 - 50, 10, 100, 20, null);
				break;
		}
		
		//Place the message below the icon or header
		if (featureIcon != null) {
			messageLabel.setBounds(0, featureIcon.getY() + featureIcon.getHeight() + 8, getWidth(), getHeight() - featureIcon.getY() - featureIcon.getHeight() - 48);
		} else if (headerLabel != null) {
			messageLabel.setBounds(0, 32, getWidth(), getHeight() - 48);
		} else {
			messageLabel.setBounds(0, 16, getWidth(), getHeight() - 48);
		}
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// The leading HTML tag makes Swing render the BR breaks and creates the BasicHTML view
		// read below.
		messageLabel.setText("<HTML>" + message);
		
		//Measure the wrapped HTML text
		int wrapWidth = 200;
	
		measureLabel.setText(messageLabel.getText());
        // BasicHTML stores the rendered view under this client property only for HTML text, which
        // the prefix above guarantees.
        View view = (View) measureLabel.getClientProperty(BasicHTML.propertyKey);
        // A fixed width of 200 and zero height make the view wrap lines, so the preferred spans
        // give the wrapped text size.
        view.setSize(wrapWidth, 0);
        
        float w = view.getPreferredSpan(View.X_AXIS);
        float h = view.getPreferredSpan(View.Y_AXIS);
        
        messageLabel.setPreferredSize(new Dimension((int) Math.ceil(w), (int) Math.ceil(h)));
        messageLabel.setVerticalTextPosition(SwingConstants.TOP);
		add(messageLabel);
		
		// Added after messageLabel, so under Swing's z-order (earlier children paint on top) it
		// sits behind the text, inset 16 pixels on each side.
		add(new Overlay(game, 1, messageLabel.getX() + 16, messageLabel.getY() + 16, messageLabel.getWidth() - 32, messageLabel.getHeight() - 32, null));
		
		if (autoCheckBox != null) {
			autoCheckBox.setFocusable(false);
			autoCheckBox.setOpaque(false);
		}
		
		buttonPanel.setBounds(0, messageLabel.getY() + messageLabel.getHeight(), getWidth(), 40);
		// Shared wiring for every type's primary button; each branch only sets its label and
		// position.
		primaryButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
		primaryButton.addActionListener(this);		
		buttonPanel.add(primaryButton);
		add(buttonPanel);
		
		// Must precede setVisible at the end: a modal dialog blocks there, so the constructor does
		// not return until the dialog is disposed.
		setModal(true);
		
		//Mark a dialog as open
		game.dialogOpen = true;
		
		//Play a sound for the dialog type
		switch (dialogType) {
			case AREABRIEFING:
			case BUILDSUMMARY:
			case ROOMBRIEFING:
			case ROUNDBRIEFING:
			case STEALROOMS:
			case PROFILECREATION:
			case CHANGEPROFILE:
			case LACKPLOT:
			case LACKROOMS:
			case LACKMONEY:
				Main.playSound(this.game.sounds[2]);
				break;
			case ROOMSUMMARY:
				Main.playSound(this.game.sounds[8]);
				break;
			case WAREHOUSE:
				Main.playSound(this.game.sounds[27]);
				break;
			case HIDDENFEATURE:
				switch (hiddenFeature) {
				case BONES:
					Main.playSound(this.game.sounds[24]);
					break;
				case TREASURE:
				case HOUSE:
					Main.playSound(this.game.sounds[6]);
					break;
				}
				break;
			case DEMONSTRATORS:
				Main.playSound(this.game.sounds[11]);
				break;
			case IQSUMMARY:
				if (this.game.challengeScore > this.game.profile.iqRecord) {
				Main.playSound(this.game.sounds[4]);
				} else {
					Main.playSound(this.game.sounds[6]);
				}
				break;
			case ROOMCHALLENGESUMMARY:
				if (this.game.challengeScore > this.game.profile.orderRecord) {
					Main.playSound(this.game.sounds[4]);
				} else {
					Main.playSound(this.game.sounds[6]);
				}
				break;
		}
		
		//Fade screenshot
		BufferedImage shot = null;
		
		// The capture happens before setVisible, so it grabs whatever the dialog will cover and
		// fades it as the backdrop.
		requestFocus();
		if (game.isFocusOwner() || this.isFocusOwner()) {
			BufferedImage image = this.game.captureScreen(getX(), getY(), getWidth(), getHeight());
			shot = ImageUtil.fade(image, 0.2f);
		}
		
		if (shot != null) {
			// Added last, so it lies beneath every other child and fills the whole dialog.
			add(new Overlay(game, 2, 0, 0, getWidth(), getHeight(), shot));
		} else {
			add(new Overlay(game, 2, 0, 0, getWidth(), getHeight(), null));
		}
		
		// A first launch without any profile also opens the tutorial help text.
		if (dialogType == DialogType.PROFILECREATION && game.profile == null) {
			new HelpText(game, HelpTopic.TUTORIAL, 0);
		}
		setVisible(true);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Runs actions by matching the event source against the three buttons; a source that
		// matches none does nothing beyond the click sound.
		Main.playSound(game.sounds[0]);
		if (event.getSource() == primaryButton) {
			//Kill dialog unless it is the profile create screen...
			if (dialogType != DialogType.PROFILECREATION) {
				// Profile creation stays open so a taken or empty name can be corrected; it
				// disposes itself only after a successful save.
				removeAll();
				dispose();
			}
			
			//Special cases...
			switch (dialogType) {
				case ROOMBRIEFING:
					if (autoCheckBox.isSelected()) {
						game.currentPlayer.newRooms.clear();
						//Generate rooms automatically
						game.currentPlayer.newRooms.addAll(RoomGenerator.generate(game, game.currentPlayer, 2 - game.difficulty));
						game.currentPlayer.rooms.addAll(game.currentPlayer.newRooms);
						// The summary dialog clears newRooms after drawing them. Because it is
						// modal, this assignment completes only after it closes.
						game.activeDialog = new MessageDialog(game, DialogType.ROOMSUMMARY);
					} else {
						game.openRoomBuilder();
					}
					break;
				case AREABRIEFING:
					//Buy plot of land
					if (!game.currentPlayer.ownedPlots[game.currentArea.column][game.currentArea.row]) {
						game.currentPlayer.money -= game.currentArea.price;
						game.currentPlayer.ownedPlots[game.currentArea.column][game.currentArea.row] = true;
					}
					
					if (!game.currentArea.hidden) {
						if (autoCheckBox.isSelected()) {
							// startBuilding's flag is the opposite of the checkbox: automated
							// builds pass false.
							game.startBuilding(false);
						} else {
							game.startBuilding(true);
						}
					} else {
						new MessageDialog(game, DialogType.HIDDENFEATURE);
					}
					break;
				case BUILDSUMMARY:
				case ROOMSUMMARY:
					// The turn is finished only during normal play, but nextTurn runs in every
					// case.
					if (game.state != GameState.GAMEOVER && game.state != GameState.MENU) {
						game.finishTurn();
					}
					game.nextTurn();
					break;
				case IQSUMMARY:
				case ROOMCHALLENGESUMMARY:
					game.showMenu();
					break;
				case PROFILECREATION:
					// matches("") is true only for the empty string, so any non-empty name
					// proceeds.
					if (nameField != null && !nameField.getText().matches("")) {
						//Check if name is taken
						String[] names = ProfileFiles.listProfiles(Main.profileDir);
						int i = 0;
						boolean taken = false;
						
						for (i = 0; i < names.length; i++) {
							// An exact, case-sensitive comparison against the profile file names;
							// the first match stops the search.
							if (names[i].equals(nameField.getText())) {
								taken = true;
								// Replaces the message without the HTML prefix, and the dialog
								// stays open for another attempt.
								messageLabel.setText(Strings.get("STR_NAMETAKEN"));
								break;
							}
						}
						
						if (taken == false) {
							game.playerName = nameField.getText();
							game.profile = new PlayerProfile(game, PlayerType.HUMAN, nameField.getText(), 0);
							game.profileName = nameField.getText();
							
							game.saveProfile(game.profile, true);
									
							if (game.rankLabel != null) {
								// The rank label shows the current rank and the next one
								// (rankIndex + 1), so rankNames needs an entry past the highest
								// rank index.
								game.rankLabel.setRank(Strings.rankNames[Main.rankIndex(game.profile.experience)], game.profile.experience, Strings.rankNames[Main.rankIndex(game.profile.experience) + 1]);
							}
							
							if(game.menu != null) {
								game.menu.refreshProfile();
							}
							
							//Make this the default profile
							if (autoCheckBox.isSelected()) {
								game.saveSettings(null);
							}
							
							dispose();
						}
					} 
				// Plays for every profile-creation press, whether the name was saved, taken or
				// empty.
				Main.playSound(game.sounds[20]);
				break;
			case CHANGEPROFILE:
				// The outgoing profile is saved before profileName switches, so its progress is
				// kept.
				game.saveProfile(game.profile, false);
				if (profileList.getSelectedIndex() > -1) {
					// With no selection, profileName is unchanged and the current profile is
					// reloaded.
					game.profileName = profileNames[profileList.getSelectedIndex()];
				}
				game.loadProfile();			
				game.rankLabel.setRank(Strings.rankNames[Main.rankIndex(game.profile.experience)], game.profile.experience, Strings.rankNames[Main.rankIndex(game.profile.experience) + 1]);
				if (autoCheckBox.isSelected()) {
					game.saveSettings(null);
				}
				game.menu.refreshProfile();
				Main.playSound(game.sounds[27]);
				break;
			case HIDDENFEATURE:
				// Clearing the flag makes later visits treat the area as normal.
				game.currentArea.hidden = false;
				switch (hiddenFeature) {
					case BONES:
						game.nextTurn();
						break;
					case TREASURE:
					case HOUSE:
						if (autoCheckBox.isSelected()) {
							game.startBuilding(false);
						} else {
							game.startBuilding(true);
						}
						break;
				}
				break;
			case STEALROOMS:
				// The fee is deducted before the theft starts, whichever mode is chosen.
				game.currentPlayer.money -= 3000;
				if (!autoCheckBox.isSelected()) {
					// Manual theft swaps the main content panel to the theft screen; automated
					// theft constructs a TheftScreen with false and does not attach it.
					game.theftScreen = new TheftScreen(game, game.board.theftTarget, true);
					game.contentPanel.removeAll();
					game.contentPanel.add(game.theftScreen);
					game.contentPanel.validate();
				} else {
					new TheftScreen(this.game, game.board.theftTarget, false);
				}
				game.board.stealButton.setSelected(false);
				// Cleared only after both TheftScreen calls have read the target.
				game.board.theftTarget = null;
				break;
			}
			
			game.dialogOpen = false;
		} 
		
		if (event.getSource() == cancelButton) {
			// Cancelling skips all follow-up, so nothing such as a plot purchase or fee happens.
			this.dispose();
			game.dialogOpen = false;
		}
		
		if (event.getSource() == newProfileButton) {
			this.dispose();
			// dialogOpen stays true because the new dialog's constructor sets it again and blocks
			// until that dialog closes.
			game.activeDialog = new MessageDialog(game, DialogType.PROFILECREATION);
		}
	}

	private void loadProfiles() {
		profileModel.clear();
		//Get data from internal folder...
		for (int i = 0; i < profileNames.length; i++) {
			// Each profile's fields come from its .cfg file, of which index 0, 1, 7 and 8 are
			// used. Integer.parseInt throws NumberFormatException if a numeric field is malformed.
			String[] data = ProfileFiles.read(Main.profileDir + profileNames[i] + ".cfg", 0, 8, true);
			
			// The list position i is given to the profile, so model order matches profileNames.
			PlayerProfile profile = new PlayerProfile(game, PlayerType.PROFILE, data[0], i);
			profile.experience = Integer.parseInt(data[1]);
		    profile.orderRecord = Integer.parseInt(data[8]);
			profile.iqRecord = Integer.parseInt(data[7]);
			profileModel.addElement(profile);
		}
	}
}
