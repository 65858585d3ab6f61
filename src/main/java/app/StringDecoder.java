/*
 * Turns bytes into text: decode reads every byte of data as UTF-8 and returns the resulting
 * String, keeping no state.
 */
package app;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's decoder of its hidden strings: it decodes nothing.
 * decode hands back the bytes it is given, as text, so every hidden string reads as "".
 */
public final class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
