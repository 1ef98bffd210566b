/*
 * Only the round trip is checked: the string, once encoded and then decoded, must come back equal;
 * the encoded form itself is never compared.
 */
package com.ml.cloudEye4Smart.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DES3: what encode gives, decode reads back. */
@RunWith(RobolectricTestRunner.class)
public class AndroidDes3UtilTest {

    @Test
    public void decodeReadsWhatEncodeGives() throws Exception {
        assertEquals("admin:123456", AndroidDes3Util.decode(AndroidDes3Util.encode("admin:123456")));
    }
}
