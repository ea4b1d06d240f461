package pl.com.galmelix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Odczyt i kopiowanie plikow oraz strumieni.
 */
public class FileUtil
{
    private FileUtil()
    {
    }

    /**
     * Reads the stream to its end; the stream is left open.
     */
    public static byte[] loadFile(InputStream in) throws IOException
    {
        // The whole content is held in memory, so a very large stream can end in OutOfMemoryError.
        return in.readAllBytes();
    }

    public static byte[] loadFile(File file) throws IOException
    {
        // try-with-resources closes the file even when reading fails.
        try (InputStream in = new FileInputStream(file))
        {
            return loadFile(in);
        }
    }

    public static String loadTextFile(InputStream in, String encoding) throws IOException
    {
        // An unknown encoding name throws UnsupportedEncodingException.
        return new String(loadFile(in), encoding);
    }

    /**
     * Copies the stream to its end; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        in.transferTo(out);
    }

    /**
     * Text after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getExtension(String fileName)
    {
        // The directory part is cut first, so a dot in a folder name does not count. Examples:
        // "dir.x/readme" gives "", "a.tar.gz" gives "gz", "name." gives "".
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getExtension(File file)
    {
        return getExtension(file.getName());
    }
}
