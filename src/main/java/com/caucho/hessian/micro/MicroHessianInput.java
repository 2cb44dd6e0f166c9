/*
 * Reads a Hessian-style byte stream from an InputStream: call and reply headers, faults, and
 * values that each start with a one-byte tag. readValue looks at the tag and hands off to an
 * expect method; that method either uses a tag already read (code >= 0) or reads its own (code
 * -1). Maps and arrays nest by calling readValue again, which also returns marker objects for the
 * 'l', 't' and 'z' tags so that containers can act on them. When setCallback has given both a
 * callback and keys, values under matching map keys, array items under "...list" keys and
 * top-level reply objects go to the callback and are not collected. Every tag and number byte
 * comes through readByte. It turns end of stream into an IOException thrown without being
 * declared, and in debug mode it keeps the last 32 bytes for error messages.
 */
package com.caucho.hessian.micro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Input stream for Hessian calls and replies.
 *
 * <p/>
 * Values found under configured callback keys are passed to an optional
 * callback instead of being collected.
 */
public class MicroHessianInput
{
  /**
   * When this key is among the callback keys, readReplyObjects gives each top-level reply object
   * to the callback with a rising index and does not collect it.
   */
  public static final String CALLBACK_KEY_ROOT = "_root_";
  
  /**
   * All reads share this stream. After the no-argument constructor it stays null until init is
   * called, and any read before then fails with the exception from the null stream.
   */
  private InputStream input;
  
  // the buffer of the last bytes read.
  private byte[] debugBuffer;
  // the position within the debug buffer for the write operation.
  private short debugPos;
  // the total of bytes written in the buffer.
  private short debugCount;
  
  /**
   * When true, readByte stores every byte in a 32-byte ring buffer, and newParseError adds those
   * recent bytes, escaped, to its message.
   */
  public boolean m_debug = false; // MUST BE USED ONLY FOR DEBUGGING!!!
  
  private HessianObjectCallback callback;
  /**
   * Redirection happens only when both this array and callback are non-null; findCallbackKey and
   * findListCallbackKey return null otherwise.
   */
  private String[] callbackKeys;

  public MicroHessianInput(InputStream input)
  {
    init(input);
  }
  
  public MicroHessianInput()
  {
    init(null);
  }
  
  /**
   * Only the stream is replaced; the callback settings and the debug ring buffer remain, so one
   * instance can read several streams in turn.
   */
  public void init(InputStream input)
  {
    this.input = input;
  }

  //
  // primitive types
  //

  /**
   * Reads null (for compatibility with Serializable)
   *
   */

  public Object readNull()
    throws IOException
  {
    return expectNull(-1);
  }

  /**
   * All expect methods share one pattern: a non-negative code is a tag that readValue has already
   * read, and -1 means the tag is read here.
   */
  private Object expectNull(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) != 'N') {
      throw newParseError("null", code);
    } else {
      return null;
    }
  }
  /**
   * Reads a boolean
   */
  public boolean readBoolean()
    throws IOException
  {
    return expectBoolean(-1);
  }

private boolean expectBoolean(int code) throws IOException {
    switch (code = code >= 0 ? code : readByte()) {
      case 'T':
        return true;
      case 'F':
        return false;
      default:
        throw newParseError("boolean", code);
    }
  }

  /**
   * Reads an integer
   */
  public int readInt()
    throws IOException
  {
    return expectInt(-1);
  }

  /**
   * Reads a 32-bit signed integer from the stream.
   * <pre>
   * int ::= I b3 b2 b1 b0
   * </pre>
   *
   * @return the 32-bit integer value.
   */
protected int expectInt(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) != 'I') {
      throw newParseError("integer", code);
    } else {
      // The four bytes after 'I' are read big-endian by readRawInt.
      return readRawInt();
    }
  }

  /**
   * Reads a long
   */
  public long readLong()
    throws IOException
  {
    return expectLong(-1);
  }

  /**
   * Reads a 64-bit signed long from the stream.
   * <pre>
   * long ::= L b7 b6 b5 b4 b3 b2 b1 b0
   * </pre>
   *
   * @return the 64-bit long value.
   */
protected long expectLong(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) != 'L') {
      throw newParseError("long", code);
    } else {
      return readRawLong();
    }
  }

  /**
   * Reads a date.
   * @return the date in milliseconds is UTC.
   */
  public Date readUTCDate()
    throws IOException
  {
    return expectDate(-1);
  }

  private Date expectDate(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) != 'd') {
      throw newParseError("date", code);
    } else {
      // The eight bytes after 'd' are read as a signed big-endian count of milliseconds since the
      // epoch.
      return new Date(readRawLong());
    }
  }

  //
  // primitive string types
  //

  /**
   * Reads a string
   */
  public String readString()
    throws IOException
  {
    return expectString(-1);
  }
  
protected String expectString(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) == 'N') {
      return null;
    } else if (code == 'S' || code == 's') {
      StringBuffer sb = new StringBuffer();

      // A string is zero or more 's' chunks followed by one final 'S' chunk, each with a 16-bit
      // length in characters; for example s 00 02 'a' 'b' S 00 01 'c' gives "abc".
      for (; code == 's'; code = readByte()) {
        readCharsInto(readRawShort(), sb);
      }

      // Any tag other than 's' or 'S' between chunks stops the string with a parse error.
      if (code != 'S') {
        throw newParseError("string", code);
      }

      readCharsInto(readRawShort(), sb);
      return sb.toString();
      
    } else {
      throw newParseError("string", code);
    }
  }

  /**
   * Reads bytes
   */
  public byte[] readBytes()
    throws IOException
  {
    return expectBytes(-1);
  }

  protected byte[] expectBytes(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) == 'N') {
      return null;
    } else if (code == 'B' || code == 'b') {
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      // The chunks follow the same layout as strings, but here the 16-bit lengths count raw bytes.
      for (; code == 'b'; code = readByte()) {
        readBytesInto(readRawShort(), out);
      }

      if (code != 'B') {
        throw newParseError("bytes", code);
      }

      readBytesInto(readRawShort(), out);
      return out.toByteArray();
   
    } else {
      throw newParseError("bytes", code);
    }
  }


  /**
   * Reads a hashtable. Hashtable reading is
   * reentrant.
   *
   * <pre>
   * M
   * key
   * value
   *
   * z
   * </pre>
   */
  public Hashtable readHash()
    throws IOException
  {
    return expectHash(-1);
  }

  private Hashtable expectHash(int code) throws IOException {
    if ((code = code >= 0 ? code : readByte()) == 'N') {
      return null;
    } else if (code != 'M') {
      throw newParseError("hash", code);
    } else {
      Hashtable hash = new Hashtable();
      // A first key of 'z' gives an empty table. A 't' type marker is skipped and the value after
      // it is used as the first key.
      Object key = readValue(-1, null);

      if (key == null) {
        throw newParseError("hash key", 'N');
      } else if (key instanceof CommonMicroHessian.End) {
        return hash;
      } else if (key instanceof Type) {
        key = readValue(-1, null);

        if (key == null) {
          throw newParseError("hash key", 'N');
        } else if (key instanceof CommonMicroHessian.End) {
          return hash;
        }
      }

      String callbackKey;
      
      // At most 0xffff entries are read; after that the table is returned as it stands.
      for (int i = 0; i < 0xffff; i++) {

        // A key ending in "list" whose prefix exactly matches a callback key, such as "itemlist"
        // with key "item", passes that key on to readValue, so the items of an array value go to
        // the callback one at a time and the entry is not stored.
        callbackKey = this.findListCallbackKey(key);
        Object value = readValue(-1, callbackKey);

        // A 'N' value is stored as a Null object, because a Hashtable does not accept null values.
        if (value == null) {
          value = new CommonMicroHessian.Null();
        }

        if (callbackKey == null) {
          // Otherwise a key that matches a callback key exactly, ignoring case, sends the whole
          // value to the callback with index 0 instead of storing it in the table.
          if ((callbackKey = findCallbackKey(key)) != null && callback != null) {
            callback.newHessianObject(this, value, 0, callbackKey);
          } else {
            hash.put(key, value);
          }
        }
        
        key = readValue(-1, null);

        if (key == null) {
          throw newParseError("hash key", 'N');
        } else if (key instanceof CommonMicroHessian.End) {
          return hash;
        }

      }

      return hash;
    }
  }

  /**
   * Reads an array. Array reading is
   * reentrant.
   *
   * <pre>
   * V
   * t  b16 b8 type
   * l  value            # length 32 bits
   * value             # variable length
   *
   * z
   * </pre>
   */
  public Object[] readArray()
    throws IOException {
    return expectArray(-1, null);
  }

  private Object[] expectArray(int code, String callbackKey) throws IOException {
    if ((code = code >= 0 ? code : readByte()) == 'N') {
      return null;
    } else if (code != 'V') {
      throw newParseError("array", code);
    } else {
      Object tail = readValue(-1, null);

      // An optional 't' type marker comes first and is dropped. An optional 'l' length then
      // follows, and the items come after it until 'z'.
      if (tail instanceof CommonMicroHessian.End) {
        return new Object[0];
      } else if (tail instanceof Type) {
        tail = readValue(-1, null);
      }

      Vector vector = new Vector();
      int length = -1;
      boolean sized = false;

      if (tail instanceof Len) {
        length = ((Len) tail).getLen();
        // A negative length is rejected. A 'z' straight after the length is allowed only when the
        // length is 0.
        if (length < 0) {
          throw newParseError("array length", 'l');
        }
        sized = true;
        tail = readValue(-1, null);

        if (tail instanceof CommonMicroHessian.End) {
          if (length > 0) {
            throw newParseError("array item 1 of " + length, 'z');
          }

          return new Object[0];
        }
      } else {
        // 0xffff marks an array with no length; the loop then stops at the first 'z' instead of
        // requiring a count.
        length = 0xffff;
      }

      int i = 0;
    while (i < length) {
      if (!(tail instanceof CommonMicroHessian.End)) {
          if (callbackKey != null && callback != null) {
            callback.newHessianObject(this, tail, i, callbackKey);
          } else {
            vector.addElement(tail);
          }
          i++;
          tail = readValue(-1, null);
      
        } else if (length < 0xffff) {
          throw newParseError("array item " + (i + 1) + " of " + length,
                              'z');
        
        } else {
          break;
        }
      }
      
      // For sized arrays i also counts the items sent to the callback, so with a callback a
      // length-2 array returns Object[2] with both slots null. Unsized arrays use the vector size,
      // which is 0 in that case.
      Object[] data = new Object[sized ? i : vector.size()];
      int j, n;

      for (j = 0, n = vector.size(); j < n; j++) {
        data[j] = vector.elementAt(j);
      }

      vector.removeAllElements();

      return data;
    }
  }



  //
  // parsing
  //
  public Object readObject()
    throws CommonMicroHessian.HessianException, IOException {
    int code = readByte();

    // A fault has two label/value string pairs: the second string is the fault code, the fourth is
    // the message, and the first and third are dropped.
    if (code == 'f') {
      readString();

      String faultCode = readString();
      readString();

      String message = readString();

      // 'z' at this point means the fault has no detail. Any other value is taken as a label, and
      // the value after it becomes the exception detail.
      Object tail = readValue(-1, null);
    
      if (tail instanceof CommonMicroHessian.End) {
        throw new CommonMicroHessian.HessianException(faultCode, message);
      } else {
        Object detail = readValue(-1, null);

        throw new CommonMicroHessian.HessianException(faultCode, message, detail);
      }
  
    } else {
      // The tag already read is passed on, so readValue does not read a second tag byte.
      return readValue(code, null);
    }
  }

  /**
   * The chunk tags 'b' and 's' lead to the same expect methods as 'B' and 'S'. 'l', 't' and 'z'
   * give the Len, Type and End markers, which callers such as expectArray and expectHash check by
   * class.
   */
  protected Object readValue(int code, String callbackKey) throws IOException {
    switch (code = code >= 0 ? code : readByte()) {
      case 'B':
        return expectBytes(code);
      case 'b':
        return expectBytes(code);
      case 'F':
        return new Boolean(expectBoolean(code));
      case 'I':
        return new Integer(expectInt(code));
      case 'L':
        return new Long(expectLong(code));
      case 'M':
        return expectHash(code);
      case 'N':
        return expectNull(code);
      case 'S':
        return expectString(code);
      case 's':
        return expectString(code);
      case 'T':
        return new Boolean(expectBoolean(code));
      case 'V':
        return expectArray(code, callbackKey);
      case 'd':
        return expectDate(code);
        
      case 'l':
        return new Len(readRawInt());
        
      case 't':
        return new Type(readRawShort());
        
      case 'z':
        return new CommonMicroHessian.End();
        
      default:
        throw newParseError("known code", code);
        
    }
  }

  //
  // .hessian header parsing
  //

  /**
   * Starts reading the call
   *
   * <pre>
   * c major minor
   * </pre>
   */
  public String startCall()
    throws IOException
  {
    int code = readByte();

    if (code != 'c') {
      throw newParseError("hessian call", code);
    }

    int major = readByte();
    int minor = readByte();

    // The two bytes after the tag become the version text, so bytes 1 and 0 give "1.0".
    return "" + major + '.' + minor;
  }

  /**
   * Reads the method of the call.
   *
   * <pre>
   * m b16 b8 method-name
   * </pre>
   */
  public String readMethod()
    throws IOException
  {
    int code = readByte();

    if (code != 'm') {
      throw newParseError("method", code);
    }

    // The 16-bit length after 'm' counts characters, not bytes.
    return readUtf8(readRawShort());
  }

  /**
   * Completes reading the call
   *
   * <code><pre>
   * z
   * </pre></code>
   */
  public void completeCall()
    throws IOException
  {
    int code = readByte();

    if (code != 'z') {
      throw newParseError("hessian end of call", code);
    }
  }

  /**
   * Starts reading the reply
   *
   * <pre>
   * r major minor
   * </pre>
   */
  public String startReply()
    throws IOException
  {
    int code = readByte();

    if (code != 'r') {
      // Whitespace before the reply is skipped. A '<' then means an HTML page came instead of
      // Hessian, and its text is put into the exception.
      while (code == ' ' || code == '\r' || code == '\n' || code == '\t') {
        code = readByte();
      }

      if (code == '<' ) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(code);
        int b;
        // Up to 512 bytes are read straight from the stream instead of through readByte, so end of
        // stream just ends the text and the bytes are not added to the debug buffer.
        while ( -1 != (b = this.input.read()) && os.size() < 512) {
          os.write(b);
        }
        if (os.size() >= 512) {
          os.write(" (...)".getBytes());
        }
        // The bytes are decoded with the platform default charset.
        throw new IOException("HTML response: " + new String(os.toByteArray()));
      } else {
        throw newParseError("hessian reply", code);
      }

    }

    int major = readByte();
    int minor = readByte();

    return "" + major + '.' + minor;
  }

  /**
   * Completes reading the reply
   *
   * <pre>
   * z
   * </pre>
   */
  public void completeReply()
    throws IOException
  {
    int code = readByte();

    if (code != 'z') {
      throw newParseError("hessian end of reply", code);
    }
  }
  
  public Object readReplyObjects() throws CommonMicroHessian.HessianException, IOException {
  
    boolean rootKeyNeeded = false;
    // Root delivery is used only when a callback is set and "_root_" is one of its keys.
    if (this.callbackKeys != null && this.callback != null) {
      for (int i = 0; i < this.callbackKeys.length; i++) {
        if (CALLBACK_KEY_ROOT.equals(callbackKeys[i])) {
          rootKeyNeeded = true;
          break;
        }
      }
    }
    
    int rootIndex = 0;
    Vector objects = new Vector();
    
    // Objects are read until a top-level 'z', so this method reads the reply's closing tag itself.
    // A fault in the reply is thrown from readObject as a HessianException.
    Object o = readObject();
    while (!(o instanceof CommonMicroHessian.End)) {
      
      if (rootKeyNeeded) {
        callback.newHessianObject(this, o, rootIndex++, MicroHessianInput.CALLBACK_KEY_ROOT);
      } else {
        objects.addElement(o);
      }
      o = readObject();
    }

    // No objects, or all of them sent to the root callback, give null. One object is returned as
    // it is, and several are returned as an Object[] in stream order.
    if (objects.size() == 0) {
      return null;
    }
    if (objects.size() == 1) {
      return objects.elementAt(0);
    }
    
    Object[] completeArray = new Object[objects.size()];
    for(int i = 0; i < objects.size(); i++) {
      completeArray[i] = objects.elementAt(i);
    }
    return completeArray;
  }

  public void readNewLine() {

    try {
      int nl = readByte();

      // After a byte with value 13, one more byte is read, whatever its value.
      if (nl == 13) {
        readByte();
      }

    } catch (Exception ex) {
      // readByte throws IOException undeclared; end of stream is tolerated here.
      if (!(ex instanceof IOException)
          || !ex.getMessage().startsWith("expected content at end of stream")) {
        // Only the end-of-stream error is ignored, recognised by the message text that
        // newParseError builds for readByte. Any other failure is rethrown.
        throw sneakyThrow(ex);
      }
    }
  }
  
  protected final String readUtf8(int len) throws IOException {
    StringBuffer sb = new StringBuffer();
    this.readCharsInto(len, sb);
    return sb.toString();
  }

  // len counts characters, not bytes.
  private void readCharsInto(int len, StringBuffer sb) throws IOException {
    
    int i = 0, ch;
    while (i < len) {
      
      // One-, two- and three-byte UTF-8 forms are decoded. For example, 0xC3 0xA9 gives (0x03 <<
      // 6) + 0x29 = 0xE9, 'é'. Four-byte lead bytes and stray continuation bytes (0x80 to 0xBF)
      // end with "bad utf-8 encoding".
      if ((ch = readByte()) < 0x80) {
        sb.append((char) ch);
      } else if ((ch & 0xe0) == 0xc0) {
        sb.append((char)
                  (((ch & 0x1f) << 6) +
                   (readByte() & 0x3f)));
      } else if ((ch & 0xf0) == 0xe0) {
        sb.append((char)
                  (((ch & 0x0f) << 12) +
                   ((readByte() & 0x3f) << 6) +
                   (readByte() & 0x3f)));
      } else {
        throw new IOException("bad utf-8 encoding");
      }
      i++;
    }

  }

  protected final byte[] readBytesOfLength(int len) throws IOException {
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    this.readBytesInto(len, baos);

    return baos.toByteArray();
  }

  private void readBytesInto(int len, OutputStream stream) throws IOException {

    int bufSize = 16384;
    byte [] buff = new byte[bufSize];

    int count = -1;
    int totalLen = len;
    // Reads go straight to the stream in pieces of at most 16384 bytes and return once len bytes
    // have been copied. A len of 0 asks for 0 bytes and returns at once. End of stream before that
    // point gives "expected bytes at end of stream", and these bytes never reach the debug buffer.
    while (-1 != (count = this.input.read(buff, 0, (totalLen > buff.length ? buff.length : totalLen)))){
      stream.write(buff, 0, count);
      totalLen -= count;
      if (totalLen == 0) {
        return;
      }
    }

    throw newParseError("bytes", -1);

  }

  /**
   * Reads one byte. At end of stream, or on a read failure, an IOException is
   * thrown without being declared.
   */
  protected final int readByte() {
    
    try {
      int ch = this.input.read();
      
      if (m_debug) {
        // this code updates the debug buffer when debug is enabled.
        // writes the value on a circular buffer.
        if (m_debug) {
          if (debugBuffer == null) {
            debugBuffer = new byte[32];
            debugPos = 0;
            debugCount = 0;
          }

          // The -1 for end of stream is also stored, as byte 0xff, before the check below.
          this.debugBuffer[this.debugPos] = (byte) ch;

          if (this.debugCount < this.debugBuffer.length) {
            this.debugCount++;
          }

          this.debugPos++;
          if (this.debugPos >= this.debugBuffer.length) {
            this.debugPos = 0;
          }
        }
      }
      
      // The message built here, "expected content at end of stream...", is the text readNewLine
      // looks for.
      if (ch < 0) {
        throw newParseError("content", ch);
      }
      
      return ch;
      
    } catch (Throwable ex) {
      // Any Throwable, including a checked IOException, is rethrown without being declared. This
      // is why the raw number readers need no throws clause.
      throw sneakyThrow(ex);
    }
  }

  private long readRawLong()
  {
    long value = 0;

    for (int i = 0; i < 7; i++) {
      // Each step shifts the value left by one byte, so the eight bytes are read big-endian, and
      // the top byte's high bit sets the sign: eight 0xff bytes give -1.
      value = 256 * value + readByte();
    }

    value = 256 * value + readByte();

    return value;
  }

  private int readRawInt()
  {
    int value = 0;

    for (int i = 0; i < 3; i++) {
      value = 256 * value + readByte();
    }

    // The int arithmetic wraps in the same way, so 0xff ff ff ff gives -1.
    value = 256 * value + readByte();

    return value;
  }

  private int readRawShort()
  {
    int value = 0;

    value = 256 * value + readByte();
    value = 256 * value + readByte();

    // The two bytes give an unsigned value from 0 to 65535, which the chunk and name lengths use.
    return value;
  }
  
  private String findCallbackKey(Object key) {
    
    // without callback keys, a callback or a string key there is nothing to find.
    if (this.callbackKeys == null || this.callback == null || key == null || (key instanceof String == false)) {
      return null;
    }
    
    // finds in the keys list.
    for (int i = 0; i < this.callbackKeys.length; i++) {
      // The match ignores case, and the configured spelling of the key is returned to the
      // callback.
      if (this.callbackKeys[i].equalsIgnoreCase(String.valueOf(key))) {
        return this.callbackKeys[i];
      }
    }
    
    return null;
  }

  private String findListCallbackKey(Object key) {
    
    // without callback keys, a callback or a string key there is nothing to find.
    if (this.callbackKeys == null || this.callback == null || key == null || (key instanceof String == false)) {
      return null;
    }

    // finds the key without its "list" suffix in the keys list.
    if (String.valueOf(key).endsWith("list")) {
      for (int i = 0; i < this.callbackKeys.length; i++) {
        // This match is case-sensitive and covers only the part before the "list" suffix, so
        // "itemlist" matches "item" and "ItemList" does not.
        if (this.callbackKeys[i].equals(String.valueOf(key).substring(0, String.valueOf(key).length() - 4))) {
          return this.callbackKeys[i];
        }
      }
    }
    
    return null;
  }

  
  
  
  private IOException newParseError(String expect, int ch) {
    String recentText = null;
    
    if (!this.m_debug) {
        recentText = null;
    } else {
        // creates an array of 0 to debugCount bytes of content.
      byte bytes[] = new byte[this.debugCount];
      for (int i = 0; i < this.debugCount; i++) {
        // The ring is read from oldest to newest byte. For example, after 40 bytes debugCount is
        // 32 and debugPos is 8, so reading starts at 8 - 32 + 32 = 8.
        int idx = this.debugPos - this.debugCount + i;
        if (idx < 0) {
          idx += debugBuffer.length;
        }

        idx = idx % debugBuffer.length;
        bytes[i] = debugBuffer[idx];
      }
      
      recentText = CommonMicroHessian.escape(bytes);
    }
    
    recentText = recentText == null ? "" : " " + recentText;
    
    // A negative ch means end of stream. Otherwise the message shows the byte both as a character
    // and in hex.
    if (ch < 0) {
      return new IOException("expected " + expect + " at end of stream" + recentText);
    } else {
      return new IOException("expected " + expect + " at " +
                               ((char)ch) + " (" + Integer.toHexString((char)ch) + ")" + recentText);
    }
  }

  public void setCallback(HessianObjectCallback callback, String[] keys) {
    // Both fields are replaced together. A null keys array turns off all redirection.
    this.callbackKeys = keys;
    this.callback = callback;
  }
  
  public void setCallback(HessianObjectCallback callback, String key) {
    this.callbackKeys = new String[]{key};
    this.callback = callback;
  }

  public String[] getCallbackKeys() {
    return this.callbackKeys;
  }
  
  public HessianObjectCallback getCallback() {
    return this.callback;
  }

  // rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public interface HessianObjectCallback {
      /**
       * index is the array position for list items, the order of top-level reply objects for the
       * root key, and 0 for map values.
       */
      public abstract void newHessianObject(MicroHessianInput hessianInput, Object object, int index,
                                   String callbackKey);
  }

  /**
   * Holds the 32-bit count that follows an 'l' tag, which expectArray checks against the items it
   * reads.
   */
  public static class Len {
      private final int len;

      public Len(int len) {
        this.len = len;
      }

      public int getLen()
      {
        return len;
      }
  }

  /**
   * Symbolic type encountered in the input stream. Usually discarded.
   */
  static class Type {
      /**
       * The 16-bit value read after 't' is given here and dropped; only the class of the marker
       * matters to expectArray and expectHash.
       */
      public Type(int type) {
      }
  }
}
