/*
 * Adds to DataReader a read into a ByteBuffer with a length, plus a boolean capability query.
 */
package androidx.media3.common;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteBufferDataReader extends DataReader {
    int read(ByteBuffer byteBuffer, int length) throws IOException;

    boolean supportsByteBufferRead();
}
