// Stand-in for gRPC-okhttp's heap buffer allocator (renamed library class).
package memory;

import java.nio.ByteBuffer;

public class HeapAllocator {
    public ByteBuffer allocate(int capacity) {
        return ByteBuffer.allocate(capacity);
    }
}
