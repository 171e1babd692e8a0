package se.obvonia.mobitimeticketscanner.util;

import java.io.ByteArrayOutputStream;

/**
 * Writes protobuf fields in the wire types that ProtocolBufferInput reads back.
 */
public class ProtocolBufferOutput{
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** TYPE_FIXED_64BIT, little-endian. */
  public void writeFixed(int key, long value){
    writeVarint(((long)key << 3) | ProtocolBufferInput.TYPE_FIXED_64BIT);
    for (int i = 0; i < 8; i++)
      out.write((int)(value >>> (8 * i)));
  }

  /** TYPE_VARINT, the value taken as unsigned 32 bits. */
  public void writeU(int key, int value){
    writeVarint(((long)key << 3) | ProtocolBufferInput.TYPE_VARINT);
    writeVarint(value & 0xffffffffL);
  }

  /** TYPE_LENGTH_DELIMITED. A null array writes no field. */
  public void write(int key, byte[] value){
    if (value == null)
      return;
    writeVarint(((long)key << 3) | ProtocolBufferInput.TYPE_LENGTH_DELIMITED);
    writeVarint(value.length);
    out.write(value, 0, value.length);
  }

  private void writeVarint(long value){
    while ((value & ~0x7fL) != 0){
      out.write((int)(value & 0x7f) | 0x80);
      value >>>= 7;
    }
    out.write((int)value);
  }

  public byte[] toByteArray(){
    return out.toByteArray();
  }
}
