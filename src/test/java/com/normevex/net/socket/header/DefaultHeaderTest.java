package com.normevex.net.socket.header;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 2-byte sequence number every socket frame header takes: the socket matches replies to
 * requests by it, so successive headers must differ, and the count must wrap within the field.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHeaderTest {

    @Test
    public void successiveHeadersCountUpAndWrapAfter65536() {
        // Only differences from first are checked, so the shared counter's start value does not
        // matter, but no other header may be made meanwhile.
        short first = new DefaultHeader().getSeqnum();
        short second = new DefaultHeader().getSeqnum();
        assertEquals((short) (first + 1), second);

        // second, these 65534 and the next one make 65536 headers after first.
        for (int i = 0; i < 65534; i++) {
            new DefaultHeader();
        }
        // 65536 headers after the first, the 16-bit count is back at the same value.
        assertEquals(first, new DefaultHeader().getSeqnum());
    }
}
