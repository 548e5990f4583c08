/*
 * Random-access reader of the file named by setPath, so setPath must be called before open. open
 * seeks to the DataSpec position and fixes how many bytes may be read, read counts them down, and
 * close releases the handle.
 */
package com.startapp.android.publish.video.player.engine.upstream;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a local file, the one given to setPath.
 */
public class FileDataSource implements DataSource {

    private String path;
    private RandomAccessFile file;
    private long bytesRemaining;

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(dataSpec.position);
            // With length -1, the rest of the file is readable: a 1000-byte file opened at 300
            // gives 700.
            bytesRemaining = dataSpec.length == -1 ? file.length() - dataSpec.position : dataSpec.length;
        } catch (IOException e) {
            throw new SourceException("cannot open " + path, e);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException, HttpSourceException, ReadException, SourceException {
        // Once the count reaches zero, read reports end of data even if the file holds more bytes.
        if (bytesRemaining == 0) {
            return -1;
        }
        try {
            // The minimum never exceeds length, so it fits in an int.
            int read = file.read(buffer, offset, (int) Math.min(bytesRemaining, length));
            // RandomAccessFile.read returns -1 at the file's end; that value is passed through
            // without changing the count.
            if (read > 0) {
                bytesRemaining -= read;
            }
            return read;
        } catch (IOException e) {
            throw new ReadException("cannot read " + path, e);
        }
    }

    @Override
    public void close() throws DataSourceException, HttpSourceException, ReadException, SourceException {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new ReadException("cannot close " + path, e);
        } finally {
            // The handle is dropped even when closing fails, so a second close does nothing.
            file = null;
        }
    }
}
