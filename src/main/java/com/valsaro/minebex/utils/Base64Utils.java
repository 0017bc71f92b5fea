package com.valsaro.minebex.utils;

/**
 * base编码解码
 *
 */
public final class Base64Utils {

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] ENCODE_TABLE = new char[64];

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] DECODE_TABLE = new byte[128];

    // Character to pad incomplete base 64 encodings.
    private static char PAD_CHAR = '=';

    /**
     * static initialization of mapping arrays.
     */
    static {
        // return quickly for illegal chars
        for (int i = 0; i < 128; i++) {
            // -1 marks every character outside the alphabet, including '=', so isValidBase64Char
            // rejects padding and decode handles '=' on its own.
            DECODE_TABLE[i] = -1;
        }

        // Standard alphabet order: 'A'-'Z' are 0-25, 'a'-'z' 26-51, '0'-'9' 52-61, '+' 62, '/' 63.
        // ENCODE_TABLE below must stay its exact inverse.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Create ENCODE_TABLE which is the opposite map. (nibble to char)
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        int base = 26;
        for (int i = 0, j = base; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }
        base = 52;
        for (int i = 0, j = base; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    /**
     * Base64编码
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        final int bitsInByte = 8;
        int numBits = bitsInByte * data.length;
        // An empty array encodes to an empty string; only null input gives null.
        if (numBits == 0) return "";
        int numSeg24Bits = 24;
        int numFullSegments = numBits / numSeg24Bits;
        boolean padLastSegment = numBits % numSeg24Bits != 0;
        int totalSegmentNumber = numFullSegments + (padLastSegment ? 1 : 0);
        // Four output chars per started 3-byte group, e.g. 4 bytes are 32 bits, so one full group
        // plus one padded group, 8 chars.
        int numOutputChars = totalSegmentNumber << 2;

        char[] encodedData = new char[numOutputChars];

        // maxCodedSegmentIndex is for the main loop.  If the last segment
        // is to be padded, we want to exclude it.
        int maxCodedSegmentIndex = numFullSegments;

        int i = 0;  // index to data
        int j = 0;  // index to encodedData

        for (int segment = 0; segment < maxCodedSegmentIndex; segment++) {
            byte byte0 = data[i++];
            byte byteb = data[i++];
            byte bytec = data[i++];
            byte ninthBitsOfc;
            byte sixthBitsOfb;
            byte fourthBitsOfb;
            // Java bytes are signed and >> copies the sign bit; the XOR clears those copied bits
            // so the value stays 0-15. The same trick keeps the results at 365 and 369 in 0-63 and
            // 0-3.
            ninthBitsOfc = (byte) ((byteb & ~0x7f) == 0 ? byteb >> 4 : (byteb >> 4) ^ 0xf0);
            sixthBitsOfb = (byte) (byte0 & 0x3);
            fourthBitsOfb = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0x0c0);
            byte thirdSegmentByte1OfByte0 = (byte) (fourthBitsOfb & 0xff);
            int thirdSegmentByte2 = (sixthBitsOfb << 4) | ninthBitsOfc;
            byte ninthBitsOfbAndc;
            ninthBitsOfbAndc = (byte) ((bytec & ~0x7f) == 0 ? bytec >> 6 : (bytec >> 6) ^ 0x0fc);
            int thirdSegmentByte3 = (((byteb & 0xf) << 2) | ninthBitsOfbAndc) & 0xff;
            int thirdSegmentByte4 = bytec & 63;
            int b1 = j++;
            int b2 = j++;
            int b3 = j++;
            int b4 = j++;
            // E.g. "Man" (0x4D 0x61 0x6E) splits into 19, 22, 5, 46, which gives "TWFu".
            encodedData[b1] = ENCODE_TABLE[thirdSegmentByte1OfByte0];
            encodedData[b2] = ENCODE_TABLE[thirdSegmentByte2];
            encodedData[b3] = ENCODE_TABLE[thirdSegmentByte3];
            encodedData[b4] = ENCODE_TABLE[thirdSegmentByte4];
        }

        // If there is a partial segment at the end, insert the appropriate padding.
        if (padLastSegment) {
            // At most two more input bytes.
            if (numBits % numSeg24Bits == 8) {
                // One leftover byte fills one char plus the top 2 bits of a second, whose low 4
                // bits are zero, then two '=': "M" gives "TQ==".
                byte byte0 = data[i++];
                byte fourthBitsOfb;
                byte sixthBitsOfb;
                sixthBitsOfb = (byte) (byte0 & 0x3);
                fourthBitsOfb = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0x0c0);
                byte thirdSegmentByte1OfByte0 = (byte) (fourthBitsOfb & 0xff);
                int thirdSegmentByte2 = sixthBitsOfb << 4;
                encodedData[j++] = ENCODE_TABLE[thirdSegmentByte1OfByte0];
                encodedData[j++] = ENCODE_TABLE[thirdSegmentByte2];
                encodedData[j + 1] = encodedData[j] = PAD_CHAR;
            } else if (numBits % numSeg24Bits == 16) {
                // two remaining bytes, one padding char
                byte byte0 = data[i++];
                // Two leftover bytes give three chars, the last with 2 zero bits, then one '=':
                // "Ma" gives "TWE=".
                byte byteb = data[i];
                byte ninthBitsOfc;
                byte sixthBitsOfb;
                byte fourthBitsOfb;

                ninthBitsOfc = (byte) ((byteb & ~0x7f) == 0 ? byteb >> 4 : (byteb >> 4) ^ 0xf0);
                sixthBitsOfb = (byte) (byte0 & 0x3);
                fourthBitsOfb = (byte) ((byte0 & ~0x7f) == 0 ? byte0 >> 2 : (byte0 >> 2) ^ 0x0c0);
                byte thirdSegmentByte1OfByte0 = (byte) (fourthBitsOfb & 0xff);
                int thirdSegmentByte2 = (sixthBitsOfb << 4) | ninthBitsOfc;
                int thirdSegmentByte3 = (byteb & 0xf) << 2;

                encodedData[j++] = ENCODE_TABLE[thirdSegmentByte1OfByte0];
                encodedData[j++] = ENCODE_TABLE[thirdSegmentByte2];
                encodedData[j++] = ENCODE_TABLE[thirdSegmentByte3];
                encodedData[j] = PAD_CHAR;
            }
        }

        return new String(encodedData);
    }

    private static boolean isValidBase64Char(char c) {
        // Given that Java characters are wider than C 'chars',
        // we first test if the maximum character value is less than
        // or equal to 127, which is the max value for an ASCII char
        // in our case.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    /**
     * Base64解码
     *
     * @return Returns null on invalid string.
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }

        // Trim whitespace from the data
        char[] dirtyData = data.toCharArray();
        // Whitespace is squeezed out in place; chars is the same array as dirtyData, which works
        // because the write index j never passes the read index k. Only the first length entries
        // count afterwards.
        char[] chars = dirtyData;
        int j = 0;
        if (dirtyData != null) {
            int charsLength = dirtyData.length;
            for (int k = 0; k < charsLength; k++) {
                char cc = dirtyData[k];
                boolean isWhitespace = cc == ' ' || cc == '\r' || cc == '\n' || cc == '\t';
                if (!isWhitespace) {
                    chars[j++] = dirtyData[k];
                }
            }
        }
        int length = j;

        // After whitespace is removed the length must be a multiple of 4, so unpadded input such
        // as "TQ" returns null.
        int segment = 0;
        // invalid number of bits
        if (length % 4 != 0) return null;

        int numberQuadruple = (length / 4);
        // Empty or whitespace-only input gives an empty array, not null.
        if (numberQuadruple == 0) return new byte[0];
        byte b1o, b2o, b3o, b1, b2, b3, b4;
        char cb1, cb2, cb3, cb4;
        int outIndex = 0;
        int i = 0;
        // Sized for full groups; the padded cases below copy into a shorter array.
        byte[] decodedData = new byte[numberQuadruple * 3];

        // Translate all but the last four bytes.
        for (int l = 0; l < numberQuadruple - 1; l++) {
            // '=' is accepted only in the last group; anywhere earlier it fails isValidBase64Char
            // and the whole decode returns null.
            cb1 = chars[i++];
            if (!isValidBase64Char(cb1)) return null;
            cb2 = chars[i++];
            if (!isValidBase64Char(cb2)) return null;
            cb3 = chars[i++];
            if (!isValidBase64Char(cb3)) return null;
            cb4 = chars[i++];
            if (!isValidBase64Char(cb4)) return null;

            b1 = DECODE_TABLE[cb1];
            b2 = DECODE_TABLE[cb2];
            b3 = DECODE_TABLE[cb3];
            b4 = DECODE_TABLE[cb4];
            // This is a valid encoding, should decode according to RFC2045
            segment = (b1 << 2) | (b2 >> 4);
            byte byte0 = (byte) segment;
            decodedData[outIndex++] = byte0;

            segment = ((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf);
            byte byte1 = (byte) segment;
            decodedData[outIndex++] = byte1;

            segment = (b3 << 6) | b4;
            byte byte2 = (byte) segment;
            decodedData[outIndex++] = byte2;
        }

        // Process the last four bytes, which is a little different.
        cb1 = chars[i++];
        if (!isValidBase64Char(cb1)) return null;
        cb2 = chars[i++];
        if (!isValidBase64Char(cb2)) return null;
        cb3 = chars[i++];
        cb4 = chars[i++];
        if (isValidBase64Char(cb3) && isValidBase64Char(cb4)) {
            b1 = DECODE_TABLE[cb1];
            b2 = DECODE_TABLE[cb2];
            b3 = DECODE_TABLE[cb3];
            b4 = DECODE_TABLE[cb4];

            // case 1 - no padding
            segment = (b1 << 2) | (b2 >> 4);
            b1o = (byte) segment;

            segment = ((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf);
            b2o = (byte) segment;

            segment = (b3 << 6) | b4;
            b3o = (byte) segment;

            decodedData[outIndex++] = b1o;
            decodedData[outIndex++] = b2o;
            decodedData[outIndex++] = b3o;
        } else if (isPadChar(cb3) && isPadChar(cb4)) {
            // case 2 - two padding chars, one byte left
            b1 = DECODE_TABLE[cb1];
            b2 = DECODE_TABLE[cb2];
            // With "xx==" only 8 bits carry data, so the low 4 bits of the second char must be
            // zero: "TQ==" decodes to "M" but "TR==" returns null.
            if ((b2 & 15) != 0) return null;

            segment = (b1 << 2) | (b2 >> 4);
            byte b = (byte) segment;
            byte[] array2 = new byte[outIndex + 1];
            System.arraycopy(decodedData, 0, array2, 0, outIndex);
            decodedData = array2;
            decodedData[outIndex] = b;

        } else if (!isPadChar(cb3) && isPadChar(cb4)) {
            // case 3 - one padding char, two bytes left
            b1 = DECODE_TABLE[cb1];
            b2 = DECODE_TABLE[cb2];
            b3 = DECODE_TABLE[cb3];
            // With "xxx=" the low 2 bits of the third char carry no data and must be zero.
            if ((b3 & 3) != 0) return null;
            segment = (b1 << 2) | (b2 >> 4);
            byte b = (byte) segment;

            segment = ((b2 & 0xF) << 4) | ((b3 >> 2) & 0xf);
            byte b2o3 = (byte) segment;

            byte[] array2 = new byte[outIndex + 2];
            System.arraycopy(decodedData, 0, array2, 0, outIndex);
            decodedData = array2;
            decodedData[outIndex] = b;
            decodedData[outIndex + 1] = b2o3;
        } else {
            // Any other pattern, such as '=' followed by a data char, returns null.
            return null;
        }
        return decodedData;
    }
}
