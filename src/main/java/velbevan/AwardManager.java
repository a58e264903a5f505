package velbevan;

import ralvora.Main;
import ralvora.Animation;
import ralvora.PlayMode;
import ralvora.ProfileFiles;
import ralvora.ImageUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/** Keeps the awards of the active profile.
 * Unlocking an award stores it in the profile and plays the unlock animations.
 * The award dialog shows details on each award, locked or unlocked.
 */
public final class AwardManager{

    /**
     * Holds exactly 24 awards; the profile's award array must have at least this many entries.
     */
    private AwardButton[] awards=new AwardButton[24];
    private Animation iconAnimation, nameAnimation;
    public Main main;
    private int[] unlocked;
    private ImageIcon[] icons = new ImageIcon[2];
    public AwardDialog dialog;
    /**
     * Read once when the class loads, so a changed language setting takes effect only after a
     * restart.
     */
    private static String language = ProfileFiles.read(Main.dataPath + "game.cfg", 1, 2, false)[0];


    public AwardManager(Main main){

        this.main=main;

        // Splits the image into two icons: index 0 for unlocked awards and index 1 for locked
        // ones.
        BufferedImage[] imageArray = ImageUtil.split(ImageUtil.load(getClass().getClassLoader().getResource("velbevan/awards.png")), 2, 1, 1.0f, true);

        for(int i=0; i<icons.length; i++){
            icons[i]=new ImageIcon(imageArray[i]);
        }

        // Sixteen fade-in frames followed by sixteen fade-out frames give a 32-frame icon pulse.
        Image[] pulseFrames = ImageUtil.concat(ImageUtil.fadeIn(icons[0].getImage(), 16),
                ImageUtil.fadeOut(icons[0].getImage(), 16));

        iconAnimation = new Animation(pulseFrames, 1, PlayMode.ONCE);
    }

    /** loads the earned/locked state of each award from the profile and builds the award buttons */
    public final void loadAwards(){

        unlocked = main.profile.getAwards();

        for(int i=0; i<awards.length; i++){
            String key="STR_AWARD";
            String padding="";
            if(i<10)
                padding="0";
            // Pads the index to two digits, so 7 becomes STR_AWARD07 and 12 becomes STR_AWARD12.
            key+=padding+i;
            awards[i]=new AwardButton(localize(key+"_NAME"), null, localize(key+"_DESC"));

            if(unlocked[i]==1){
                awards[i].unlocked=true;
                awards[i].setIcon(icons[0]);
            } else{
                awards[i].unlocked=false;
                awards[i].setIcon(icons[1]);
            }
        }
    }

    /** unlocks the award at the given index if it is still locked,
     * saves it to the profile and starts the unlock animations */
    public final void unlockAward(int index){
        // Awards that are already unlocked are left alone, so the sound and animations play once.
        if(!awards[index].unlocked){
            awards[index].unlocked=true;
            awards[index].setIcon(icons[0]);
            main.profile.setAward(index, 1);
            nameAnimation = new Animation(ImageUtil.textFrames(awards[index].m_name,
                    null,
                    Color.black,
                    32), 1, PlayMode.ONCE);
            // Main gets copies of the animations, so each unlock restarts from the first frame.
            main.awardNameAnimation = new Animation(nameAnimation);

            main.awardIconAnimation = new Animation(iconAnimation);

            Main.playSound(main.sounds[7]);
        }
    }

    public final void showDialog(){
        dialog = new AwardDialog(main, this, awards);
    }

    // translate string
    private static String localize(String key){
        // Falls back to English when the config has no language entry.
        if(language==null){
            language="en";
        }
        // Throws MissingResourceException if a key is absent from the bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("velbevan.AwardDescriptions",
                new Locale(language));
        return bundle.getString(key);
    }
}
