package com.lorsavio.lib.im.utils.audio;

public abstract class OggCrc
{
  public static int[] crcTable;

  static
  {
    crcTable = new int[256];
    for (int i = 0; i < crcTable.length; i++)
    {
      int k = i << 24;
      for (int j = 0; j < 8; j++)
      {
        if (0 != (k & 0x80000000))
          k = k << 1 ^ 0x4C11DB7;
        else
          k <<= 1;
      }
      crcTable[i] = k;
    }
  }

  public static int updateCrc(int crc, byte[] buffer, int offset,
			int len)
  {
	  int end = offset + len;
	  for (int i = offset; i < end; i++) {
		  int index = crc >>> 24 & 0xFF ^ buffer[i] & 0xFF;
		  crc <<= 8;
		  crc ^= crcTable[index];
	  }
	  return crc;
  }
}
