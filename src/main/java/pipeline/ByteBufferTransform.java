/*
 * Transformation that either returns a resource unchanged or turns a GIF drawable into raw bytes.
 * Mode 0, used by the shared INSTANCE, is the identity. Any other mode reads the GIF data buffer
 * from the drawable's state and wraps its bytes in a ByteArrayResource.
 */
package pipeline;

import load.Options;

import resource.Resource;

import ranges.ArrayRange;

import gif.GifDrawable;
import gif.GifState;

import bytes.ByteArrayResource;

import buffer.ByteBufferCache;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferTransform implements Transformation {
    public static final ByteBufferTransform INSTANCE = new ByteBufferTransform(0);
    public final int mode;

    public ByteBufferTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (this.mode) {
            case 0:
                return resource;
            default:
                // Non-zero modes require the resource to hold a GifDrawable; other content fails
                // with a ClassCastException.
                GifDrawable gifDrawable = (GifDrawable) resource.get();
                ByteBuffer asReadOnlyBuffer = ((GifState) gifDrawable.drawable.state).frame.buffer.asReadOnlyBuffer();
                AtomicReference atomicReference = ByteBufferCache.cache;
                ArrayRange arrayRange;
                // The backing array is considered only for a writable, array-backed buffer. The
                // range records its offset and limit so the check below can test whether the array
                // holds exactly the data.
                if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
                    arrayRange = new ArrayRange(asReadOnlyBuffer.array(), asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit());
                } else {
                    arrayRange = null;
                }
                byte[] bArr;
                // Reuse the backing array only when it spans exactly the buffer's data; otherwise copy the bytes out.
                if (arrayRange != null && arrayRange.offset == 0 && arrayRange.length == ((byte[]) arrayRange.array).length) {
                    bArr = asReadOnlyBuffer.array();
                } else {
                    // Copying uses a separate view, so rewinding it to position 0 leaves the
                    // source position untouched. Bytes up to the limit are copied, so a limit of
                    // 5000 gives a 5000-byte array.
                    ByteBuffer copySource = asReadOnlyBuffer.asReadOnlyBuffer();
                    bArr = new byte[copySource.limit()];
                    ((Buffer) copySource).position(0);
                    copySource.get(bArr);
                }
                return new ByteArrayResource(bArr);
        }
    }
}
