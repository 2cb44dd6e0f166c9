/*
 * Writes ints, longs, short strings, short byte-array headers and short list lengths in the
 * compact Hessian forms. For values outside the compact ranges it falls back to
 * MicroHessianOutput. Each method picks the smallest form whose range holds the value.
 * HessianInput decodes the same tag ranges, so the two classes must change together.
 */
package com.ixvoza.next.j2me.hessian;

import com.caucho.hessian.micro.MicroHessianOutput;

import java.io.IOException;
import java.io.OutputStream;

//-- Adds encoding of the compact tag forms on top of the encoding methods of MicroHessianOutput
public class HessianOutput extends MicroHessianOutput {
	
	public HessianOutput(OutputStream out) {
		super(out);
	}
	
	public HessianOutput() {
		super();
	}	
	
	public void writeInt(int value)
		throws IOException {
		// One byte covers -16 to 47, so writeInt(-1) writes 0x8f.
		if ((-0x10L <= value) && (value <= 0x2fL))
			os.write((byte) (value + HessianConstants.T_INT_ZERO));
		else if ((-0x800L <= value) && (value <= 0x7ffL)) {
			os.write((byte) (HessianConstants.T_INT_BYTE_FIRST + (value >> 8)));
			os.write((byte) value);
		}
		else if ((-0x40000L <= value) && (value <= 0x3ffffL)) {
			os.write((byte) (HessianConstants.T_INT_SHORT_FIRST + (value >> 16)));
			os.write((byte) (value >> 8));
			os.write((byte) value);
		}
		else {
			super.writeInt(value);
		}
	}	
	
	/**
	 * Writes a long value to the stream, using the compact forms
	 * where the value fits.
	 *
	 * @param value the long value to write.
	 */
	public void writeLong(long value)
		throws IOException {
		// Uses the same tiers as writeInt but with long bases, and the one-byte range is only -8
		// to 15; 1000 becomes 0xfb 0xe8.
		if ((-0x08L <= value) && (value <= 0x0fL))
			os.write((byte) (value + HessianConstants.T_LONG_BYTE_ZERO));
		else if ((-0x800L <= value) && (value <= 0x7ffL)) {
			os.write((byte) (0xf8 + (value >> 8)));
			os.write((byte) value);
		}
		else if ((-0x40000L <= value) && (value <= 0x3ffffL)) {
			os.write((byte) (HessianConstants.T_LONG_SHORT_ZERO + (value >> 16)));
			os.write((byte) (value >> 8));
			os.write((byte) value);
		}
		else if (Integer.MIN_VALUE <= value && value <= Integer.MAX_VALUE) {
			os.write(HessianConstants.T_LONG);
			os.write((byte) (value >> 24));
			os.write((byte) (value >> 16));
			os.write((byte) (value >> 8));
			os.write((byte) value);
		}
		else {
			super.writeLong(value);
		}
	}

	public void writeString(String value) 
		throws IOException {
		if (value == null)
			os.write(HessianConstants.T_NULL);
		else {
			int length = value.length();
			// A string of at most 31 chars takes a one-byte header equal to its length.
			if (length <= (HessianConstants.T_UTF8_CHAR_LAST - HessianConstants.T_UTF8_CHAR_EMPTY)) {
				writeStringHeader(length, true);
				writeUtf8(value, 0, value.length());
			}
			else {
				super.writeString(value);
			}				
		}			
	}
	
	protected final void writeListHeader(int length) 
		    throws IOException	{
		// A list shorter than 256 is written as 'V', 'n' and one length byte.
		if (length < 256) {
			os.write('V');
			os.write('n');
			os.write((byte) length);
		}
		else { 
			super.writeListHeader(length);
		}	
	}
	
	protected final void writeBytesHeader(int length, boolean isFinal) 
			throws IOException	{
		// Only a final chunk of at most 15 bytes gets the one-byte tag of 0x20 plus its length.
		if (isFinal && (length <= (HessianConstants.T_BYTES_LAST - HessianConstants.T_BYTES_EMPTY))) {
			os.write(length + HessianConstants.T_BYTES_EMPTY);
		}
		else { 
			super.writeBytesHeader(length, isFinal);
		}
	}
	
	
	protected final void writeStringHeader(int length, boolean isFinal) 
			throws IOException	{
		if (isFinal && (length <= (HessianConstants.T_UTF8_CHAR_LAST - HessianConstants.T_UTF8_CHAR_EMPTY))) {
			os.write(length + HessianConstants.T_UTF8_CHAR_EMPTY);
		}
		else { 
			super.writeStringHeader(length, isFinal);
		}
	}	

	protected final void writeVersion() 
		throws IOException {
		// Writes the two bytes 0x02 and 0x00.
		os.write(HessianConstants.T_BYTES_END - 0x40);
		os.write(0x00);
	}
}
