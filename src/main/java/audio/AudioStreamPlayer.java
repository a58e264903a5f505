package audio;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Streams a resource on its own thread, started in the constructor, and writes it to a source line
 * in chunks of bufferSize bytes.
 */
public final class AudioStreamPlayer implements Runnable{

    private AudioInputStream stream;
    private SourceDataLine dataLine;

    private byte[] buffer;
    private int bufferSize;
    private Thread playerThread;

    private boolean looping;
    private volatile boolean stopped;
    private long totalBytes;
    private long bytesPlayed;

    private URL url;


    public AudioStreamPlayer(String inputPath, boolean loop){
        // Each read asks for at most 200000 bytes, so only the first fifth of the 1000000-byte
        // buffer is used.
        this.bufferSize = 200000;
        this.buffer = new byte[1000000];
        this.looping = loop;

        try {
            this.url = this.getClass().getClassLoader().getResource(inputPath);
            this.openStream(this.url);
            AudioFileFormat fileFormat = AudioSystem.getAudioFileFormat(url);
            AudioFormat format = fileFormat.getFormat();
            this.dataLine = AudioSystem.getSourceDataLine(format);
            this.dataLine.open();
            this.dataLine.start();

            // Frame count times frame size gives the stream length in bytes, e.g. 100000 frames of
            // 4 bytes give 400000. With an unknown frame length this is negative, so the first
            // chunk already counts as the end.
            this.totalBytes = stream.getFrameLength()*stream.getFormat().getFrameSize();
        } catch (UnsupportedAudioFileException | IOException | LineUnavailableException e) {
            // Without a stream or a line there is nothing to play: no player thread is started.
            e.printStackTrace();
            return;
        }

        this.playerThread = new Thread(this);
        playerThread.start();
    }

    private void openStream(URL url) throws UnsupportedAudioFileException, IOException {
        this.stream = AudioSystem.getAudioInputStream(url);
    }

    public final void run(){
        int nBytesRead;

        try {
            // The stopped flag is only checked between chunks, so close() takes effect after the
            // current write returns.
            while(!this.stopped && (nBytesRead = this.stream.read(this.buffer, 0, this.bufferSize)) != -1){
                this.bytesPlayed += nBytesRead;
                this.dataLine.write(this.buffer, 0, nBytesRead);
                // once the whole stream has been played, reopen it when looping
                if(bytesPlayed>=totalBytes){
                    if(this.looping){
                        bytesPlayed=0;
                        // The next loop pass reads from the reopened stream; the old one is closed.
                        this.stream.close();
                        this.openStream(url);
                    } else{
                        break;
                    }
                }
            }
            this.stream.close();
        } catch (IOException | UnsupportedAudioFileException e) {
            e.printStackTrace();
        } finally {
            // The line is drained before stop and close so the last chunk written is still heard;
            // a line that close() stopped is not, as its queued data will never play.
            if (this.dataLine != null){
                if (!this.stopped)
                    this.dataLine.drain();
                this.dataLine.stop();
                this.dataLine.close();
            }

            this.dataLine = null;
        }
    }

    public final boolean isLineOpen(){
        if(this.dataLine != null && this.dataLine.isOpen()){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Stopping the line ends playback at once and flushing it discards what was queued, so a drain
     * under way returns; the run loop then leaves after its current chunk and closes the line.
     */
    public final void close(){
        this.stopped = true;
        SourceDataLine line = this.dataLine;
        if (line != null){
            line.stop();
            line.flush();
        }
    }
}
