/*
 * Collects raw audio bytes in a growing in-memory stream, along with the sample rate, channel
 * count and channel config given at construction, and `clear` empties it for reuse.
 */
package com.selvivex.ktv.g.buffer;

import java.io.ByteArrayOutputStream;

public class PcmBuffer {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private int sampleRate;
    private int channelCount;
    private int channelConfig;

    public PcmBuffer(int sampleRate, int channelCount, int channelConfig) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.channelConfig = channelConfig;
    }

    /**
     * Appends `length` bytes of the array, starting at `offset`, to the end of the stream, which
     * grows as needed.
     */
    public void write(byte[] buffer, int offset, int length) {
        try {
            this.buffer.write(buffer, offset, length);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    public void clear() {
        buffer.reset();
    }

}
