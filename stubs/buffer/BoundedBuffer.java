// Stand-in for gRPC-okhttp's writable buffer (renamed library class): a buffer of fixed capacity.
package buffer;

import java.nio.ByteBuffer;

import memory.HeapAllocator;

public class BoundedBuffer {
    public final ByteBuffer buffer;

    public BoundedBuffer(HeapAllocator allocator, int capacity) {
        this.buffer = allocator.allocate(capacity);
    }
}
