/*
 * Checks this package's Hessian writers and readers against each other. A call carrying each value
 * kind a request uses is written by MicroHessianOutput and by HessianOutput and read back by the
 * matching reader. The compact writer's bytes are pinned for a small call, and a fault written
 * with the classic writer is read by HessianInput as a HessianException.
 */
package com.ixvoza.next.j2me.hessian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.caucho.hessian.micro.CommonMicroHessian.HessianException;
import com.caucho.hessian.micro.MicroHessianInput;
import com.caucho.hessian.micro.MicroHessianOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class HessianCallTest {

    /**
     * Longer than 31 characters and ending in two non-ASCII characters, so the string is past any
     * short form and its length in characters differs from its length in UTF-8 bytes.
     */
    private static final String LONG_TEXT = "a string longer than thirty-one characters: \u00e9\u20ac";
    /**
     * The first six are the two ends of each compact range, so a bound off by one shows up;
     * MAX_VALUE fits none of them.
     */
    private static final int[] INTS = {-16, 47, -0x800, 0x7ff, -0x40000, 0x3ffff, Integer.MAX_VALUE};

    /** A call with every value kind a request carries, one Integer per compact range. */
    private static byte[] writeCall(MicroHessianOutput out, ByteArrayOutputStream bytes) throws Exception {
        Hashtable filter = new Hashtable();
        Vector size = new Vector();
        size.addElement("15");
        filter.put("listsize", size);

        Hashtable params = new Hashtable();
        params.put("nodeid", "mobilemain");
        params.put("text", LONG_TEXT);
        for (int i = 0; i < INTS.length; i++) {
            params.put("int" + i, new Integer(INTS[i]));
        }
        params.put("timestamp", new Long(1700000000L));
        params.put("filterlist", filter);
        params.put("flag", Boolean.TRUE);
        params.put("data", new byte[] {1, 2, 3});

        out.startCall("superstore/getitemblocks");
        out.writeCall(params);
        out.completeCall();
        // The bytes come from the stream the writer was built on, so callers pass that same stream
        // twice.
        return bytes.toByteArray();
    }

    private static void assertReadsBack(MicroHessianInput in) throws Exception {
        in.startCall();
        assertEquals("superstore/getitemblocks", in.readMethod());
        Hashtable params = (Hashtable) in.readObject();
        in.completeCall();

        assertEquals("mobilemain", params.get("nodeid"));
        assertEquals(LONG_TEXT, params.get("text"));
        for (int i = 0; i < INTS.length; i++) {
            assertEquals(new Integer(INTS[i]), params.get("int" + i));
        }
        assertEquals(new Long(1700000000L), params.get("timestamp"));
        // A Vector goes in but comes back as an Object array, hence the cast and the array
        // comparison.
        assertArrayEquals(new Object[] {"15"}, (Object[]) ((Hashtable) params.get("filterlist")).get("listsize"));
        assertEquals(Boolean.TRUE, params.get("flag"));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) params.get("data"));
        // Two strings, seven ints, timestamp, filter map, flag and byte array make 13, so no entry
        // was dropped or added.
        assertEquals(13, params.size());
    }

    @Test
    public void callsReadBackThroughTheReaders() throws Exception {
        ByteArrayOutputStream classic = new ByteArrayOutputStream();
        byte[] call = writeCall(new MicroHessianOutput(classic), classic);
        assertReadsBack(new MicroHessianInput(new ByteArrayInputStream(call)));

        ByteArrayOutputStream compact = new ByteArrayOutputStream();
        call = writeCall(new HessianOutput(compact), compact);
        assertReadsBack(new HessianInput(new ByteArrayInputStream(call)));
    }

    @Test
    public void hessianOutputWritesTheCompactForms() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HessianOutput out = new HessianOutput(bytes);
        Hashtable params = new Hashtable();
        Vector size = new Vector();
        size.addElement("15");
        params.put("listsize", size);

        out.startCall("m");
        out.writeCall(params);
        out.completeCall();

        // Pins the compact encoding byte for byte, so any change in how HessianOutput frames the
        // call, map, list or strings fails here.
        byte[] expected = {'c', 2, 0, 'm', 0, 1, 'm', 'M', 8, 'l', 'i', 's', 't', 's', 'i', 'z', 'e',
                'V', 'n', 1, 2, '1', '5', 'z', 'z', 'z'};
        assertArrayEquals(expected, bytes.toByteArray());
    }

    @Test
    public void faultReplySurfacesWithItsCode() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MicroHessianOutput out = new MicroHessianOutput(bytes);
        // The leading bytes go in raw, then the code and message pairs go through the classic
        // writer, so HessianInput reads a fault it did not write.
        bytes.write(new byte[] {'r', 1, 0, 'f'});
        out.writeString("code");
        out.writeString("INVALID_SESSION");
        out.writeString("message");
        out.writeString("session expired");
        out.completeCall();

        HessianInput in = new HessianInput(new ByteArrayInputStream(bytes.toByteArray()));
        in.startReply();
        try {
            in.readReplyObjects();
            fail("fault not thrown");
        } catch (HessianException e) {
            assertEquals("INVALID_SESSION", e.getCode());
            assertEquals("session expired", e.getMessage());
        }
    }
}
