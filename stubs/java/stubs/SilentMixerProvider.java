package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card, for machines that have none. It offers one mixer whose source lines
 * take the bytes written and let their playing time pass as a card would: a write blocks for as
 * long as its bytes take to play, and stop or close ends that wait at once. What a stop leaves
 * unplayed stays queued: drain waits for it to play, on a stopped line until it runs again, and
 * flush or close discards it. Nothing is heard.
 * Registered through META-INF/services; leave it off the classpath where there is a sound card.
 */
public final class SilentMixerProvider extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Silent", "stubs", "Sound device stand-in", "1") { };
    private static final Line.Info LINE = new Line.Info(SourceDataLine.class);

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException("no such mixer: " + info);
        }
        return (Mixer) proxy(Mixer.class, new MixerHandler());
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class<?>[] { type }, handler);
    }

    /** Members common to the mixer and its lines; answers what a line with no controls answers. */
    private abstract static class LineHandler implements InvocationHandler {
        boolean open;

        Object common(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "close": open = false; return null;
                case "isOpen": return open;
                case "getControls": return new Control[0];
                case "isControlSupported": return false;
                case "addLineListener": case "removeLineListener": return null;
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                case "toString": return getClass().getSimpleName();
                default: throw new UnsupportedOperationException(method.getName());
            }
        }
    }

    private static final class MixerHandler extends LineHandler {
        public Object invoke(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "getMixerInfo": return INFO;
                case "getLineInfo": return new Line.Info(Mixer.class);
                case "open": open = true; return null;
                case "getSourceLineInfo": return args == null || isSupported((Line.Info) args[0]) ? new Line.Info[] { LINE } : new Line.Info[0];
                case "getTargetLineInfo": case "getSourceLines": case "getTargetLines": return method.getReturnType().cast(java.lang.reflect.Array.newInstance(method.getReturnType().getComponentType(), 0));
                case "isLineSupported": return isSupported((Line.Info) args[0]);
                case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
                // Ignores the requested Line.Info and always gives a new source line, where a real
                // Mixer throws IllegalArgumentException for a line it does not support.
                case "getLine": return proxy(SourceDataLine.class, new SourceLineHandler());
                default: return common(self, method, args);
            }
        }

        private static boolean isSupported(Line.Info info) {
            return SourceDataLine.class.isAssignableFrom(info.getLineClass());
        }
    }

    /** One source line: a write waits the bytes' playing time unless the line is stopped or closed. */
    private static final class SourceLineHandler extends LineHandler {
        private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        private boolean running;
        private long framesPlayed;
        private long queued; // milliseconds written and not yet played

        public synchronized Object invoke(Object self, Method method, Object[] args) throws InterruptedException {
            switch (method.getName()) {
                case "open":
                    if (args != null) {
                        format = (AudioFormat) args[0];
                    }
                    open = true;
                    return null;
                case "start": running = true; notifyAll(); return null;
                case "stop": running = false; notifyAll(); return null;
                case "close": running = false; queued = 0; notifyAll(); return common(self, method, args);
                // Only the length is used: the bytes are never read, and a negative length or one
                // that is not a whole number of frames is accepted, where a real SourceDataLine
                // throws IllegalArgumentException.
                case "write": return write((Integer) args[2]);
                case "drain": drain(); return null;
                case "flush": queued = 0; notifyAll(); return null;
                case "isRunning": case "isActive": return running;
                case "getFormat": return format;
                case "getBufferSize": case "available": return (int) format.getFrameRate() * format.getFrameSize();
                case "getFramePosition": return (int) framesPlayed;
                case "getLongFramePosition": return framesPlayed;
                case "getMicrosecondPosition": return (long) (framesPlayed * 1e6 / format.getFrameRate());
                case "getLevel": return (float) AudioSystem.NOT_SPECIFIED;
                case "getLineInfo": return LINE;
                default: return common(self, method, args);
            }
        }

        private int write(int length) throws InterruptedException {
            long bytesPerSecond = (long) (format.getFrameRate() * format.getFrameSize());
            long end = System.currentTimeMillis() + queued + length * 1000L / Math.max(1, bytesPerSecond);
            queued = 0;
            long left;
            while (running && open && (left = end - System.currentTimeMillis()) > 0) {
                wait(left);
            }
            if (open) {
                queued = Math.max(0, end - System.currentTimeMillis());
            }
            framesPlayed += length / Math.max(1, format.getFrameSize());
            return length;
        }

        private void drain() throws InterruptedException {
            while (open && queued > 0) {
                boolean playing = running;
                long from = System.currentTimeMillis();
                wait(playing ? queued : 0);
                if (playing) {
                    queued -= System.currentTimeMillis() - from;
                }
            }
        }
    }
}
