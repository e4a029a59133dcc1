/*
 * Identifies a file for binary-image conversion by the SHA-1 digest of its bytes, read through a
 * buffered stream that is closed in every case, whether hashing returns or throws; read failures
 * reach the caller as IOException.
 */
package com.crashlytics.android.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.StreamUtils;

class Sha1FileIdStrategy
  implements BinaryImagesConverter.FileIdStrategy
{
  private static String getFileSHA(String path)
    throws IOException
  {
    BufferedInputStream stream = null;
    try
    {
      stream = new BufferedInputStream(new FileInputStream(path));
      return StreamUtils.sha1(stream);
    }
    finally
    {
      StreamUtils.closeQuietly(stream);
    }
  }

  @Override
  public String createId(File file)
    throws IOException
  {
    return getFileSHA(file.getPath());
  }
}
