/*
 * Stands in for the store server the client talks to: the Hessian side of storeserver.StoreServer.
 * Reads the calls the client writes (classic Hessian 1 tags plus the compact forms of the client's
 * HessianOutput) and writes replies in classic Hessian 1 only, which is all the client's reader takes.
 */
package storeserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

final class HessianCodec {

    private HessianCodec() {
    }

    /** A decoded call: the method and its parameters as one map. */
    static final class Call {
        final String method;
        final Hashtable<Object, Object> params;

        Call(String method, Hashtable<Object, Object> params) {
            this.method = method;
            this.params = params;
        }
    }

    // ---- reading calls ----

    /** 'c' v1 v2, then 'm' len16 method, then one map (or key/value pairs), then 'z'. */
    static Call readCall(byte[] body) throws IOException {
        Reader in = new Reader(body);
        if (in.read() != 'c') {
            throw new IOException("not a hessian call");
        }
        in.read();
        in.read();
        int tag = in.read();
        while (tag == 'H') { // headers: name value
            in.chars(in.u16());
            in.value(in.read());
            tag = in.read();
        }
        if (tag != 'm') {
            throw new IOException("no method");
        }
        String method = in.chars(in.u16());
        Vector<Object> args = new Vector<Object>();
        for (tag = in.read(); tag != 'z'; tag = in.read()) {
            args.add(in.value(tag));
        }
        Hashtable<Object, Object> params;
        if (args.size() == 1 && args.get(0) instanceof Hashtable) {
            @SuppressWarnings("unchecked")
            Hashtable<Object, Object> map = (Hashtable<Object, Object>) args.get(0);
            params = map;
        } else {
            params = new Hashtable<Object, Object>();
            for (int i = 0; i + 1 < args.size(); i += 2) {
                if (args.get(i) != null && args.get(i + 1) != null) {
                    params.put(args.get(i), args.get(i + 1));
                }
            }
        }
        return new Call(method, params);
    }

    private static final class Reader {
        private final byte[] b;
        private int pos;

        Reader(byte[] b) {
            this.b = b;
        }

        int read() throws IOException {
            if (pos >= b.length) {
                throw new IOException("unexpected end of call");
            }
            return b[pos++] & 0xff;
        }

        int u16() throws IOException {
            return (read() << 8) | read();
        }

        int i32() throws IOException {
            return (read() << 24) | (read() << 16) | (read() << 8) | read();
        }

        long i64() throws IOException {
            return ((long) i32() << 32) | (i32() & 0xffffffffL);
        }

        byte[] bytes(int len) throws IOException {
            if (pos + len > b.length) {
                throw new IOException("unexpected end of call");
            }
            byte[] r = new byte[len];
            System.arraycopy(b, pos, r, 0, len);
            pos += len;
            return r;
        }

        /** len counts UTF-16 units, each written as 1 to 3 bytes of UTF-8. */
        String chars(int len) throws IOException {
            StringBuilder sb = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                int c = read();
                if (c >= 0xe0) {
                    c = ((c & 0x0f) << 12) | ((read() & 0x3f) << 6) | (read() & 0x3f);
                } else if (c >= 0xc0) {
                    c = ((c & 0x1f) << 6) | (read() & 0x3f);
                }
                sb.append((char) c);
            }
            return sb.toString();
        }

        Object value(int tag) throws IOException {
            if (tag <= 0x1f) {
                return chars(tag);
            } else if (tag <= 0x2f) {
                return bytes(tag - 0x20);
            } else if (tag >= 0x38 && tag <= 0x3f) {
                return Long.valueOf(((tag - 0x3c) << 16) + (read() << 8) + read());
            } else if (tag >= 0x80 && tag <= 0xbf) {
                return Integer.valueOf(tag - 0x90);
            } else if (tag >= 0xc0 && tag <= 0xcf) {
                return Integer.valueOf(((tag - 0xc8) << 8) + read());
            } else if (tag >= 0xd0 && tag <= 0xd7) {
                return Integer.valueOf(((tag - 0xd4) << 16) + (read() << 8) + read());
            } else if (tag >= 0xd8 && tag <= 0xef) {
                return Long.valueOf(tag - 0xe0);
            } else if (tag >= 0xf0) {
                return Long.valueOf(((tag - 0xf8) << 8) + read());
            }
            switch (tag) {
                case 'N':
                    return null;
                case 'T':
                    return Boolean.TRUE;
                case 'F':
                    return Boolean.FALSE;
                case 'I':
                    return Integer.valueOf(i32());
                case 'w': // 0x77: a long in int range
                    return Long.valueOf(i32());
                case 'L':
                    return Long.valueOf(i64());
                case 'd':
                    return new Date(i64());
                case 'D':
                    return Double.valueOf(Double.longBitsToDouble(i64()));
                case 'S':
                case 's': {
                    StringBuilder sb = new StringBuilder();
                    for (; tag == 's'; tag = read()) {
                        sb.append(chars(u16()));
                    }
                    if (tag != 'S') {
                        throw new IOException("bad string chunk");
                    }
                    return sb.append(chars(u16())).toString();
                }
                case 'B':
                case 'b': {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (; tag == 'b'; tag = read()) {
                        out.write(bytes(u16()));
                    }
                    if (tag != 'B') {
                        throw new IOException("bad bytes chunk");
                    }
                    out.write(bytes(u16()));
                    return out.toByteArray();
                }
                case 'M': {
                    Hashtable<Object, Object> map = new Hashtable<Object, Object>();
                    int t = read();
                    if (t == 't') {
                        chars(u16());
                        t = read();
                    }
                    for (; t != 'z'; t = read()) {
                        Object key = value(t);
                        Object val = value(read());
                        // Entries with a null key or value are dropped, because a Hashtable takes
                        // no null, whereas a Hessian map may carry them.
                        if (key != null && val != null) {
                            map.put(key, val);
                        }
                    }
                    return map;
                }
                case 'V': {
                    Vector<Object> list = new Vector<Object>();
                    int t = read();
                    while (t == 't' || t == 'l' || t == 'n') {
                        if (t == 't') {
                            chars(u16());
                        } else if (t == 'l') {
                            i32();
                        } else {
                            read();
                        }
                        t = read();
                    }
                    for (; t != 'z'; t = read()) {
                        list.add(value(t));
                    }
                    return list;
                }
                default:
                    throw new IOException("unknown tag 0x" + Integer.toHexString(tag));
            }
        }
    }

    // ---- writing replies ----

    /** 'r' 1 0 value 'z' */
    static byte[] reply(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('r');
        out.write(1);
        out.write(0);
        write(out, value);
        out.write('z');
        return out.toByteArray();
    }

    /** 'r' 1 0 'f' "code" code "message" message 'z' */
    static byte[] fault(String code, String message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('r');
        out.write(1);
        out.write(0);
        out.write('f');
        write(out, "code");
        write(out, code);
        write(out, "message");
        write(out, message == null ? "" : message);
        out.write('z');
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object v) {
        if (v instanceof String) {
            String s = (String) v;
            int start = 0;
            while (s.length() - start > 0xffff) {
                out.write('s');
                utf8(out, s, start, start + 0xffff);
                start += 0xffff;
            }
            out.write('S');
            utf8(out, s, start, s.length());
        } else if (v instanceof Integer) {
            out.write('I');
            int i = ((Integer) v).intValue();
            out.write(i >>> 24);
            out.write(i >>> 16);
            out.write(i >>> 8);
            out.write(i);
        } else if (v instanceof Long) {
            out.write('L');
            long l = ((Long) v).longValue();
            for (int shift = 56; shift >= 0; shift -= 8) {
                out.write((int) (l >>> shift));
            }
        } else if (v instanceof Boolean) {
            out.write(((Boolean) v).booleanValue() ? 'T' : 'F');
        } else if (v instanceof byte[]) {
            byte[] bytes = (byte[]) v;
            int start = 0;
            while (bytes.length - start > 0xffff) {
                out.write('b');
                out.write(0xff);
                out.write(0xff);
                out.write(bytes, start, 0xffff);
                start += 0xffff;
            }
            out.write('B');
            out.write((bytes.length - start) >>> 8);
            out.write(bytes.length - start);
            out.write(bytes, start, bytes.length - start);
        } else if (v instanceof Map) {
            out.write('M');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() != null) {
                    // Each key is written as its string form, so a key that is not a string loses
                    // its type, which Hessian would keep.
                    write(out, String.valueOf(e.getKey()));
                    write(out, e.getValue());
                }
            }
            out.write('z');
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            out.write('V');
            out.write('l');
            out.write(list.size() >>> 24);
            out.write(list.size() >>> 16);
            out.write(list.size() >>> 8);
            out.write(list.size());
            for (Object o : list) {
                write(out, o);
            }
            out.write('z');
        } else {
            // Null, Double and Date have no branch and end here, although Hessian 1 encodes them
            // as 'N', 'D' and 'd'; a null map value is skipped before it gets here, but a null
            // inside a list is not.
            throw new IllegalArgumentException("cannot write " + v);
        }
    }

    private static void utf8(ByteArrayOutputStream out, String s, int from, int to) {
        out.write((to - from) >>> 8);
        out.write(to - from);
        for (int i = from; i < to; i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                out.write(c);
            } else if (c < 0x800) {
                out.write(0xc0 | (c >> 6));
                out.write(0x80 | (c & 0x3f));
            } else {
                out.write(0xe0 | (c >> 12));
                out.write(0x80 | ((c >> 6) & 0x3f));
                out.write(0x80 | (c & 0x3f));
            }
        }
    }
}
