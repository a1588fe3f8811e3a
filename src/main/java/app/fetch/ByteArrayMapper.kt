package app.fetch

import java.nio.ByteBuffer
import coil.request.Options

/** Convert a [ByteArray] to a [ByteBuffer] */
class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, options: Options): ByteBuffer {
        // The buffer shares the array, so later writes to the array show up in the buffer.
        return ByteBuffer.wrap(data)
    }
}
