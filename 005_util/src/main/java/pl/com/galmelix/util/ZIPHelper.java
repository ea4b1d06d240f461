/*
 * Compresses and decompresses whole byte arrays with GZIP in memory. zip pipes the input through a
 * GZIPOutputStream into a byte buffer, and unzip reads it back through a GZIPInputStream, leaving
 * the stream copying and reading to FileUtil.
 */
package pl.com.galmelix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Klasa pomocnicza do kompresji i dekompresji danych w formacie GZIP.
 * 
 * Korzysta z klas:
 * - java.util.zip.GZIPInputStream
 * - java.util.zip.GZIPOutputStream 
 */
public class ZIPHelper
{
    private ZIPHelper()
    {
    }
    
    public static byte[] zip(byte[] content) throws IOException
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        
        OutputStream out = new GZIPOutputStream(result);
        FileUtil.copy(new ByteArrayInputStream(content), out);
        
        out.flush();
        // The buffer must be read only after close, because close finishes the GZIP stream and
        // writes its trailer, which flush alone does not.
        out.close();
        
        return result.toByteArray();
    }

    public static byte[] unzip(byte[] content) throws IOException
    {
        byte[] result= null;
        
        InputStream is = null;
        
        try
        {
            is = new GZIPInputStream(new ByteArrayInputStream(content));
        
            result = FileUtil.loadFile(is);
        }
        finally
        {
            // If the GZIPInputStream constructor throws on bad header data, is stays null, so
            // nothing is closed and the IOException propagates.
            if(is != null)
            {
                is.close();
            }
        }

        return result;
    }
}
