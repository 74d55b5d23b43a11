package com.selvivex.ktv.utils;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

/**
 * Utility class for HTML forms decoding and encoding.
 */
public class UrlCodec {
    /**
     * Characters kept as they are when encoding: letters, digits, '-', '_' and '.'.
     */
    private static BitSet SAFE_CHARS;   // BitSet of known safe characters

    /*
     * Static initializer for list of safe characters.
     */
    static
    {
        // initialize our list of save characters.
        SAFE_CHARS = new BitSet(256);
        int i;
        //  'a'..'z'
        for (i = 'a'; i <= 'z'; i++)
            SAFE_CHARS.set(i);

        // 'A'..'Z'
        for (i = 'A'; i <= 'Z'; i++)
            SAFE_CHARS.set(i);

        // '0'..'9'
        for (i = '0'; i <= '9'; i++)
            SAFE_CHARS.set(i);

        // 'special' characters
        SAFE_CHARS.set('-');
        SAFE_CHARS.set('_');
        SAFE_CHARS.set('.');

    }


    /**
     * Encode the given string into an x-www-form-urlencoded string using
     * the specified encoding scheme.
     *
     * @param s     The string to encode
     * @param enc   The name of a supported character
     *                 encoding.
     * @return  The encoded string
     * @see     #decode(java.lang.String, java.lang.String)
     * @throws NullPointerException if <code>enc</code> is <code>null</code>
     * @throws AssertionError if <code>enc</code> is an unsupported charset
     */
    public static String encode(String s, String enc)
    {
        boolean needToChange = false;
        // Everything else is percent-encoded, including space, which becomes "%20" not '+'.
        StringBuilder out = new StringBuilder(s.length());
        Charset charset;
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        if (enc == null)
            throw new NullPointerException("charsetName");

        try
        {
            charset = Charset.forName(enc);
        }
        catch (IllegalCharsetNameException e)
        {
            // An unknown or malformed charset name is reported as an AssertionError, not an
            // exception callers usually catch.
            throw new AssertionError(enc);
        }
        catch (UnsupportedCharsetException e)
        {
            throw new AssertionError(enc);
        }

        // A run of unsafe chars is gathered and converted to bytes in one go so multi-byte
        // characters are encoded whole.
        for (int i = 0; i < s.length();)
        {
            int c = (int) s.charAt(i);
            if(SAFE_CHARS.get(c)){
                out.append((char)c);
                i++;
            }else{
                // convert to external encoding before hex conversion
                do{
                    charArrayWriter.write(c);
                    // A high surrogate followed by a low surrogate is kept together so the pair
                    // encodes as one code point.
                    if(c >= 0xD800 && c <=0xDBFF){
                        if( (i+1) < s.length()){
                            int d = (int) s.charAt(i+1);
                            if(d >= 0xDC00 && d <= 0xDFFF){
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !SAFE_CHARS.get((c = (int) s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                // Each byte becomes %XY; for example "é" in UTF-8 is two bytes and gives six
                // characters.
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++)
                {
                    out.append('%');
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch))
                    {
                        // Turns the lowercase hex letter from forDigit into uppercase by
                        // subtracting 32, e.g. 'a' to 'A'.
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch))
                    {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                charArrayWriter.reset();
                needToChange = true;
            }
        }
        // Returns the input object itself when nothing needed encoding.
        return (needToChange? out.toString() : s);
    }

    /**
     * Decode a x-www-form-urlencoded string using the specified encoding
     * scheme.
     *
     * @param s     The string to decode
     * @param enc   The name of a supported character
     *                 encoding.
     * @return  The decoded string.
     * @see     #encode(java.lang.String, java.lang.String)
     * @throws NullPointerException if <code>enc</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             if <code>s</code> contains an illegal or incomplete escape pattern
     */
    public static String decode(String s, String enc){
        boolean needToChange = false;
        int numChars = s.length();
        // For long input the buffer starts at half the length, since escapes shrink the output.
        StringBuilder sb = new StringBuilder(numChars > 500 ? numChars / 2 : numChars);
        int i = 0;

        // A null enc throws NullPointerException here; an empty one throws AssertionError.
        if (enc.length() == 0)
        {
            throw new AssertionError("URLDecoder: empty string enc parameter");
        }

        char c;
        byte[] bytes = null;
        while (i < numChars)
        {
            c = s.charAt(i);
            switch (c){
                case '%':
                    /*
                     * Starting with this instance of %, process all
                     * consecutive substrings of the form %xy. Each
                     * substring %xy will yield a byte. Convert all
                     * consecutive  bytes obtained this way to whatever
                     * character(s) they represent in the provided
                     * encoding.
                     */
                    try
                    {
                        // (numChars-i)/3 is an upper bound for the number
                        // of remaining bytes
                        if (bytes == null)
                            bytes = new byte[(numChars-i)/3];
                        int pos = 0;

                        // Needs two chars after '%'; a shorter tail leaves the loop and throws
                        // below.
                        while (((i+2) < numChars) &&
                                (c=='%'))
                        {
                            int v = 0;
                            char ch = s.charAt(i+1);
                            if (('0' <= ch) && (ch <= '9'))
                            {
                                v = ch - '0';
                            }
                            else if (('a' <= ch) && (ch <= 'f'))
                            {
                                v = ch - 'a' + 10;
                            }
                            else if (('A' <= ch) && (ch <= 'F'))
                            {
                                v = ch - 'A' + 10;
                            }
                            else
                            {
                                throw new IllegalArgumentException(
                                        "URLDecoder: Illegal hex characters in escape "
                                                +"(%) pattern : " + s.substring(i, i+3));
                            }
                            ch = s.charAt(i+2);
                            if (('0' <= ch) && (ch <= '9'))
                            {
                                v = (v << 4) + (ch - '0');
                            }
                            else if (('a' <= ch) && (ch <= 'f'))
                            {
                                v = (v << 4) + (ch - 'a' + 10);
                            }
                            else if (('A' <= ch) && (ch <= 'F'))
                            {
                                v = (v << 4) + (ch - 'A' + 10);
                            }
                            else
                            {
                                throw new IllegalArgumentException(
                                        "URLDecoder: Illegal hex characters in escape "
                                                +"(%) pattern : " + s.substring(i, i+3));
                            }
                            // v is at most 255 from two hex digits, so this check does not
                            // trigger.
                            if(v < 0) {
                                throw new IllegalArgumentException(
                                        "URLDecoder: Illegal hex characters in escape "
                                                + "(%) pattern - negative value : "
                                                + s.substring(i,i + 3));
                            }

                            bytes[pos++] = (byte) v;
                            i+= 3;
                            if (i < numChars)
                                c = s.charAt(i);
                        }

                        // A trailing, incomplete byte encoding such as
                        // "%x" will cause an exception to be thrown

                        if ((i < numChars) && (c=='%'))
                            throw new IllegalArgumentException(
                                    "URLDecoder: Incomplete trailing escape "
                                            +"(%) pattern");
                        // Decodes the whole run of bytes together so multi-byte characters come
                        // out right.
                        sb.append(new String(bytes, 0, pos, enc));
                        needToChange = true;
                    } catch (UnsupportedEncodingException e){
                        throw new AssertionError("URLDecoder: Illegal hex characters in escape "
                              +"(%) pattern - " + e.getMessage());
                    }
                    break;
                default:
                    // '+' is copied as is, not turned into a space.
                    sb.append(c);
                    i++;
                    break;
            }
        }
        return (needToChange? sb.toString() : s);
    }


    /**
     * Helper method that returns true is the character
     * is a valid hex character.
     */
    private static boolean isHexDigit(char c){
        return ('0' <= c && c <= '9') ||
                ('a' <= c && c <= 'f') ||
                ('A' <= c && c <= 'F');
    }
}
