package com.ixvoza.next.j2me.hessian;

/**
 * Tags for the compact forms. The int and long tags sit mid-range: 0x90 encodes int 0, so 0x80
 * encodes -16 and 0xbf encodes 47.
 */
class HessianConstants {
	/* tags selecting value packet formats (with the corresponding constants found in the Hessian spec) */	
	static final int	T_INT_ZERO			= 0x90;
	static final int	T_INT_BYTE_FIRST	= 0xc8;
	static final int	T_INT_SHORT_FIRST	= 0xd4;
	static final int	T_LONG_BYTE_ZERO	= 0xe0;
	static final int	T_LONG_SHORT_ZERO	= 0x3c;
	static final int	T_LONG				= 0x77;
	static final int	T_UTF8_CHAR_EMPTY	= 0x00;
	static final int	T_UTF8_CHAR_LAST	= 0x1f;
	static final int	T_BYTES_EMPTY		= 0x20;
	static final int	T_BYTES_LAST		= 0x2f;
	static final int	T_BYTES_END			= 0x42;
	static final int	T_NULL				= 0x4e;
	static final int	T_LENGTH			= 0x6E;
	
	protected HessianConstants() {
		// suppress instance creation
	}
	
}
