package se.obvonia.mobitimeticketscanner.util;

import java.util.Base64;

public class StringUtils{
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private StringUtils(){
  }

  /**
   * Base64 with the URL-safe alphabet ('-' and '_') and no '=' padding.
   */
  public static String base64URLEncode(byte[] data){
    return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
  }

  /**
   * Two upper-case hex digits a byte, e.g. {0x0a, (byte)0xff} gives "0AFF".
   */
  public static String hexEncode(byte[] data){
    char[] chars = new char[data.length * 2];
    for (int i = 0; i < data.length; i++){
      chars[2 * i] = HEX[(data[i] >> 4) & 0xf];
      chars[2 * i + 1] = HEX[data[i] & 0xf];
    }
    return new String(chars);
  }
}
