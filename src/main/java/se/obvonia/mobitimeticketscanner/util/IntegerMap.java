package se.obvonia.mobitimeticketscanner.util;

import java.util.HashMap;

/**
 * A map from int keys to values, as ProtocolBufferInput and ByteArrayInput fill it.
 */
public class IntegerMap{
  private final HashMap<Integer, Object> map;

  public IntegerMap(){
    map = new HashMap<Integer, Object>();
  }

  /**
   * @param loadFactor in percent, so 75 is a load factor of 0.75
   */
  public IntegerMap(int initialCapacity, int loadFactor){
    map = new HashMap<Integer, Object>(initialCapacity, loadFactor / 100f);
  }

  public void put(int key, Object value){
    map.put(key, value);
  }

  public Object get(int key){
    return map.get(key);
  }

  public int[] keys(){
    int[] keys = new int[map.size()];
    int i = 0;
    for (Integer key : map.keySet())
      keys[i++] = key;
    return keys;
  }
}
