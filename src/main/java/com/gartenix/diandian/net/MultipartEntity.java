/*
 * Builds a multipart/form-data request body in memory for Apache HttpClient. addFormField and
 * addFilePart append parts to a byte buffer, each opened by a random 30-character boundary. The
 * first call to getContent, getContentLength or writeTo appends the closing boundary once and
 * marks the body finished. Parts added after that would land past the terminator, so every part
 * must be added first. The whole body is held as bytes, so the entity reports itself as neither
 * chunked nor streaming.
 */
package com.gartenix.diandian.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

final class MultipartEntity
implements HttpEntity
{
  /**
   * Holds every part written so far; finished records whether the closing boundary has been
   * appended.
   */
  ByteArrayOutputStream body = new ByteArrayOutputStream();
  boolean finished = false;

  private String boundary = null;
  private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
  boolean written = false;

  /**
   * Draws 30 characters at random from the 64 in BOUNDARY_CHARS, so the same boundary is reused
   * for every part and the Content-Type header.
   */
  public MultipartEntity()
  {
    StringBuffer buf = new StringBuffer();
    Random rand = new Random();
    for (int i = 0; i < 30; i++) {
      buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
    }
    this.boundary = buf.toString();
  }

  private void writeBoundary()
  {
    try {
      this.body.write(("--" + this.boundary + "\r\n").getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void writeClosingBoundary()
  {
    // The finished flag makes repeat calls harmless: getContentLength followed by writeTo appends
    // the terminator only once.
    if (!this.finished) {
      try {
        this.body.write(("--" + this.boundary + "--\r\n").getBytes());
        this.body.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.finished = true;
    }
  }

  public final void addFormField(String name, String value)
  {
    writeBoundary();
    try {
      this.body.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes());
      this.body.write(("Content-Type: " + "text/plain; charset=UTF-8" + "\r\n\r\n").getBytes());
      this.body.write(value.getBytes());
      this.body.write("\r\n".getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final void addFilePart(String fieldName, String fileName, InputStream inputStream) throws IOException
  {
    // Defaults the part type to application/octet-stream.
    addFilePartWithType(fieldName, fileName, inputStream, "application/octet-stream");
  }

  public final void addFilePartWithType(String fieldName, String fileName, InputStream inputStream, String type) throws IOException
  {
    writeBoundary();
    try {
      StringBuilder typeString = new StringBuilder();
      typeString.append("Content-Type: ").append(type).append("\r\n");
      this.body.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"" + "; filename=\"" + fileName + "\"" + "\r\n").getBytes());
      this.body.write(typeString.toString().getBytes());
      this.body.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());
      byte[] buf = new byte[4096];
      int len = -1;
      // Copies to end of stream in 4096-byte chunks. An IOException mid-copy leaves a partial part
      // in the body and goes on to the caller, which must not send it. The stream is closed in
      // every case, so callers must not reuse it.
      while ((len = inputStream.read(buf)) != -1) {
        this.body.write(buf, 0, len);
      }

      this.body.write("\r\n".getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // The error is printed and then rethrown, so the caller still learns the part is incomplete.
      throw e;
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void consumeContent()
  {
    // isStreaming is always false here, so this never throws and does nothing.
    if (isStreaming())
      throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
  }

  @Override
  public final InputStream getContent()
  {
    writeClosingBoundary();
    // Each call finalises the body and returns a new stream over a copy of the bytes.
    return new ByteArrayInputStream(this.body.toByteArray());
  }

  @Override
  public final Header getContentEncoding()
  {
    return null;
  }

  @Override
  public final long getContentLength()
  {
    writeClosingBoundary();
    // The length is taken from a full copy of the buffer after the terminator is written, so it
    // matches what writeTo sends.
    return this.body.toByteArray().length;
  }

  @Override
  public final Header getContentType() {
    // Uses the same boundary string that separates the parts.
    return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
  }

  public final boolean isChunked()
  {
    return false;
  }

  public final boolean isRepeatable()
  {
    return false;
  }

  @Override
  public final boolean isStreaming()
  {
    return false;
  }

  public final void writeTo(OutputStream outstream) throws IOException
  {
    writeClosingBoundary();
    // Writes the finished body in one call.
    outstream.write(this.body.toByteArray());
  }
}
