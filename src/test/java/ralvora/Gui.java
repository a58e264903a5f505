/*
 * Starts, resets and drives the program's Swing windows from the test thread. Reads and changes of
 * game state go through onEdt, which blocks until the event thread has run them. Clicks that may
 * open a modal dialog go through later, so the test thread is not held while the dialog stays
 * open. waitFor polls a condition on the event thread every 50 ms for up to 20 seconds, and
 * dialog, window, click and closeHelp use it to wait for showing windows and enabled buttons.
 * field reads private members by reflection, and reset deletes Main.dataPath so the next start is
 * a first start.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/** Drives the game's windows from the test thread: modal dialogs block the event thread's callers. */
final class Gui {

    /**
     * Only static helpers; no instances.
     */
    private Gui() {
    }

    /** a first start: no settings, no profiles, no windows */
    static void reset() {
        // A running Main is marked as having no game before exit is called, and both run on the
        // event thread.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Main) {
                onEdt(() -> {
                    ((Main) frame).gameRunning = false;
                    ((Main) frame).exit();
                });
            }
        }
        // Windows are disposed in five passes, 100 ms apart, because events still queued during
        // one pass can open further windows.
        for (int i = 0; i < 5; i++) {
            onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            });
            pause(100);
        }
        // Removing the whole data directory leaves no settings or profiles for the next start.
        delete(new File(Main.dataPath));
    }

    /**
     * Children are deleted before their parent because File.delete cannot remove a non-empty
     * directory. listFiles returns null for a plain file or a missing path, which ends the
     * recursion. A failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static Main start() {
        // Main is built on the event thread. The wait ends only when a Main frame is showing and
        // its menu field is set, so callers can use the menu at once.
        SwingUtilities.invokeLater(Main::new);
        return waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof Main && frame.isShowing() && ((Main) frame).menu != null) {
                    return (Main) frame;
                }
            }
            return null;
        });
    }

    /** a start with a profile of that name made and loaded */
    static Main startWithProfile(String name) {
        reset();
        Main main = start();
        // On a first start a help window opens before profile creation, and it must be closed
        // before the creation dialog can be used.
        closeHelp();
        MessageDialog dialog = dialog(DialogType.PROFILECREATION);
        onEdt(() -> field(dialog, "nameField", javax.swing.JTextField.class).setText(name));
        click(dialog, Strings.get("BUTTON_START"));
        // Both conditions are needed: the dialog can close before the profile field is assigned.
        waitFor(() -> !dialog.isShowing() && main.profile != null);
        return main;
    }

    /** New game from the menu with the options set, up to the human's first turn */
    static void newGame(Main main, int turns, int computers) {
        // MENU1 opens the options. computerSlider is private and set through reflection, while
        // turnSlider is reached directly.
        click(main.menu, Strings.get("MENU1"));
        OptionsDialog options = window(OptionsDialog.class);
        onEdt(() -> {
            options.turnSlider.setValue(turns);
            field(options, "computerSlider", JSlider.class).setValue(computers);
        });
        click(options, Strings.get("BUTTON_START"));
        // The first round's briefing must be started before the human's turn begins, and the wait
        // on dialogOpen holds until nothing modal remains.
        click(dialog(DialogType.ROUNDBRIEFING), Strings.get("BUTTON_START"));
        waitFor(() -> !main.dialogOpen);
    }

    /** a new profile's game of three rounds against one computer player, at its first turn */
    static Main startGame() {
        Main main = startWithProfile("Ann");
        newGame(main, 3, 1);
        return main;
    }

    /**
     * A value counts as met when it is neither null nor Boolean.FALSE, so one helper serves both
     * Boolean conditions and lookups that return the object found, such as a window that is null
     * until shown.
     */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(condition::get);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            pause(50);
        }
        // fail throws, so the null return only satisfies the compiler.
        fail("timed out");
        return null;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static <T> T onEdt(Callable<T> call) {
        // On the event thread the call runs directly. Queuing it and then waiting on get from that
        // same thread would deadlock.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        FutureTask<T> task = new FutureTask<>(call);
        // The task runs in queue order behind pending events, and get blocks until it has
        // finished. Its exceptions come back wrapped and are rethrown unchecked.
        SwingUtilities.invokeLater(task);
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adapts a Runnable to the Callable overload and returns null.
     */
    static void onEdt(Runnable run) {
        onEdt(() -> {
            run.run();
            return null;
        });
    }

    /** runs later on the event thread, for what may open a modal dialog */
    static void later(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    static MessageDialog dialog(DialogType type) {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // dialogType is a private field of MessageDialog, read by reflection to tell the
                // dialog kinds apart.
                if (window instanceof MessageDialog && window.isShowing()
                        && field(window, "dialogType", DialogType.class) == type) {
                    return (MessageDialog) window;
                }
            }
            return null;
        });
    }

    static <T extends Window> T window(Class<T> type) {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Returns the first showing window of the class in the order Window.getWindows
                // gives.
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }

    static void closeHelp() {
        click(window(HelpText.class), Strings.get("BUTTON_CLOSE"));
        // Returning false keeps the wait going, so it ends only once no HelpText window is
        // showing.
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof HelpText && window.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** clicks the enabled button with that text, later on the event thread */
    static void click(Container container, String text) {
        // The lookup is retried through waitFor, so the click waits until the button is showing
        // and enabled.
        AbstractButton button = waitFor(() -> find(container, AbstractButton.class, text));
        later(button::doClick);
    }

    /**
     * Depth-first search of the container's descendants, not the container itself. A null text
     * matches any component of the type. With a text, any match that is not a button is cast to
     * JLabel, so the type must be a button or label type. Components whose text does not match are
     * still searched inside.
     */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && child.isEnabled() && child.isShowing() && (text == null
                    || text.equals(child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JLabel) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T field(Object owner, String name, Class<T> type) {
        try {
            // getDeclaredField looks only at the runtime class, so a field declared in a
            // superclass is not found, and the lookup fails with an unchecked exception.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return type.cast(field.get(owner));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
