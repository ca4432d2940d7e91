/*
 * Decodes GIF images from an InputStream by reading the whole stream into memory and passing the
 * bytes to a GifDecoder as a ByteBuffer. handles() acts as the gate. It rejects all input when the
 * disable-animation option is set, and otherwise accepts only streams whose header the parser list
 * reports as GIF.
 */
package gif;

import load.Options;
import load.ResourceDecoder;

import resource.Resource;

import pool.ArrayPool;

import header.ImageHeaderParsers;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ArrayPool byteArrayPool;
    public final GifDecoder decoder;
    public final ArrayList parsers;

    public StreamGifDecoder(ArrayList parsers, GifDecoder decoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.decoder = decoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) {
        InputStream inputStream = (InputStream) source;
        // Reads in 16 KB chunks into a growing buffer. A 40,000-byte GIF needs at least three data
        // reads before read() returns -1.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] bArr;
        try {
            byte[] bArr2 = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr2, 0, read);
            }
            byteArrayOutputStream.flush();
            bArr = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Priority 5 is Log.WARN. A read failure is logged only when that level is enabled for
            // this tag, and decode then returns null instead of throwing.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            bArr = null;
        }
        if (bArr == null) {
            return null;
        }
        // The wrap shares the array without copying. The requested width and height go to the
        // decoder unchanged.
        return this.decoder.decode(ByteBuffer.wrap(bArr), width, height, options);
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // The option value decides first, so the stream header is read only when animation is
        // allowed.
        if (((Boolean) options.get(GifOptions.disableAnimation)).booleanValue()) {
            return false;
        }
        return ImageHeaderParsers.getType(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
