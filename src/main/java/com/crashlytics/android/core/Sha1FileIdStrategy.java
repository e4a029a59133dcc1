package com.crashlytics.android.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.StreamUtils;

/**
 * File ids are the SHA-1 of the file's whole content, so two files with identical bytes get the
 * same id.
 */
class Sha1FileIdStrategy
  implements BinaryImagesConverter.FileIdStrategy
{
  private static String getFileSHA(String paramString)
    throws IOException
  {
    BufferedInputStream localBufferedInputStream = null;
    try
    {
      BufferedInputStream localBufferedInputStream2 = new BufferedInputStream(new FileInputStream(paramString));
      localBufferedInputStream = localBufferedInputStream2;
      String str = StreamUtils.sha1(localBufferedInputStream2);
      return str;
    }
    finally
    {
      // This runs on every path. It still holds null if opening the file threw.
      StreamUtils.closeQuietly(localBufferedInputStream);
    }
  }

  @Override
  public String createId(File paramFile)
    throws IOException
  {
    return getFileSHA(paramFile.getPath());
  }
}
