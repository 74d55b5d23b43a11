/*
 * Converts bytes to standard Base64 text (A–Z, a–z, 0–9, '+' and '/', with '=' padding) and back,
 * through two lookup tables filled once in the static block. encode turns each full group of 3
 * bytes into 4 characters, then pads a 1- or 2-byte tail out to 4 characters. decode first
 * squeezes whitespace out of the input, requires a multiple of 4 characters, decodes every group
 * but the last in a loop, and handles the last group apart because only it may carry padding.
 * Malformed input makes decode return null instead of throwing; null input gives null from both.
 */
package com.selvivex.ktv.utils;

/**
 * Utility class for base64
 */
public final class Base64Utils {
    // Mapping table from 6-bit nibbles to Base64 characters.
    private static final char[] encodeTable = new char[64];

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static final byte[] decodeTable = new byte[128];

    static {
        // Every ASCII slot starts as 0xFF, which reads back as -1 because byte is signed;
        // isBase64Char treats -1 as outside the alphabet, and '=' keeps that value.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) 0xFF;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            // 'A'..'Z' take 0..25, 'a'..'z' below take 26..51 and '0'..'9' take 52..61; 'C' maps
            // to 2 and 'b' to 27.
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        // j stays 26, so i runs 0..25 and fills slots 26..51 with 'a'..'z'; the next loop fills
        // 52..61 the same way.
        for (int i = 0, j = 26; i + j <= 51; i++) {
            encodeTable[i + j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i + j <= 61; i++) {
            encodeTable[i + j] = (char) ('0' + i);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * The c < 128 test keeps the lookup inside the 128-entry table and rejects every non-ASCII
     * character.
     */
    private static boolean isBase64Char(char c) {
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * Encode.
     *
     * @param in
     *            an array containing the data bits to encode.
     * @return A String containing the resulting Base64 encoded characters.
     */
    public static String encode(byte in[]) {
        if (in == null) {
            return null;
        }

        int bitsEncoded = in.length * 8;
        if (bitsEncoded == 0) {
            return "";
        }

        // For 5 input bytes: 40 bits, one full triple, remainder 16, so outSize is (1 + 1) * 4 = 8
        // characters.
        int remainder = bitsEncoded % 24;
        int numberOfTriples = bitsEncoded / 24;
        int outSize;
        if (remainder == 0) {
            outSize = numberOfTriples * 4;
        } else {
            outSize = (numberOfTriples + 1) * 4;
        }

        char out[] = new char[outSize];

        int iIndex = 0;
        int oIndex = 0;

        for (int i = 0; i < numberOfTriples; i++) {
            // 3 bytes in, 4 bytes out.
            byte byte0 = in[iIndex++];
            byte byte1 = in[iIndex++];
            byte byte2 = in[iIndex++];
            byte loBits0 = (byte) (byte1 & 0xF);
            byte loBits1 = (byte) (byte0 & 0x3);

            // Right shift of a negative byte copies the sign bit in from the left; the XOR clears
            // those copies so the index stays in 0..63. For byte0 = 0xFF, -1 >> 2 is -1, and XOR
            // 0xC0 followed by the byte cast gives 0x3F, which is 63.
            byte shiftedBits0 = (byte) ((byte0 & 0xFFFFFF80) == 0 ?
                    (byte0 >> 2) : ((byte0 >> 2) ^ 0xC0));
            byte shiftedBits1 = (byte) ((byte1 & 0xFFFFFF80) == 0 ?
                    (byte1 >> 4) : ((byte1 >> 4) ^ 0xF0));
            byte shiftedBits2 = (byte) ((byte2 & 0xFFFFFF80) == 0 ?
                    (byte2 >> 6) : ((byte2 >> 6) ^ 0xFC));

            // The four indices are the top 6 bits of byte0, its low 2 bits joined to the top 4 of
            // byte1, the low 4 of byte1 joined to the top 2 of byte2, and the low 6 of byte2.
            out[oIndex++] = encodeTable[shiftedBits0];
            out[oIndex++] = encodeTable[(loBits1 << 4) | shiftedBits1];
            out[oIndex++] = encodeTable[(loBits0 << 2) | shiftedBits2];
            out[oIndex++] = encodeTable[byte2 & 0x3F];
        }

        // One leftover byte gives two characters and "==": 'M' (0x4D) yields 'T' from 010011 and
        // 'Q' from 01 shifted left by 4, so "TQ==".
        if (remainder == 8) {
            byte byte0 = in[iIndex];
            byte loBits1 = (byte) (byte0 & 0x3);
            byte shiftedBits0 = (byte) ((byte0 & 0xFFFFFF80) == 0 ?
                    (byte0 >> 2) : ((byte0 >> 2) ^ 0xC0));

            out[oIndex++] = encodeTable[shiftedBits0];
            out[oIndex++] = encodeTable[loBits1 << 4];
            out[oIndex++] = '=';
            out[oIndex++] = '=';
        } else if (remainder == 16) {
            byte byte0 = in[iIndex++];
            byte byte1 = in[iIndex++];
            byte loBits0 = (byte) (byte1 & 0xF);
            byte loBits1 = (byte) (byte0 & 0x3);

            byte shiftedBits0 = (byte) ((byte0 & 0xFFFFFF80) == 0 ?
                    (byte0 >> 2) : ((byte0 >> 2) ^ 0xC0));
            byte shiftedBits1 = (byte) ((byte1 & 0xFFFFFF80) == 0 ?
                    (byte1 >> 4) : ((byte1 >> 4) ^ 0xF0));

            out[oIndex++] = encodeTable[shiftedBits0];
            out[oIndex++] = encodeTable[(loBits1 << 4) | shiftedBits1];
            out[oIndex++] = encodeTable[loBits0 << 2];
            out[oIndex] = '=';
        }

        return new String(out);
    }

    /**
     * Decodes Base64 data in memory.
     *
     * @param in
     *            a string of base64 encoded characters.
     * @return a byte[] of decoded base64 data.
     */
    public static byte[] decode(String in) {
        if (in == null) {
            return null;
        }

        char[] data = in.toCharArray();
        // Whitespace is removed in place; afterwards only the first len characters of data are
        // meaningful.
        int len = stripWhitespace(data);

        if (len % 4 != 0) {
            return null; // Length of Base64 encoded input string is not a
            // multiple of 4.
        }

        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // Sized for a full last group; a padded ending is copied into a shorter array below.
        byte decodedData[] = new byte[numberQuadruple * 3];

        char d0, d1, d2, d3;
        byte data0, data1, data2, data3;
        int iIndex, oIndex;
        iIndex = oIndex = 0;

        // Runs numberQuadruple - 1 times, leaving the final group, the only one allowed to hold
        // '=', to the tail code; an '=' in an earlier group fails isBase64Char and gives null.
        for (int i = numberQuadruple - 1; i > 0; i--) {
            if (!isBase64Char((d0 = data[iIndex++])) || !isBase64Char((d1 = data[iIndex++]))
                    || !isBase64Char((d2 = data[iIndex++]))
                    || !isBase64Char((d3 = data[iIndex++]))) {
                return null; // Illegal character in Base64 encoded data.
            }

            data0 = decodeTable[d0];
            data1 = decodeTable[d1];
            data2 = decodeTable[d2];
            data3 = decodeTable[d3];

            // Four 6-bit values refill three bytes: data0 with the top 2 bits of data1, the low 4
            // of data1 with the top 4 of data2, and the low 2 of data2 with data3.
            decodedData[oIndex++] = (byte) ((data0 << 2) | (data1 >> 4));
            decodedData[oIndex++] = (byte) (((data1 & 0xF) << 4) | ((data2 >> 2) & 0xF));
            decodedData[oIndex++] = (byte) ((data2 << 6) | data3);
        }

        // handle the tail
        char d0_t = data[iIndex++];
        char d1_t = data[iIndex++];
        char d2_t = data[iIndex++];
        char d3_t = data[iIndex];
        // The first two characters of the last group must be alphabet characters, since every
        // group carries at least one byte.
        if (!isBase64Char(d0_t) || !isBase64Char(d1_t)) {
            return null; // Illegal character
            // in Base64
            // encoded data.
        }

        data0 = decodeTable[d0_t];
        data1 = decodeTable[d1_t];
        if (!isBase64Char(d2_t) || !isBase64Char(d3_t)) {
            if (isPadding(d2_t) && isPadding(d3_t)) {
                // With one output byte, the low 4 bits of the second character carry no data and
                // must be zero: "TQ==" passes because 'Q' is 16, while "TR==" (17) gives null.
                if ((data1 & 0xF) != 0) {
                    return null; // Corrupt data
                }

                byte[] tmp = new byte[decodedData.length - 2];

                System.arraycopy(decodedData, 0, tmp, 0, oIndex);
                tmp[oIndex] = (byte) ((data0 << 2) | (data1 >> 4));
                return tmp;
            } else if (!isPadding(d2_t) && isPadding(d3_t)) {
                data2 = decodeTable[d2_t];
                // With two output bytes, the low 2 bits of the third character are unused and must
                // be zero.
                if ((data2 & 0x3) != 0) {
                    return null; // Corrupt data
                }

                byte[] tmp = new byte[decodedData.length - 1];
                System.arraycopy(decodedData, 0, tmp, 0, oIndex);

                tmp[oIndex] = (byte) ((data0 << 2) | (data1 >> 4));
                tmp[oIndex + 1] = (byte) (((data1 & 0xF) << 4) | ((data2 >> 2) & 0xF));

                return tmp;
            } else {
                return null; // Illegal character in Base64 encoded data.
            }
        } else { // No PAD
            data2 = decodeTable[d2_t];
            data3 = decodeTable[d3_t];
            decodedData[oIndex++] = (byte) ((data0 << 2) | (data1 >> 4));
            decodedData[oIndex++] = (byte) (((data1 & 0xF) << 4) | ((data2 >> 2) & 0xF));
            decodedData[oIndex] = (byte) (data3 | (data2 << 6));
        }
        return decodedData;
    }

    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int size = data.length;
        int tail = 0;

        // Two-index compaction: tail trails i and copies each kept character down, so "TW E="
        // followed by a newline becomes "TWE=" and 4 is returned.
        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[tail++] = data[i];
            }
        }
        return tail;
    }

    private static boolean isWhitespace(char c) {
        // Only space, CR, LF and tab count; any other whitespace character stays in and later
        // fails isBase64Char.
        return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
    }

    private static boolean isPadding(char c) {
        return (c == '=');
    }
}
