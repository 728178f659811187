/*
 * Discards written bytes and only tallies how many were passed, so output size can be measured
 * without storing it; getBytesWritten returns the running total.
 */
package app.io;

import java.io.OutputStream;

/**
 * A helper output stream that counts bytes written.
 */

final class CountingOutputStream extends OutputStream
{
    private long bytesWritten = 0;

    long getBytesWritten()
    {
        return bytesWritten;
    }

    @Override
    public void write(final int value)
    {
        bytesWritten++;
    }

    @Override
    public void write(final byte[] bytes)
    {
        bytesWritten += bytes.length;
    }

    @Override
    public void write(final byte[] bytes, final int offset, final int length)
    {
        // The last check catches int overflow: offset 10 with length Integer.MAX_VALUE wraps
        // negative and would slip past the length test.
        if (offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0)
        {
            throw new IndexOutOfBoundsException();
        }

        bytesWritten += length;
    }
}
