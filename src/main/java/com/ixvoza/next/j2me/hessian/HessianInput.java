/*
 * Decodes the compact Hessian tag forms for ints, longs, short strings and short byte arrays, and
 * hands any other tag to MicroHessianInput. Each expect method takes a tag that has already been
 * read, or a negative value so that it reads the tag itself. readValue sorts tags by range and
 * passes each one to the matching expect method, so it returns an Integer, Long, byte array,
 * String or Len. The ranges in readValue must stay the same as the ones each expect method
 * accepts.
 */
package com.ixvoza.next.j2me.hessian;

import com.caucho.hessian.micro.MicroHessianInput;
import com.caucho.hessian.micro.MicroHessianInput.Len;

import java.io.IOException;
import java.io.InputStream;

//-- Adds decoding of the compact tag forms on top of the decoding methods of MicroHessianInput
public class HessianInput extends MicroHessianInput {

	public HessianInput() {
		super();
	}

	public HessianInput(InputStream in) {
		super(in);
	}
	
	protected final int expectInt(int tag) 
			throws IOException {
		// A negative tag means the caller passed none, so readByte() supplies it.
		if (tag < 0) {
			tag = readByte();
		}
		
		// Tags 0x80 to 0xbf hold the int itself, offset from 0x90: tag 0x8f decodes to -1 and tag
		// 0xbf to 47.
		int value = tag - HessianConstants.T_INT_ZERO;
		
		if ((value >= -0x10) && (value <= 0x2f))
			return value;
	
		// Tags 0xc0 to 0xcf carry the high bits of a two-byte int: for 300 the writer sends 0xc9
		// then 0x2c, giving (1 << 8) + 44.
		value = tag - HessianConstants.T_INT_BYTE_FIRST;
	
		if ((value >= -0x8) && (value <= 0x7)) {
			value <<= 8;
			return value + readByte();
		}
		
		// Tags 0xd0 to 0xd7 carry the high bits of a three-byte int, followed by two bytes, most
		// significant first.
		value = tag - HessianConstants.T_INT_SHORT_FIRST;
		
		if ((value >= -0x4) && (value <= 0x3)) {
			value <<= 16;
			value += readByte() << 8;
			return value + readByte();
		}	
				
		return super.expectInt(tag);
	}	

	protected final long expectLong(int tag) 
			throws IOException {
		if (tag < 0) {
			tag = readByte();
		}
		
		// Longs use the same scheme with their own tag ranges: 0xd8 to 0xef for one byte, 0xf0 to
		// 0xff for two bytes and 0x38 to 0x3f for three bytes.
		long value = tag - HessianConstants.T_LONG_BYTE_ZERO;
		
		if ((value >= -0x08) && (value <= 0x0f))
			return value;
	
		value = tag - 0xf8;
		
		if ((value >= -0x8) && (value <= 0x7)) {
			value <<= 8;
			return value + readByte();
		}	
		
		value = tag - HessianConstants.T_LONG_SHORT_ZERO;
		
		if ((value >= -0x04) && (value <= 0x03)) {
			value <<= 16;
			value += readByte() << 8;
			return value + readByte();
		}
		
		// T_LONG is followed by four bytes, most significant first, matching the int-range branch
		// of HessianOutput.writeLong.
		if (tag == HessianConstants.T_LONG) {
			value = 0;
			
			value += readByte() << 24;
			value += readByte() << 16;
			value += readByte() << 8;
			
			return value + readByte();
		}
			
		return super.expectLong(tag);
	}
	
	/**
	 * Reads a string.
	 * <pre>('N') represents null
	 */
	protected final String expectString(int tag) 
		throws IOException {
		if (tag < 0) {
			tag = readByte();
		}
		
		if (tag == HessianConstants.T_NULL) {
			return null;
		}
		
		// Tags 0x00 to 0x1f are short strings whose tag equals their character count, because
		// T_UTF8_CHAR_EMPTY is zero.
		if ((tag >= HessianConstants.T_UTF8_CHAR_EMPTY) && (tag <= HessianConstants.T_UTF8_CHAR_LAST)) {
			return readUtf8(tag);
		}
					
		return super.expectString(tag);
	}
	
	protected final byte[] expectBytes(int tag) 
		throws IOException {
		if (tag < 0) {
			tag = readByte();
		}
		
		if (tag == HessianConstants.T_NULL) {
			return null;
		}
		
		if ((tag >= HessianConstants.T_BYTES_EMPTY) && (tag <= HessianConstants.T_BYTES_LAST)) {
			// Tags 0x20 to 0x2f are byte arrays of 0 to 15 bytes.
			return readBytesOfLength(tag - HessianConstants.T_BYTES_EMPTY);
		}
		
		return super.expectBytes(tag);
	}	
	

	protected final Object readValue(int tag, String callbackKey) 
			throws IOException {
	
		if (tag < 0) {
			tag = readByte();
		}
		
		// An 'n' tag carries a one-byte length, as HessianOutput.writeListHeader writes it after
		// 'V'.
		if (tag == HessianConstants.T_LENGTH) {
			return new Len(readByte());
		}
		else if (((tag >= 0x80) && (tag <= 0xbf))
				|| ((tag >= 0xc0) && (tag <= 0xcf))
				|| ((tag >= 0xd0) && (tag <= 0xd7))) {
						
			return new java.lang.Integer(expectInt(tag));
				
		}
		else if (((tag >= 0xd8) && (tag <= 0xef))
				|| ((tag >= 0xf0) && (tag <= 0xff))
				|| ((tag >= 0x38) && (tag <= 0x3f))
				|| (tag == HessianConstants.T_LONG)) {
					
			return new java.lang.Long(expectLong(tag));
    	}
		else if ((tag >= HessianConstants.T_BYTES_EMPTY) && (tag <= HessianConstants.T_BYTES_LAST)) {
			return expectBytes(tag);
		}
		else if ((tag >= HessianConstants.T_UTF8_CHAR_EMPTY) && (tag <= HessianConstants.T_UTF8_CHAR_LAST)) {
			return expectString(tag);
		}
				
		return super.readValue(tag, callbackKey);
	}	
	
}
