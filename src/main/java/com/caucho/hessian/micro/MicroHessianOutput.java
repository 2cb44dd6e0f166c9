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
  protected OutputStream a;

  public MicroHessianOutput(OutputStream out)
  {
    this.a = out;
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
    a.write('c');
    a();

    // The 16-bit length counts characters, not bytes.
    int len = method.length();
    a.write('m');
    a.write(len >> 8);
    a.write(len);
    a(method, 0, len);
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
    a.write('z');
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
    a.write('I');
    a.write(value >> 24);
    a.write(value >> 16);
    a.write(value >> 8);
    a.write(value);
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
    a.write('L');
    for (int shift = 56; shift >= 0; shift -= 8) {
      a.write((int) (value >> shift));
    }
  }

  /**
   * Writes a string, null as 'N'. Long strings go in 's' chunks before the final 'S' chunk.
   */
  public void writeString(String value)
    throws IOException
  {
    if (value == null) {
      a.write('N');
      return;
    }

    int off = 0;
    int len = value.length();

    // Chunks of 0x8000 leave a final chunk of more than 0x7fff characters.
    for (; len - off > 0xffff; off += 0x8000) {
      a(0x8000, false);
      a(value, off, 0x8000);
    }

    a(len - off, true);
    a(value, off, len - off);
  }

  /**
   * Writes null, Boolean, Integer, Long, String, byte[], Vector or Hashtable.
   */
  private void writeObject(Object value)
    throws IOException
  {
    if (value == null) {
      a.write('N');
    } else if (value instanceof Boolean) {
      a.write(((Boolean) value).booleanValue() ? 'T' : 'F');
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
      a(list.size());

      for (int i = 0; i < list.size(); i++) {
        writeObject(list.elementAt(i));
      }
      a.write('z');
    } else if (value instanceof Hashtable) {
      Hashtable map = (Hashtable) value;
      a.write('M');

      for (Enumeration e = map.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        writeObject(key);
        writeObject(map.get(key));
      }
      a.write('z');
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
      b(0x8000, false);
      a.write(value, off, 0x8000);
    }

    b(value.length - off, true);
    a.write(value, off, value.length - off);
  }

  /**
   * Writes the list header for length items
   *
   * <pre>
   * V l b32 b24 b16 b8
   * </pre>
   */
  protected void a(int length)
    throws IOException
  {
    a.write('V');
    a.write('l');
    a.write(length >> 24);
    a.write(length >> 16);
    a.write(length >> 8);
    a.write(length);
  }

  /**
   * Writes the header of a bytes chunk: 'B' for the final chunk, 'b' before it.
   */
  protected void b(int length, boolean isFinal)
    throws IOException
  {
    a.write(isFinal ? 'B' : 'b');
    a.write(length >> 8);
    a.write(length);
  }

  /**
   * Writes the header of a string chunk: 'S' for the final chunk, 's' before it.
   */
  protected void a(int length, boolean isFinal)
    throws IOException
  {
    a.write(isFinal ? 'S' : 's');
    a.write(length >> 8);
    a.write(length);
  }

  /**
   * Writes the version of the call, 1.0.
   */
  protected void a()
    throws IOException
  {
    a.write(1);
    a.write(0);
  }

  /**
   * Writes length characters from offset as UTF-8, one to three bytes each.
   */
  protected void a(String value, int offset, int length)
    throws IOException
  {
    for (int i = offset; i < offset + length; i++) {
      char ch = value.charAt(i);

      if (ch < 0x80) {
        a.write(ch);
      } else if (ch < 0x800) {
        a.write(0xc0 + (ch >> 6));
        a.write(0x80 + (ch & 0x3f));
      } else {
        a.write(0xe0 + (ch >> 12));
        a.write(0x80 + ((ch >> 6) & 0x3f));
        a.write(0x80 + (ch & 0x3f));
      }
    }
  }
}
