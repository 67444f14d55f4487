package unnamed;

import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

/** A random-access file shared by several sinks; it closes when the last one leaves after a close was asked. */
public final class SharedFile {
    public final RandomAccessFile randomAccessFile;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Zero together with closeRequested means the last sink has left and the file should close.
     */
    public int refCount;
    public boolean closeRequested;

    public SharedFile(RandomAccessFile randomAccessFile) {
        this.randomAccessFile = randomAccessFile;
    }
}
