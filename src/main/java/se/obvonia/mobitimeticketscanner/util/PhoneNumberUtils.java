/*
 * Normalizes phone numbers into a digits-only international form and formats them back for
 * display, using country code 46, trunk prefix 0 and international prefix 00 by default.
 * filterNumber strips everything but digits and rewrites the leading prefix. getNiceNumber turns a
 * stored number back into a local or plus-prefixed form. isValidLength checks a minimum digit
 * count.
 */
package se.obvonia.mobitimeticketscanner.util;

import java.util.regex.Pattern;

public class PhoneNumberUtils{
  protected final static Pattern NUMBER_PATTERN = Pattern.compile("[^0-9]");
  protected final static Pattern DIG_PATTERN = Pattern.compile("[^0-9]");

  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // Normalize Methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////////

  private PhoneNumberUtils(){
  }

  public static String filterNumber(String number){
    return filterNumber(number, "46");
  }
  
  public static String filterNumber(String number, String countryCode){
    return filterNumber(number, countryCode, "0", "00");
  }
  
  /**
   * number must be non-null; a null for any of the three prefixes falls back to the default.
   */
  public static String filterNumber(String number, String countryCode, String trunkPrefix, String internationalPrefix){
    if (countryCode == null)
      countryCode = "46";
    if (trunkPrefix == null)
      trunkPrefix = "0";
    if (internationalPrefix == null)
      internationalPrefix = "00";
    number = number.trim();
    String normalized = NUMBER_PATTERN.matcher(number).replaceAll("");
    int len = number.length();
    // The plus sign is checked on the trimmed input because the digit filter has already removed
    // it from normalized.
    boolean maybeInternational = (len >= 1 && number.charAt(0) == '+');
    // For example, "0046 70 123" filters to "004670123", and removing the 00 leaves "4670123".
    if (normalized.startsWith(internationalPrefix)){
      maybeInternational = true;
      normalized = normalized.substring(internationalPrefix.length());
    }
    //No trunk prefix: prepend country code unless already international
    if (trunkPrefix.length() == 0 && !maybeInternational)
      normalized = countryCode + normalized;
    //Replace trunk prefix with country code
    else if (trunkPrefix.length() > 0){
      // The whole trunk prefix is dropped. For example, "070-123 45 67" becomes "0701234567",
      // then "46701234567".
      if (normalized.startsWith(trunkPrefix))
        normalized = countryCode + normalized.substring(trunkPrefix.length());
    }
    // With a non-empty trunk prefix the international flag is never consulted: "+46 70 123" stays
    // "4670123" because it does not start with 0.
    return normalized;
  }

  public static boolean isValidLength(String number){
    return isValidLength(number, 0);
  }
  
  public static boolean isValidLength(String number, int minimum){
    // Zero means the default of ten digits, so a minimum of zero cannot be requested.
    if (minimum == 0)
      minimum = 10;
    return number.length() >= minimum;
  }

  public static String getNiceNumber(String number){
    return getNiceNumber(number, "46");
  }

  public static String getNiceNumber(String number, String countryCode){
    return getNiceNumber(number, countryCode, "0");
  }

  public static String getNiceNumber(String number, String countryCode, String trunkPrefix){
    if (countryCode == null)
      countryCode = "46";
    if (trunkPrefix == null)
      trunkPrefix = "0";
    // For example, "46701234567" becomes "0701234567", while "4420" gets a plus and becomes
    // "+4420"; empty input is returned unchanged.
    if (number.startsWith(countryCode))
      number = trunkPrefix + number.substring(countryCode.length());
    else if (number.length() >= 1 && Character.isDigit(number.charAt(0)))
      number = "+" + number;
    return number;
  }
}
