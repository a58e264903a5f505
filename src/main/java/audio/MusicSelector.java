/*
 * Replaces the game's background music for the given scene and, for some scenes, loads sound clips
 * into arrays held by Main. The constructor runs the selection at once on the calling thread. Any
 * player stored in main.musicPlayer is closed first. A new streaming player is then made for the
 * scene's track when music is enabled; it loops in every music case except MENU.
 */
package audio;

import ralvora.Main;

/* Sets the audio player to load a .AU music file or sound set  */

public final class MusicSelector implements Runnable{

    private Main main;
    private MusicScene scene;

    public MusicSelector(Main main, MusicScene loadScene){
        this.main = main;
        scene = loadScene;
        run();
    }

    public final void run(){

        // Closing before replacing stops the previous track before the next one starts; for HOUSE
        // with music off, THIEF with music off and MAIN the old player is closed and nothing
        // replaces it.
        if(main.musicPlayer != null)
            main.musicPlayer.close();

        switch(scene){
            case MENU:
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicTitle.au", false);
                break;
            case OVERVIEW:
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicHouse.au", true);
                break;
            case FACTORY:
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicRoom.au", true);
                break;

            case IQ:
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicHouse.au", true);
                break;
            case HOUSE:
                // The five ambience clips load whether or not music is enabled; i+1 behind a
                // literal 0 gives sfx/ambience01.au for i = 0 up to ambience05.au for i = 4.
                for(int i=0; i<5; i++){
                    main.house.ambience[i] = new SoundClip("sfx/ambience0" + (i+1) + ".au", false);
                }
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicHouse.au", true);
                break;
            case THIEF:
                if(main.musicEnabled)
                    main.musicPlayer = new AudioStreamPlayer("music/musicRoom.au", true);
                break;
            // One clip is built per entry of soundNames, named sfx/<name>.au and stored at the
            // same index; only indices 26 and 30 are created as looping clips.
            case MAIN:
                // load all sound effects
                for(int i=0;i<main.soundNames.length;i++){
                    // some samples should be looped
                    if(i == 26 || i == 30)
                        main.sounds[i] = new SoundClip("sfx/" + main.soundNames[i] + ".au", true);
                    // not looped otherwise
                    else
                        main.sounds[i] = new SoundClip("sfx/" + main.soundNames[i] + ".au", false);
                }
        }
    }
}
