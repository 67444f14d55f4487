/*
 * Writes bytes from a buffer into a file shared with other sinks, each sink keeping its own write
 * position that starts at zero. Two guards are used: the shared file's ReentrantLock protects its
 * reference count, while synchronizing on the shared file keeps a seek and the write or sync after
 * it together, so another holder cannot move the file pointer in between. Closing a sink drops one
 * reference and closes the underlying file only when the count reaches zero and a close was
 * already requested.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class FileSink implements Sink {
    public boolean closed;
    public final SharedFile file;
    public long position;

    @Override
    public final void close() {
        try {
            boolean shouldCloseFile;
            SharedFile sharedFile = this.file;
            // A repeated close does nothing, so each sink decrements the reference count at most
            // once.
            if (!this.closed) {
                this.closed = true;
                ReentrantLock reentrantLock = sharedFile.lock;
                reentrantLock.lock();
                try {
                    shouldCloseFile = false;
                    sharedFile.refCount--;
                    if (sharedFile.refCount == 0) {
                        if (sharedFile.closeRequested) {
                            shouldCloseFile = true;
                        }
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // The decision is taken under the lock, but the file itself is closed after the
                // lock is released, under the file's monitor instead.
                if (shouldCloseFile) {
                    synchronized (sharedFile) {
                        sharedFile.randomAccessFile.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            if (!this.closed) {
                SharedFile sharedFile = this.file;
                synchronized (sharedFile) {
                    // Forces data already written to the file out to the storage device.
                    sharedFile.randomAccessFile.getFD().sync();
                }
                return;
            }
            Logger.throwIllegalState("closed");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer buffer, long byteCount) {
        try {
            buffer.getClass();
            if (!this.closed) {
                SharedFile sharedFile = this.file;
                long startPosition = this.position;
                Buffer.checkOffsetAndCount(buffer.size, 0, byteCount);
                long writePosition = startPosition;
                long endPosition = byteCount + startPosition;
                // Consumes segments starting at buffer.tail, each pass writing what is left of the
                // current segment; for example at position 100 with 10 bytes and a 6-byte segment,
                // 6 bytes go to offset 100 and the remaining 4 to offset 106.
                while (writePosition < endPosition) {
                    Segment segment = buffer.tail;
                    int count = (int) Math.min(endPosition - writePosition, segment.limit - segment.pos);
                    byte[] data = segment.data;
                    int offset = segment.pos;
                    synchronized (sharedFile) {
                        sharedFile.randomAccessFile.seek(writePosition);
                        sharedFile.randomAccessFile.write(data, offset, count);
                    }
                    segment.pos += count;
                    long written = (long) count;
                    writePosition += written;
                    buffer.size -= written;
                    // A fully consumed segment is unlinked from the buffer and handed back to the
                    // pool.
                    if (segment.pos == segment.limit) {
                        buffer.tail = segment.next();
                        SegmentPool.recycle(segment);
                    }
                }
                this.position += byteCount;
            } else {
                Logger.throwIllegalState("closed");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FileSink(SharedFile sharedFile) {
        sharedFile.getClass();
        this.file = sharedFile;
        this.position = 0;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
