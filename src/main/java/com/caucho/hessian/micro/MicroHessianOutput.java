package com.caucho.hessian.micro;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Output stream for Hessian calls, in the layout MicroHessianInput reads.
 *
 * <p/>
 * Values are written with the classic tags. Lengths, headers and the version go through the
 * protected methods, so a subclass can write shorter forms.
 */
public class MicroHessianOutput
{
  /**
   * The stream the call is written to.
   */
  protected OutputStream os;

  public MicroHessianOutput(OutputStream out)
  {
    this.os = out;
  }

  public MicroHessianOutput()
  {
    this(null);
  }

  /**
   * Starts the call.
   *
   * <pre>
   * c major minor
   * m b16 b8 method-name
   * </pre>
   */
  public void startCall(String method)
    throws IOException
  {
    os.write('c');
    writeVersion();

    // The 16-bit length counts characters, not bytes.
    int len = method.length();
    os.write('m');
    os.write(len >> 8);
    os.write(len);
    writeUtf8(method, 0, len);
  }

  /**
   * Writes the parameters as the one argument of the call.
   */
  public void writeCall(Hashtable params)
    throws IOException
  {
    writeObject(params);
  }

  /**
   * Completes the call
   *
   * <pre>
   * z
   * </pre>
   */
  public void completeCall()
    throws IOException
  {
    os.write('z');
  }

  /**
   * Writes an integer
   *
   * <pre>
   * I b32 b24 b16 b8
   * </pre>
   */
  public void writeInt(int value)
    throws IOException
  {
    os.write('I');
    os.write(value >> 24);
    os.write(value >> 16);
    os.write(value >> 8);
    os.write(value);
  }

  /**
   * Writes a long
   *
   * <pre>
   * L b64 b56 b48 b40 b32 b24 b16 b8
   * </pre>
   */
  public void writeLong(long value)
    throws IOException
  {
    os.write('L');
    for (int shift = 56; shift >= 0; shift -= 8) {
      os.write((int) (value >> shift));
    }
  }

  /**
   * Writes a string, null as 'N'. Long strings go in 's' chunks before the final 'S' chunk.
   */
  public void writeString(String value)
    throws IOException
  {
    if (value == null) {
      os.write('N');
      return;
    }

    int off = 0;
    int len = value.length();

    // Chunks of 0x8000 leave a final chunk of more than 0x7fff characters.
    for (; len - off > 0xffff; off += 0x8000) {
      writeStringHeader(0x8000, false);
      writeUtf8(value, off, 0x8000);
    }

    writeStringHeader(len - off, true);
    writeUtf8(value, off, len - off);
  }

  /**
   * Writes null, Boolean, Integer, Long, String, byte[], Vector or Hashtable.
   */
  private void writeObject(Object value)
    throws IOException
  {
    if (value == null) {
      os.write('N');
    } else if (value instanceof Boolean) {
      os.write(((Boolean) value).booleanValue() ? 'T' : 'F');
    } else if (value instanceof Integer) {
      writeInt(((Integer) value).intValue());
    } else if (value instanceof Long) {
      writeLong(((Long) value).longValue());
    } else if (value instanceof String) {
      writeString((String) value);
    } else if (value instanceof byte[]) {
      writeBytes((byte[]) value);
    } else if (value instanceof Vector) {
      Vector list = (Vector) value;
      writeListHeader(list.size());

      for (int i = 0; i < list.size(); i++) {
        writeObject(list.elementAt(i));
      }
      os.write('z');
    } else if (value instanceof Hashtable) {
      Hashtable map = (Hashtable) value;
      os.write('M');

      for (Enumeration e = map.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        writeObject(key);
        writeObject(map.get(key));
      }
      os.write('z');
    } else {
      throw new IOException("unknown object " + value.getClass().getName());
    }
  }

  /**
   * Writes bytes in the same chunk layout as strings, with lengths in bytes.
   */
  private void writeBytes(byte[] value)
    throws IOException
  {
    int off = 0;

    for (; value.length - off > 0xffff; off += 0x8000) {
      writeBytesHeader(0x8000, false);
      os.write(value, off, 0x8000);
    }

    writeBytesHeader(value.length - off, true);
    os.write(value, off, value.length - off);
  }

  /**
   * Writes the list header for length items
   *
   * <pre>
   * V l b32 b24 b16 b8
   * </pre>
   */
  protected void writeListHeader(int length)
    throws IOException
  {
    os.write('V');
    os.write('l');
    os.write(length >> 24);
    os.write(length >> 16);
    os.write(length >> 8);
    os.write(length);
  }

  /**
   * Writes the header of a bytes chunk: 'B' for the final chunk, 'b' before it.
   */
  protected void writeBytesHeader(int length, boolean isFinal)
    throws IOException
  {
    os.write(isFinal ? 'B' : 'b');
    os.write(length >> 8);
    os.write(length);
  }

  /**
   * Writes the header of a string chunk: 'S' for the final chunk, 's' before it.
   */
  protected void writeStringHeader(int length, boolean isFinal)
    throws IOException
  {
    os.write(isFinal ? 'S' : 's');
    os.write(length >> 8);
    os.write(length);
  }

  /**
   * Writes the version of the call, 1.0.
   */
  protected void writeVersion()
    throws IOException
  {
    os.write(1);
    os.write(0);
  }

  /**
   * Writes length characters from offset as UTF-8, one to three bytes each.
   */
  protected void writeUtf8(String value, int offset, int length)
    throws IOException
  {
    for (int i = offset; i < offset + length; i++) {
      char ch = value.charAt(i);

      if (ch < 0x80) {
        os.write(ch);
      } else if (ch < 0x800) {
        os.write(0xc0 + (ch >> 6));
        os.write(0x80 + (ch & 0x3f));
      } else {
        os.write(0xe0 + (ch >> 12));
        os.write(0x80 + ((ch >> 6) & 0x3f));
        os.write(0x80 + (ch & 0x3f));
      }
    }
  }
}
