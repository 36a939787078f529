package com.zt.baseapp.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks as the screens use them: an image address is loaded as it is when absolute and after
 * the shop's address when relative; a customer's mobile is 11 digits starting with 1.
 */
public class RegexUtilsTest {

    @Test
    public void absoluteAddressesAreTakenAsTheyAre() {
        assertTrue(RegexUtils.isURL("http://img.service.example/Upload/a.jpg"));
        assertTrue(RegexUtils.isURL("https://img.service.example/a.jpg?v=2"));
        assertFalse(RegexUtils.isURL("/Upload/2017/a.jpg"));
        assertFalse(RegexUtils.isURL("Upload/a.jpg"));
        assertFalse(RegexUtils.isURL(null));
    }

    @Test
    public void aMobileIsElevenDigitsStartingWithOne() {
        assertTrue(RegexUtils.isMobileSimple("13800138000"));
        assertFalse(RegexUtils.isMobileSimple("1380013800"));
        assertFalse(RegexUtils.isMobileSimple("138001380001"));
        assertFalse(RegexUtils.isMobileSimple("23800138000"));
        assertFalse(RegexUtils.isMobileSimple("1380013800a"));
    }
}
