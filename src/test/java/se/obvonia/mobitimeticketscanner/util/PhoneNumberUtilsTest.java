/*
 * Checks that PhoneNumberUtils turns written phone numbers into bare international digits and back
 * into a display form. The country code, trunk prefix and international prefix are either the
 * defaults or given by the caller, and the test also checks length rules.
 */
package se.obvonia.mobitimeticketscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneNumberUtilsTest {

    @Test
    public void numbersAreNormalizedToInternationalDigits() {
        // With the defaults, the leading trunk 0 becomes 46 and "00" is dropped as the
        // international prefix. Spaces, hyphens and "+" are removed.
        assertEquals("46701234567", PhoneNumberUtils.filterNumber("070-123 45 67"));
        assertEquals("46701234567", PhoneNumberUtils.filterNumber(" +46 70 123 45 67 "));
        assertEquals("4570123456", PhoneNumberUtils.filterNumber("0045 70 12 34 56"));
        // A trunk prefix of two digits is dropped whole.
        assertEquals("3612345678", PhoneNumberUtils.filterNumber("06 12345678", "36", "06", "00"));
        // Without a trunk prefix the country code goes before any national number.
        assertEquals("3912345678", PhoneNumberUtils.filterNumber("12345678", "39", "", "00"));
    }

    @Test
    public void niceNumbersAndLengths() {
        // A number in the default country code 46 is shown nationally with a leading 0, and
        // another country's number gets a "+".
        assertEquals("0701234567", PhoneNumberUtils.getNiceNumber("46701234567"));
        assertEquals("+4570123456", PhoneNumberUtils.getNiceNumber("4570123456"));
        assertTrue(PhoneNumberUtils.isValidLength("0701234567"));
        // Ten digits pass and nine fail; the two-argument form takes the required length from its
        // caller.
        assertFalse(PhoneNumberUtils.isValidLength("070123456"));
        assertTrue(PhoneNumberUtils.isValidLength("12345", 5));
    }
}
