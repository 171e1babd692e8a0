/*
 * Decodes a protobuf wire-format message eagerly into an IntegerMap from field number to value,
 * then serves typed getters from that map. The constructor reads every field up front and drops
 * the byte array, so getters never touch the input again; varint and fixed64 values are kept as
 * Long, fixed32 as Integer and length-delimited ones as byte[]. A field seen more than once is
 * held as a Vector, turned into an Object[] on the first get, and the int array getters further
 * replace the entry with a cached int[]. Scalar getters take the last occurrence, and nested
 * messages are parsed by building a new instance from the field's bytes.
 */
package se.obvonia.mobitimeticketscanner.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

public class ProtocolBufferInput{
  public final static int PRIVATE_KEY_START = 16384; //0x4000
  public final static int PRIVATE_KEY_END   = 16400; //0x4010
  
  private final static String FIELD_NOT_FOUND = "Field not found key=";
  
  /**
   * Wire types as read from the low three bits of each key; any other value, such as 3 or 4, makes
   * the constructor throw.
   */
  public final static int TYPE_VARINT = 0, TYPE_FIXED_64BIT = 1, TYPE_LENGTH_DELIMITED = 2, TYPE_FIXED_32BIT = 5;

  /**
   * Input bytes, set only while parsing and nulled when the constructor finishes.
   */
  private byte[] array;
  private int pos;
  private int end;
  /**
   * Maps a field number to a Long, Integer, byte[], Vector, Object[] or cached int[], depending on
   * the wire type, the repeat count and which getters have run.
   */
  private IntegerMap map;

  /**
   * Linear scan over the keys array, so each call costs one pass over all field numbers.
   */
  public boolean containsKey(int key){
    for (int k : getKeys()){
      if (k == key)
        return true;
    }
    return false;
  }

  /**
   * Empty map and no bytes, so scalar getters report every field as missing.
   */
  public static ProtocolBufferInput createEmpty(){
    ProtocolBufferInput instance = new ProtocolBufferInput();
    instance.map = new IntegerMap();
    return instance;
  }
  
  public ProtocolBufferInput(byte[] buf){
    this(buf, 0, buf.length);
  }
  
  /**
   * Reads fields until offset plus length is reached; a truncated field throws
   * IndexOutOfBoundsException and an unknown wire type throws IllegalArgumentException, so no
   * instance is produced.
   */
  public ProtocolBufferInput(byte[] buf, int offset, int length){
    this.array = buf;
    this.pos = offset;
    this.end = offset + length;
    IntegerMap map = new IntegerMap();

    while (true){
      if (remaining() <= 0)
        break;
      long fullKey = readVarint();
      // Field number from the high bits, wire type from the low three; key byte 0x12 gives field
      // 2, type 2.
      int key = (int)(fullKey >> 3);
      int type = (int)(fullKey & 7);
      Object data = null;
      switch (type){
      case TYPE_VARINT :
        // Boxed so every value fits the Object map; fixed64 is stored as Long as well, which is
        // why getFixedInt64 reuses getInt64.
        data = new Long(readVarint());
        break;
      case TYPE_FIXED_64BIT :
        data = new Long(readFixed64());
        break;
      case TYPE_LENGTH_DELIMITED :
        data = readByteArray();
        break;
      case TYPE_FIXED_32BIT :
        data = new Integer(readFixed32());
        break;
      default :
        throw new IllegalArgumentException("Invalid type=" + type);
      }
      // A second occurrence wraps both values in a Vector; later ones append to it and skip the
      // put, since the Vector is already in the map.
      Object old = map.get(key);
      if (old != null){
        if (old instanceof Vector){
          ((Vector)old).add(data);
          continue;
        }else{
          Vector vec = new Vector();
          vec.add(old);
          vec.add(data);
          data = vec;
        }
      }
      map.put(key, data);
    }
    this.map = map;
    this.array = null;
  }

  private ProtocolBufferInput(){
  }

  private int remaining(){
    return end - pos;
  }

  /**
   * Checks against end rather than the array length, so a sub-range constructor never reads past
   * its slice.
   */
  private void require(int length) throws IndexOutOfBoundsException{
    if (length > remaining())
      throw new IndexOutOfBoundsException("End of input");
  }

  /**
   * Base-128 with the least significant group first: bytes 0xAC 0x02 give 0x2C plus 2 shifted by
   * 7, which is 300. Ten bytes that all carry the continuation bit end the loop and throw.
   */
  private long readVarint(){
    long result = 0;
    int shift = 0;
    do{
      long tmp = readByte();
      if ((tmp & 0x80) == 0){
        return result | (tmp << shift);
      }else{
        result |= ((tmp & 0x7f) << shift);
        shift += 7;
      }
    }while (shift <= 64);
    throw new IllegalArgumentException("Variable length quantity is too long");
  }

  /**
   * Little-endian; from the fourth byte on, the value is widened to long first, since 0xff shifted
   * by 24 as an int would go negative and sign-extend into the upper half. The top byte needs no
   * mask because its sign extension is shifted out past bit 63.
   */
  private long readFixed64(){
    require(8);
    byte arr[] = array;
    return arr[pos++] & 0xff |
           ((arr[pos++] & 0xff) << 8) |
           ((arr[pos++] & 0xff) << 16) |
           ((long)(arr[pos++] & 0xff) << 24) |
           ((long)(arr[pos++] & 0xff) << 32) |
           ((long)(arr[pos++] & 0xff) << 40) |
           ((long)(arr[pos++] & 0xff) << 48) |
           ((long)arr[pos++] << 56);
  }

  private int readFixed32(){
    require(4);
    byte arr[] = array;
    // Plain int arithmetic suffices here because the top byte's bits land exactly in the sign bit.
    return arr[pos++] & 0xff |
           ((arr[pos++] & 0xff) << 8) |
           ((arr[pos++] & 0xff) << 16) |
           ((arr[pos++] & 0xff) << 24);
  }

  private byte[] readByteArray(){
    // The length is a varint checked against the remaining bytes; the copy lets the field outlive
    // the nulled input array.
    int length = (int)readVarint();
    require(length);
    byte[] buf = new byte[length];
    System.arraycopy(array, pos, buf, 0, length);
    pos += length;
    return buf;
  }

  private int readByte(){
    require(1);
    return array[pos++] & 0xff;
  }

  /**
   * Writes the converted array back into the map, so the Vector is copied only once per key.
   */
  private Object[] toArray(int key, Vector vec){
    Object[] duplicates = new Object[vec.size()];
    vec.copyInto(duplicates);
    map.put(key, duplicates);
    return duplicates;
  }

  public int[] getKeys(){
    return map.keys();
  }

  /**
   * Synchronized because the first get on a repeated key rewrites the map entry.
   */
  public synchronized Object get(int key){
    Object obj = map.get(key);
    if (obj instanceof Vector)
      return toArray(key, (Vector)obj);
    return obj;
  }

  /**
   * Wraps a single value in a one-element array; a missing key gives null.
   */
  public Object[] getArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[])
      return (Object[])obj;
    if (obj == null)
      return null;
    return new Object[]{obj};
  }

  public boolean getBoolean(int key){
    // Any nonzero varint is true; a missing field throws through getInt64.
    return 0 != getInt64(key);
  }

  public boolean getBoolean(int key, boolean defaultValue){
    return 0 != getInt64(key, defaultValue ? 1 : 0);
  }

  /**
   * For a repeated field the last value wins, so a field sent as 1 and then 5 reads as 5; a field
   * of another wire type fails with ClassCastException.
   */
  public Long getLong(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      return (Long)arr[arr.length-1];
    }
    return (Long)obj;
  }

  /**
   * Copies into a Long[] so callers get a typed array, while the Object[] stays in the map.
   */
  public Long[] getLongArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      Long[] duplicates = new Long[arr.length];
      System.arraycopy(arr, 0, duplicates, 0, arr.length);
      return duplicates;
    }
    if (obj == null)
      return null;
    return new Long[]{(Long)obj};
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  // TYPE_VARINT
  ////////////////////////////////////////////////////////////////////////////////////////////////
  
  //TYPE_VARINT
  public long getInt64(int key){
    Long data = getLong(key);
    if (data == null)
      throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
    return data;
  }

  public long getInt64(int key, long defaultValue){
    Long data = getLong(key);
    if (data == null)
      return defaultValue;
    return data;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // TYPE_FIXED_64BIT
  ////////////////////////////////////////////////////////////////////////////////////////////////

  //TYPE_FIXED_64BIT
  public long getFixedInt64(int key){
    return getInt64(key); //already stored as int64
  }

  public long getFixedInt64(int key, long defaultValue){
    return getInt64(key, defaultValue);
  }

  /**
   * Reinterprets the stored 64 bits as an IEEE 754 double.
   */
  public double getDouble(int key){
    return Double.longBitsToDouble(getFixedInt64(key));
  }

  public Integer getInteger(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      return (Integer)arr[arr.length-1];
    }
    return (Integer)obj;
  }

  //TYPE_VARINT
  public int getInt32(int key){
    Long data = getLong(key);
    if (data == null)
      throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
    // Keeps the low 32 bits, so a varint of 2^32 + 5 reads as 5.
    return (int)(long)data;
  }

  public int getInt32(int key, int defaultValue){
    Long data = getLong(key);
    if (data == null)
      return defaultValue;
    return (int)(long)data;
  }

  //TYPE_VARINT
  public synchronized int[] getInt32Array(int key){
    Object obj = get(key);
    if (obj instanceof int[]){
      return (int[])obj;
    }else if (obj == null)
      return null;
    else if (obj instanceof Long){
      return new int[]{(int)(long)(Long)obj};
    }else if (obj instanceof byte[]){
      Vector vec = new Vector();
      getInt32Array(vec, (byte[])obj);
      int[] result = getInt32Array(vec);
      map.put(key, result);
      return result;
    }else if (obj instanceof Object[]){
      // Unpacked values (Long) and packed chunks (byte[]) in the order they came.
      Object arr[] = (Object[])obj;
      Vector vec = new Vector();
      for (int i = 0; i < arr.length; i++){
        // Unpacked elements are truncated to int, and packed chunks are expanded in place, so
        // arrival order is kept.
        if (arr[i] instanceof Long)
          vec.add(new Integer((int)(long)(Long)arr[i]));
        else
          getInt32Array(vec, (byte[])arr[i]);
      }
      int[] result = getInt32Array(vec);
      map.put(key, result);
      return result;
    }
    throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
  }

  /**
   * A bare instance with pos at zero lets readVarint run over the packed bytes; each value is
   * truncated to int.
   */
  private static void getInt32Array(Vector vec, byte[] values){
    ProtocolBufferInput pi = new ProtocolBufferInput();
    pi.array = values;
    pi.end   = values.length;
    while (true){
      if (pi.remaining() <= 0)
        break;
      long res = pi.readVarint();
      vec.add(new Integer((int)res));
    }
  }

  private static int[] getInt32Array(Vector vec){
    int size = vec.size();
    int[] res = new int[size];
    for (int i = 0; i < size; i++)
      res[i] = ((Integer)vec.get(i)).intValue();
    return res;
  }

  //TYPE_FIXED_32BIT
  public int getFixedInt32(int key){
    Integer data = getInteger(key);
    if (data == null)
      throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
    return data;
  }

  public int getFixedInt32(int key, int defaultValue){
    Integer data = getInteger(key);
    if (data == null)
      return defaultValue;
    return data;
  }

  //TYPE_FIXED_32BIT
  public synchronized int[] getFixedInt32Array(int key){
    Object obj = get(key);
    // An int[] means an earlier call has already decoded and cached this field.
    if (obj instanceof int[]){
      return (int[])obj;
    }else if (obj == null)
      return null;
    else if (obj instanceof Integer){
      return new int[]{(Integer)obj};
    }else if (obj instanceof byte[]){
      byte[] array = (byte[])obj;
      int pos = 0;
      // Packed fixed32 uses four little-endian bytes per element and ignores leftover bytes, so 10
      // bytes give 2 values.
      int[] res = new int[array.length / 4];
      for (int i = 0; i < res.length; i++){
        res[i] = (array[pos++] & 0xff) |
                 ((array[pos++] & 0xff) << 8) |
                 ((array[pos++] & 0xff) << 16) |
                 ((array[pos++] & 0xff) << 24);
      }
      map.put(key, res);
      return res;
    }else if (obj instanceof Object[]){
      Object arr[] = (Object[])obj;
      Vector vec = new Vector();
      for (int i = 0; i < arr.length; i++){
        if (arr[i] instanceof Integer)
          vec.add(arr[i]);
        else
          readFixed32Array(vec, (byte[])arr[i]);
      }
      int[] result = getInt32Array(vec);
      map.put(key, result);
      return result;
    }
    throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
  }

  /**
   * Same four-byte decoding as getFixedInt32Array, appending to vec so packed chunks mix with
   * unpacked Integers.
   */
  private static void readFixed32Array(Vector vec, byte[] array){
    int pos = 0;
    for (int i = 0; i < array.length / 4; i++){
      int res = (array[pos++] & 0xff) |
                ((array[pos++] & 0xff) << 8) |
                ((array[pos++] & 0xff) << 16) |
                ((array[pos++] & 0xff) << 24);
      vec.add(new Integer(res));
    }
  }

  /**
   * Reinterprets the fixed32 bits as an IEEE 754 float.
   */
  public float getFloat(int key){
    return Float.intBitsToFloat(getFixedInt32(key));
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // TYPE_VARINT SInt
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public long getSInt64(int key){
    Long data = getLong(key);
    if (data == null)
      throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
    return getSInt64FromZigZag(data);
  }

  public long getSInt64(int key, long defaultValue){
    Long data = getLong(key);
    if (data == null)
      return defaultValue;
    return getSInt64FromZigZag(data);
  }

  public int getSInt32(int key){
    // Decodes as 64-bit ZigZag, then keeps the low 32 bits.
    return (int)getSInt64(key);
  }

  public int getSInt32(int key, int defaultValue){
    return (int)getSInt64(key, defaultValue);
  }

  //TYPE_VARINT
  public synchronized int[] getSInt32Array(int key){
    Object obj = get(key);
    if (obj instanceof int[]){
      return (int[])obj;
    }else if (obj == null)
      return null;
    else if (obj instanceof Long){
      return new int[]{(int)getSInt64FromZigZag((Long)obj)};
    }else if (obj instanceof byte[]){
      byte[] array = (byte[])obj;
      Vector vec = new Vector();
      readSInt32Array(vec, array);
      int[] result = getInt32Array(vec);
      map.put(key, result);
      return result;
    }else if (obj instanceof Object[]){
      Object arr[] = (Object[])obj;
      Vector vec = new Vector();
      for (int i = 0; i < arr.length; i++){
        if (arr[i] instanceof Long)
          vec.add(new Integer((int)getSInt64FromZigZag((Long)arr[i])));
        else
          readSInt32Array(vec, (byte[])arr[i]);
      }
      int[] result = getInt32Array(vec);
      map.put(key, result);
      return result;
    }
    throw new IllegalArgumentException(FIELD_NOT_FOUND + key);
  }

  private static void readSInt32Array(Vector vec, byte[] values){
    ProtocolBufferInput pi = new ProtocolBufferInput();
    pi.array = values;
    pi.end   = values.length;
    while (true){
      if (pi.remaining() <= 0)
        break;
      long varint = pi.readVarint();
      long res = getSInt64FromZigZag(varint);
      vec.add(new Integer((int)res));
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // TYPE_LENGTH_DELIMITED
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public byte[] getByteArray(int key){
    // The last occurrence wins for repeated fields; a missing key gives null.
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      return (byte[])arr[arr.length-1];
    }
    return (byte[])obj;
  }
  
  /**
   * Copies into a byte[][] with one entry per occurrence, in arrival order.
   */
  public byte[][] getByteArrayArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      byte[][] duplicates = new byte[arr.length][];
      System.arraycopy(arr, 0, duplicates, 0, arr.length);
      return duplicates;
    }
    if (obj == null)
      return null;
    return new byte[][]{(byte[])obj};
  }

  public String getString(int key){
    return getString(key, null);
  }
  
  public String getString(int key, String defaultValue){
    byte[] obj = getByteArray(key);
    if (obj == null)
      return defaultValue;
    return ByteArrayInput.getString(obj);
  }

  public String[] getStringArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      String[] strings = new String[arr.length];
      for (int i = 0; i < arr.length; i++){
        strings[i] = ByteArrayInput.getString((byte[])arr[i]);
      }
      return strings;
    }
    if (obj == null)
      return null;
    return new String[]{ByteArrayInput.getString((byte[])obj)};
  }

  /**
   * Parses the field's bytes as a nested message; a missing key gives null.
   */
  public ProtocolBufferInput getProtocolBufferInput(int key){
    byte[] obj = getByteArray(key);
    if (obj == null)
      return null;
    return new ProtocolBufferInput(obj);
  }

  /**
   * Prints the raw bytes of every occurrence to standard output.
   */
  public void printProtocolBufferInputArrayForDebug(int key, String name){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      for (int i = 0; i < arr.length; i++){
        System.out.println(name + "[" + i +"] = " + Arrays.toString((byte[])arr[i]));      
      }
      return;
    }
    if (obj == null){
      System.out.println("No pb... null ...");
      return;
    }
    System.out.println(name + "[0] = " + Arrays.toString((byte[])obj));      
  }
  
  public ProtocolBufferInput[] getProtocolBufferInputArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      ProtocolBufferInput[] inputs = new ProtocolBufferInput[arr.length];
      for (int i = 0; i < arr.length; i++){
        inputs[i] = new ProtocolBufferInput((byte[])arr[i]);
      }
      return inputs;
    }
    if (obj == null)
      return null;
    return new ProtocolBufferInput[]{new ProtocolBufferInput((byte[])obj)};
  }

  /**
   * c needs an accessible no-argument constructor and must implement ProtocolBufferReader; the new
   * object fills itself through read from the nested message.
   */
  public ProtocolBufferReader getProtocolBufferObject(int key, Class c) throws Exception{
    byte[] obj = getByteArray(key);
    if (obj == null)
      return null;
    ProtocolBufferReader reader = (ProtocolBufferReader)c.newInstance();
    reader.read(new ProtocolBufferInput(obj));
    return reader;
  }

  /**
   * Creates one reader per occurrence, in arrival order.
   */
  public ProtocolBufferReader[] getProtocolBufferReaderArray(int key, Class c) throws Exception{
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      ProtocolBufferReader[] protocolObjects = new ProtocolBufferReader[arr.length];
      for (int i = 0; i < arr.length; i++){
        ProtocolBufferReader v = (ProtocolBufferReader)c.newInstance();
        v.read(new ProtocolBufferInput((byte[])arr[i]));
        protocolObjects[i] = v;
      }
      return protocolObjects;
    }
    if (obj == null)
      return null;
    ProtocolBufferReader v = (ProtocolBufferReader)c.newInstance();
    v.read(new ProtocolBufferInput((byte[])obj));
    return new ProtocolBufferReader[]{v};
  }
  
  public ByteArrayInput getByteArrayInput(int key){
    byte[] obj = getByteArray(key);
    if (obj == null)
      return null;
    return new ByteArrayInput(obj);
  }

  public ByteArrayInput[] getByteArrayInputArray(int key){
    Object obj = get(key);
    if (obj instanceof Object[]){
      Object[] arr = (Object[])obj;
      ByteArrayInput[] inputs = new ByteArrayInput[arr.length];
      for (int i = 0; i < arr.length; i++){
        inputs[i] = new ByteArrayInput((byte[])arr[i]);
      }
      return inputs;
    }
    if (obj == null)
      return null;
    return new ByteArrayInput[]{new ByteArrayInput((byte[])obj)};
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Static Packet Reader
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public static long readVarint(InputStream in) throws IOException{
    long result = 0;
    int shift = 0;
    do{
      long tmp = IOUtils.read(in);
      if ((tmp & 0x80) == 0){
        return result | (tmp << shift);
      }else{
        result |= ((tmp & 0x7f) << shift);
        shift += 7;
      }
    }while (shift <= 64);
    throw new IllegalArgumentException("Variable length quantity is too long");
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // Static Methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  
  //ZigZag decoding
  private static long getSInt64FromZigZag(long value){
    // Maps unsigned back to signed: 0 to 0, 1 to -1 and 2 to 1; for 3, 1 XOR -1 gives -2.
    return (value >>> 1) ^ (-(value & 1));
  }
}
