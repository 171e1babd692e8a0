/*
 * Reads length-prefixed protobuf messages from a stream, one per readPacket call: a varint length,
 * then that many bytes, parsed into a ProtocolBufferInput.
 */
package se.obvonia.mobitimeticketscanner.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ProtocolBufferInputStreamReader{
  public final static int MAX_PACKET_SIZE = 1024 * 1024; //1 mb

  protected InputStream is;

  public ProtocolBufferInputStreamReader(InputStream is){
    this.is = is;
  }

  public ProtocolBufferInput readPacket() throws IOException{
    int length = (int)ProtocolBufferInput.readVarint(is);
    // A zero length means no packet and returns null instead of an empty message.
    if (length == 0)
      return null;
    if (length > MAX_PACKET_SIZE)
      throw new IOException("Packet to large. length = " + length + " > " + MAX_PACKET_SIZE);
    byte[] packet = new byte[length];
    int read = 0;
    // InputStream.read may return fewer bytes than requested, so reading repeats until the packet
    // is full; a stream end midway throws EOFException.
    while (true){
      int len = length - read;
      if (len <= 0)
        break;
      int l = is.read(packet, read, len);
      if (l == -1)
        throw new EOFException("InputStream closed");
      read += l;
    }
    return new ProtocolBufferInput(packet);
  }
}
