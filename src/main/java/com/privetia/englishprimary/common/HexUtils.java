/*
 * Turns hex text into bytes: each pair of ASCII hex digits, e.g. "1f", becomes one byte, 0x1f, so
 * bytes must hold at least 2 × length characters.
 */
package com.privetia.englishprimary.common;

public final class HexUtils {

    public static byte[] hexToBytes(byte[] bytes, int length)
    {
        byte[] decrypted = new byte[length];
        for(int i = 0; i < length; i++)
        {
            String s = new String(bytes, i * 2, 2);
            decrypted[i] = (byte)Integer.valueOf(s, 16).intValue();
        }

        return decrypted;
    }
}
