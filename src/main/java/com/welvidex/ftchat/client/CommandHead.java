/*
 * Encodes and decodes the fixed 9-byte header that comes before each message body, and holds the
 * numeric command codes. Byte 0 carries the command and bytes 5 to 8 carry the body length in
 * big-endian order. Bytes 1 to 4 are written as zero and ignored on read. getCommandString maps a
 * code back to its constant name for logging.
 */
package com.welvidex.ftchat.client;

public class CommandHead {

	public static final int FT_PROTO_CLIENT_LOGIN = 1;
	public static final int FT_PROTO_MOBILE_LOGIN = 2;
	public static final int FT_PROTO_DRUGGIST_LOGIN = 3;
	public static final int FT_PROTO_DOCTOR_LOGIN = 4;
	public static final int FT_PROTO_MONITOR_LOGIN = 5;
	public static final int FT_PROTO_PROXY_LOGIN = 6;
	public static final int FT_PROTO_HEARTBEAT = 7;
	public static final int FT_PROTO_LOGOUT = 8;
	public static final int FT_PROTO_DISCONNECT = 9;
	public static final int FT_PROTO_MATCH_WAIT = 10;
	public static final int FT_PROTO_MATCH_SUCCESS = 11;
	public static final int FT_PROTO_MATCH_FAILURE = 12;
	public static final int FT_PROTO_FREE = 13;
	public static final int FT_PROTO_AV_START = 20;
	public static final int FT_PROTO_AV_CONTROL = 21;
	public static final int FT_PROTO_FILE = 25;
	public static final int FT_PROTO_PUSH_DRUG = 26;
	public static final int FT_PROTO_END_BUSINESS = 27;
	public static final int FT_PROTO_GPS_INFO = 28;
	public static final int FT_PROTO_LEAVE = 30;
	public static final int FT_PROTO_MATCHER_OFFLINE = 31;
	/**
	 * Header length in bytes; the byte[] constructor reads indexes 0 and 5 to 8, and getBytes
	 * allocates exactly this many bytes.
	 */
	public static final int SIZE = 9;

	private int command;
	private int bodySize;

	public CommandHead(int command, int bodySize) {
		this.command = command;
		this.bodySize = bodySize;
	}

	public CommandHead(byte[] buff) {
		// The assert is checked only when assertions are enabled; otherwise a buffer shorter than
		// SIZE fails at the index access with ArrayIndexOutOfBoundsException.
		assert buff != null && buff.length >= SIZE;
		// The byte is sign-extended, so a code above 127 comes back negative: 0x80 reads as -128.
		this.command = buff[0];
		// Big-endian assembly with each byte masked to 0..255: bytes 00 00 01 2C give 0x12C = 300.
		this.bodySize = ((buff[5] & 0xff) << 24) | ((buff[6] & 0xff) << 16) | ((buff[7] & 0xff) << 8) | (buff[8] & 0xff);
	}

	public int getCommand() {
		return command;
	}

	public int getBodySize() {
		return bodySize;
	}

	public byte[] getBytes() {
		byte[] buff = new byte[SIZE];
		// Only the low 8 bits of the command are kept, so codes must fit in one byte to
		// round-trip.
		buff[0] = (byte) command;
		buff[5] = (byte) (0xff & (bodySize >> 24));
		buff[6] = (byte) (0xff & (bodySize >> 16));
		buff[7] = (byte) (0xff & (bodySize >> 8));
		buff[8] = (byte) (0xff & bodySize);
		return buff;
	}

	/**
	 * Unknown codes, including the unassigned gaps such as 14 to 19, yield "other".
	 */
	public static String getCommandString(int command) {
		return
				command == FT_PROTO_CLIENT_LOGIN ? "FT_PROTO_CLIENT_LOGIN" :
						command == FT_PROTO_MOBILE_LOGIN ? "FT_PROTO_MOBILE_LOGIN" :
								command == FT_PROTO_DRUGGIST_LOGIN ? "FT_PROTO_DRUGGIST_LOGIN" :
										command == FT_PROTO_DOCTOR_LOGIN ? "FT_PROTO_DOCTOR_LOGIN" :
												command == FT_PROTO_MONITOR_LOGIN ? "FT_PROTO_MONITOR_LOGIN" :
														command == FT_PROTO_PROXY_LOGIN ? "FT_PROTO_PROXY_LOGIN" :
																command == FT_PROTO_HEARTBEAT ? "FT_PROTO_HEARTBEAT" :
																		command == FT_PROTO_LOGOUT ? "FT_PROTO_LOGOUT" :
																				command == FT_PROTO_DISCONNECT ? "FT_PROTO_DISCONNECT" :
																						command == FT_PROTO_MATCH_WAIT ? "FT_PROTO_MATCH_WAIT" :
																								command == FT_PROTO_MATCH_SUCCESS ? "FT_PROTO_MATCH_SUCCESS" :
																										command == FT_PROTO_MATCH_FAILURE ? "FT_PROTO_MATCH_FAILURE" :
																												command == FT_PROTO_FREE ? "FT_PROTO_FREE" :
																														command == FT_PROTO_AV_START ? "FT_PROTO_AV_START" :
																																command == FT_PROTO_AV_CONTROL ? "FT_PROTO_AV_CONTROL" :
																																		command == FT_PROTO_FILE ? "FT_PROTO_FILE" :
																																				command == FT_PROTO_PUSH_DRUG ? "FT_PROTO_PUSH_DRUG" :
																																						command == FT_PROTO_END_BUSINESS ? "FT_PROTO_END_BUSINESS" :
																																								command == FT_PROTO_GPS_INFO ? "FT_PROTO_GPS_INFO" :
																																										command == FT_PROTO_LEAVE ? "FT_PROTO_LEAVE" :
																																												command == FT_PROTO_MATCHER_OFFLINE ? "FT_PROTO_MATCHER_OFFLINE" :
																																														"other";
	}
}
