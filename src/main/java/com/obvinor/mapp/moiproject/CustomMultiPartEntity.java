/*
 * Reports upload progress for a multipart HTTP body by routing writeTo through
 * CountingOutputStream. That stream forwards every byte to the real stream and then passes the
 * running byte total to the ProgressListener. Each writeTo call wraps a fresh counter, so the
 * total restarts at zero if the entity is written again.
 */
package com.obvinor.mapp.moiproject;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public CustomMultiPartEntity( ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public CustomMultiPartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public CustomMultiPartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset,
                                 final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    @SuppressWarnings("WeakerAccess")
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        /**
         * Overrides FilterOutputStream's default, which would split the array into single-byte
         * writes. After writes of 4096 and 1000 bytes the listener receives 4096 and then 5096.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    /**
     * Called on the writing thread after each write with the cumulative count. A null listener
     * makes the first write throw NullPointerException once its bytes are passed on.
     */
    public interface ProgressListener {

        void transferred(long num);
    }

}
