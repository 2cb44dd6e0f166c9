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

    /**
     * Marker returned for the 'z' tag that closes a map, list, fault or reply.
     */
    public static class End {}

    /**
     * Exception representing a remote Hessian exception.
     */
    public static class HessianException
      extends Exception
    {
      /**
       * The fault's code string as read from the reply; it is null if the reply sent 'N'.
       */
      private final String code;
      /**
       * Null when the fault carried no detail entry.
       */
      private final Object detail;

      /**
       * Creates the exception.
       * @param code the <code>code</code> of the error.
       * @param message the message of the error.
       */
      public HessianException(String code, String message)
      {
        this(code, message, null);
      }

      /**
       * Creates the exception.
       * @param code the <code>code</code> of the error.
       * @param message the message of the error.
       * @param detail the detail of the error, can be null.
       */
      public HessianException(String code,
                              String message,
                              Object detail)
      {
        super(message);
        this.code = code;
        this.detail = detail;
      }

      /**
       * Gets the code.
       * @return the code.
       */
      public String getCode()
      {
        return code;
      }

      /**
       * Gets the detail.
       * @return the detail.
       */
      public Object getDetail()
      {
        return detail;
      }

      /**
       * Returns the textual { code + message }.
       */
      public String toString()
      {
        // A code "E1" with message "bad" gives "Error E1: bad".
        return "Error " + code + ": " + getMessage();
      }

    }

    /**
     * Stands in for null map values, which Hashtable cannot hold. Every instance equals every other
     * instance.
     */
    public static class Null {
            public boolean equals(Object o) {
                if (o == null || (o instanceof Null) == false) {
                    return false;
                } else {
                    return true;
                }
            }
    }
}
