/*
 * Builds the 128-pixel side bar beside the board: a tiled background, a column of room slots, and
 * menu, help and end-session buttons, all handled by this one listener. A slot holds either a Room
 * or a room index with an optional layout. Clicking a filled slot moves that content to roomEditor
 * or handState, and tickSlots clears content held for SlotButton.TIME ticks. Buttons toggle
 * main.state between MENU and a saved return state, end the build or room design phase, or open
 * help for the current state. roomEditor and handState must be set before a filled slot is
 * clicked.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public final class SideMenuPanel extends JLabel implements ActionListener{

    public Main main;
    public Player currentPlayer;
    public RoomEditor roomEditor;
    public SlotButton[] slots;
    private GameButton menuButton,  helpButton;
    public GameButton endButton;
    private int slotOffsetY = 32;
    private Image backgroundImage;
    public RoomGenerator handState;
    private Insets bar = new Insets(0, 0, 0, 0);

    public SideMenuPanel(Main main){

        this.main=main;
        currentPlayer = main.currentPlayer;

        // The bar sits flush against the board's right edge, starts at main.topOffset and matches
        // the board's height.
        setBounds(this.main.boardPanel.getX()+this.main.boardPanel.getWidth(), this.main.topOffset, 128, this.main.boardPanel.getHeight());

        backgroundImage = main.sidebarImage;

        // x = 128/2 - 50 = 14 centers the 100-wide buttons; end, help and menu stack at 600, 625
        // and 650 with no gap between their 25-pixel heights.
        menuButton = new GameButton(this.main, Strings.get("BUTTON_MENU"), this.getWidth()/2-50, 650, 100, 25, null);
        helpButton = new GameButton(this.main, Strings.get("BUTTON_HELP"), this.getWidth()/2-50, 625, 100, 25, null);
        endButton = new GameButton(this.main, Strings.get("BUTTON_END_SESSION"), this.getWidth()/2-50, 600, 100, 25, null);

        // There is one slot per counted entry of the two slotCounts values, each listened to by
        // this panel; the fourth argument is 32 + i·80, so the third slot gets 192.
        slots = new SlotButton[Strings.slotCounts[0]+Strings.slotCounts[1]];
        for(int i=0; i<slots.length; i++){
            slots[i] = new SlotButton(this.main, 5, 24, slotOffsetY+i*80, false);
            add(slots[i]);
            slots[i].addActionListener(this);
        }

        menuButton.setImages(this.main.buttonImages[0], this.main.buttonImages[1], this.main.buttonImages[2], null);
        menuButton.addActionListener(this);

        helpButton.addActionListener(this);
        helpButton.setImages(this.main.buttonImages[0], this.main.buttonImages[1], this.main.buttonImages[2], null);

        endButton.addActionListener(this);
        endButton.setImages(this.main.buttonImages[0], this.main.buttonImages[1], this.main.buttonImages[2], this.main.buttonImages[3]);
        // The end button starts disabled; BUILD and ROOMDESIGN enable it.
        endButton.setEnabled(false);

        add(endButton);
        add(menuButton);
        add(helpButton);
        super.setFont(Strings.font);
    }

    /** enables as many slots as the given player may use */
    public final void enableSlots(Player player){

        // Every slot is disabled first, then addSlot re-enables them from the start of the array,
        // so the enabled count is the player's slot bonus plus the difficulty bonus, capped at
        // slots.length. Slot contents are left as they were.
        for(int p=0; p<slots.length; p++){
            slots[p].setEnabled(false);
        }

        for(int i=0; i<player.getSlotBonus()+Strings.bonusSlots[main.difficulty]; i++){
            this.addSlot();
        }
    }

    /** advances the timer of each filled slot; after 600 ticks a held room
     * goes back to the active player's hand and the slot is reset */
    public final void tickSlots(){

        for(int i=0; i<slots.length; i++){

            // Disabled slots keep their timers frozen. A Room held for SlotButton.TIME ticks goes
            // into the hand of whoever is main.currentPlayer at that moment.
            if(slots[i].isEnabled() && slots[i].room != null){
                
                slots[i].timer++;

                // The timer is reset to 0 on expiry, so it counts 1 up to TIME before the slot
                // empties.
                if(slots[i].timer==SlotButton.TIME){
                    slots[i].timer = 0;
                    main.currentPlayer.hand.add(slots[i].room);
                    // reset slot
                    slots[i].reset();
                    slots[i].room = null;
                }
            }
            
            // A stored room index and its layout simply expire; nothing goes back to a hand.
            if(slots[i].isEnabled() && slots[i].roomIndex != -1){
                slots[i].timer++;

                if(slots[i].timer==SlotButton.TIME){
                    slots[i].timer = 0;
                    slots[i].reset();
                    slots[i].roomIndex = -1;
                    slots[i].layout = null;
                }
            }
        }
    }

    /**
     * Every Room still held goes back to the current player's hand, and each link is cut on both
     * sides by clearing the linked object's slot field. Enabled state is not touched.
     */
    public final void clearSlots(){
        for(int i=0; i<slots.length; i++){
            if(slots[i].room != null){
                main.currentPlayer.hand.add(slots[i].room);
            }
            slots[i].room = null;
            slots[i].roomIndex = -1;
            
            if(slots[i].firstLink != null){
                slots[i].firstLink.slot = null;
            }
            slots[i].firstLink = null;
            
            if(slots[i].secondLink != null){
                slots[i].secondLink.slot = null;
            }
            slots[i].secondLink = null;
            slots[i].timer = 0;
            slots[i].preview = null;
            slots[i].layout = null;
        }
    }

    /**
     * Enables only the first disabled slot; when every slot is already enabled it does nothing.
     */
    private void addSlot(){
        for(int i=0; i<slots.length; i++){
            if(!slots[i].isEnabled()){
                slots[i].setEnabled(true);
                break;
            }
        }
    }

    public final void actionPerformed(ActionEvent evt){

        // a clicked slot hands its content back to the editor
        for(int i=0; i<slots.length; i++){
            // A Room is copied into the editor and marked active. The else-if gives it priority,
            // so a slot holding both a Room and an index hands over only the Room on this click.
            if(evt.getSource()==slots[i] && slots[i].room != null){

                roomEditor.room=new Room(slots[i].room);
                roomEditor.room.active=true;

                slots[i].room = null;
                slots[i].preview = null;
                slots[i].timer = 0;
                Main.playSound(main.sounds[20]);
            } else if(evt.getSource()==slots[i] && slots[i].roomIndex != -1){
                // A new RoomLayout is built from the slot's layout; a slot without one clears any
                // layout handState held.
                handState.roomIndex = slots[i].roomIndex;
                if (slots[i].layout != null)
                    handState.layout = new RoomLayout(slots[i].layout);
                else
                    handState.layout = null;
                slots[i].roomIndex = -1;
                slots[i].preview = null;
                slots[i].layout = null;
                slots[i].timer = 0;
                Main.playSound(main.sounds[20]);
            }
        }
        // Outside the menu the current state is saved in menu.returnState and the menu is shown.
        // Inside it that saved state is restored.
        if(evt.getSource()==menuButton){
            if(main.state != GameState.MENU){
                main.menu.returnState = main.state;
                main.menu.buttons[0].setEnabled(true);
                main.state = GameState.MENU;

                Main.playSound(main.sounds[2]);

                main.menu.setVisible(true);
            } else{
                main.state = main.menu.returnState;
                Main.playSound(main.sounds[2]);
            }

        }
        if(evt.getSource()==endButton){
            // Only ROOMDESIGN and BUILD have an end action; the other listed states ignore the
            // button.
            switch(main.state){
                case OVERVIEW:
                    break;
                case ROOMDESIGN:
                    main.endRoomDesign();
                    break;
                case BUILD:
                    main.endBuild();
                    break;
                case MENU:
                    break;
            }
        }

        if(evt.getSource()==helpButton){
            switch(main.state){
                case MENU:
                    main.helpText = new HelpText(main, HelpTopic.MENU, -1);
                    break;
                case OVERVIEW:
                    main.helpText = new HelpText(main, HelpTopic.OVERVIEW, -1);
                    break;
                case ROOMDESIGN:
                    // Room design help depends on the mode: the room challenge opens a tutorial
                    // page, and other modes open the general room help.
                    if(main.mode == GameMode.ROOMCHALLENGE)
                        main.helpText = new HelpText(main, HelpTopic.TUTORIAL, 20);
                    else
                        main.helpText = new HelpText(main, HelpTopic.ROOM, -1);
                    break;
                case BUILD:
                    main.helpText = new HelpText(main, HelpTopic.BUILD, -1);
                    break;
                case IQ:
                    main.helpText = new HelpText(main, HelpTopic.TUTORIAL, 24);
                    break;
            }
        }
    }

    public final void paint(Graphics graphics){

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHints(main.renderingHints);

        // The background is tiled downward with one extra copy for the remainder: a 700-pixel
        // panel with a 256-pixel image draws 700/256+1 = 3 copies.
        int n =  this.getHeight() / backgroundImage.getHeight(null)+1;

        for (int i=0; i<n; i++){
            graphics.drawImage(backgroundImage, 0, backgroundImage.getHeight(null)*i, null);
        }

        // paintComponents draws the slots and buttons over the tiles; the label's own painting is
        // not called.
        super.paintComponents(graphics);

        graphics.setColor(Color.black);

    }

}
