package se.obvonia.mobitimeticketscanner.util;

/**
 * A class that ProtocolBufferInput creates with its no-argument constructor and fills from a
 * nested message.
 */
public interface ProtocolBufferReader{
  void read(ProtocolBufferInput in);
}
