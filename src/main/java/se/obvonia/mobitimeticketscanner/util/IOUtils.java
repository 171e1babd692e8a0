package se.obvonia.mobitimeticketscanner.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils{
  private IOUtils(){
  }

  /**
   * Reads one byte, 0 to 255. The end of the stream throws EOFException.
   */
  public static int read(InputStream in) throws IOException{
    int b = in.read();
    if (b == -1)
      throw new EOFException("End of stream");
    return b;
  }
}
