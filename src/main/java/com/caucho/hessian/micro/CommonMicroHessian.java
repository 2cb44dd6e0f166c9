package com.caucho.hessian.micro;

public class CommonMicroHessian {

    protected CommonMicroHessian() {
    }

    /**
     * A null array gives null; otherwise the whole array is escaped.
     */
    public static String escape(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        return escape(buffer, 0, buffer.length);
    }

    /**
     * Printable ASCII 0x20 to 0x7e is copied as is. Other bytes become unpadded lowercase hex in
     * braces, so 0x0a gives "{a}" and byte -1 gives "{ff}".
     */
    public static String escape(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = offset; i < offset + length; i++) {
            int ch;
            if ((ch = buffer[i]) >= 0x20 && ch <= 0x7e) {
                sb.append((char) ch);
            } else {
                // Java bytes are signed, so adding 256 maps -1 to 255.
                if (ch < 0) {
                    ch += 256;
                }
                sb.append("{");
                sb.append(Integer.toHexString(ch));
                sb.append("}");
            }
        }
        return sb.toString();
    }

}
