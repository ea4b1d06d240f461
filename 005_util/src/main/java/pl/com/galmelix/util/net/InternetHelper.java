/*
 * Downloads a URL over HttpURLConnection into memory, a file or a string, optionally through an
 * explicit proxy. Every public fetch goes through download, which copies the response in
 * bufferSize chunks. After each chunk it tells every registered ProgressListener the running byte
 * total, and it calls finish once the stream ends. The buffer size, proxy and listener list are
 * instance state read on each call, and nothing in the class is synchronized.
 */
package pl.com.galmelix.util.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.ProgressListener;
import pl.com.galmelix.util.StringUtil;

public class InternetHelper {
  /**
   * Bytes read per chunk; setBufferSize checks new values against the range 1 to 4 * 1024 * 1024.
   */
  private int bufferSize = 2024;

  /**
   * When null, url.openConnection() is used, which follows the JVM's default proxy selection,
   * including the system properties ProxyManager sets.
   */
  private Proxy proxy = null;

  private ArrayList<ProgressListener> progressListener = new ArrayList<ProgressListener>();

  public InternetHelper() {
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public void setBufferSize(int bufferSize) {
    ParameterValidator.assertRange("bufferSize", bufferSize, 1, 4 * 1024 * 1024);
    this.bufferSize = bufferSize;
  }

  public Proxy getProxy() {
    return proxy;
  }

  public void setProxy(Proxy proxy) {
    this.proxy = proxy;
  }

  public void addProgressListener(ProgressListener listener) {
    progressListener.add(listener);
  }

  public void removeProgressListener(ProgressListener listener) {
    progressListener.remove(listener);
  }

  public byte[] get(URL url) throws IOException {
    ParameterValidator.assertNotNull("url", url);

    ByteArrayOutputStream result = new ByteArrayOutputStream();
    download(url, result, -1, -1);
    return result.toByteArray();
  }

  /**
   * Overwrites the file and creates missing parent directories; the length is read after the
   * stream is closed, so it equals the bytes written.
   */
  public long save(URL url, File file) throws IOException {
    ParameterValidator.assertNotNull("url", url);
    ParameterValidator.assertNotNull("file", file);

    File parent = file.getParentFile();
    if (parent != null)
      parent.mkdirs();
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      download(url, out, -1, -1);
    }
    finally {
      if (out != null)
        out.close();
    }

    return file.length();
  }

  /**
   * Appends, so passing the current file length as rangeMin resumes a download: a 500-byte file
   * with rangeMin 500 and rangeMax -1 sends bytes=500-. The return is the whole file length, not
   * the bytes just added.
   */
  public long save(URL url, File file, long rangeMin, long rangeMax) throws IOException {
    ParameterValidator.assertNotNull("url", url);
    ParameterValidator.assertNotNull("file", file);

    File parent = file.getParentFile();
    if (parent != null)
      parent.mkdirs();
    FileOutputStream out = null;
    try {
      // append, so a range download continues the existing file
      out = new FileOutputStream(file, true);
      download(url, out, rangeMin, rangeMax);
    }
    finally {
      if (out != null)
        out.close();
    }

    return file.length();
  }

  private void download(URL url, OutputStream outputStream, long rangeMin, long rangeMax) throws IOException {
    // Allocated per call, so a setBufferSize change takes effect on the next download.
    byte[] buffer = new byte[bufferSize];

    HttpURLConnection conn = null;
    if (proxy != null) {
      conn = (HttpURLConnection) url.openConnection(proxy);
    }
    else {
      conn = (HttpURLConnection) url.openConnection();
    }

    InputStream is = null;
    try {
      // The Range header is sent only for a valid pair; both ends are inclusive, so 0 and 99 ask
      // for 100 bytes. A start with a negative end asks up to the end. A -1 pair downloads everything.
      if (rangeMin >= 0 && rangeMin < rangeMax) {
        conn.setRequestProperty("Range", "bytes=" + rangeMin + "-" + rangeMax);
      }
      else if (rangeMin >= 0 && rangeMax < 0) {
        conn.setRequestProperty("Range", "bytes=" + rangeMin + "-");
      }

      is = conn.getInputStream();

      // A start above zero requires a 206 answer, because a server that ignores Range resends the
      // whole body and appending it would duplicate data. A start of 0, or an invalid pair, skips
      // this check. HttpURLConnection already throws from getInputStream for 4xx and 5xx codes.
      if (rangeMin > 0 && (rangeMin < rangeMax || rangeMax < 0)
          && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
        throw new IOException("Range request not honoured, response code " + conn.getResponseCode());
      }

      int size = 0;
      long summarySize = 0;
      // The loop ends when read returns -1 at end of stream.
      while ((size = is.read(buffer)) > 0) {
        outputStream.write(buffer, 0, size);
        summarySize += size;
        progress(url, summarySize);
      }

      // Reached only on success; an exception from the connection, a write or a listener skips
      // finish.
      finish(url);
    }
    finally {
      if (is != null)
        is.close();

      // Only flushes: the stream belongs to the caller, and save closes its own file stream.
      if (outputStream != null)
        outputStream.flush();
    }
  }

  public String getText(URL url) throws IOException {
    ParameterValidator.assertNotNull("url", url);
    return getText(url, null);
  }

  public String getText(URL url, String charsetName) throws IOException {
    ParameterValidator.assertNotNull("url", url);

    // A null or empty charset falls back to StringUtil.toString; an unknown name makes new String
    // throw UnsupportedEncodingException.
    if (charsetName != null && charsetName.length() > 0) {
      return new String(get(url), charsetName);
    }

    return StringUtil.toString(get(url));
  }

  /**
   * Listeners run on the downloading thread in registration order; an exception from one
   * propagates and aborts the download.
   */
  private void progress(URL url, long downloadSize) {
    Iterator<ProgressListener> iterator = progressListener.iterator();
    while (iterator.hasNext()) {
      ProgressListener listener = iterator.next();
      listener.progress(url, downloadSize);
    }
  }

  private void finish(URL url) {
    Iterator<ProgressListener> iterator = progressListener.iterator();
    while (iterator.hasNext()) {
      ProgressListener listener = iterator.next();
      listener.finish(url);
    }
  }
}
