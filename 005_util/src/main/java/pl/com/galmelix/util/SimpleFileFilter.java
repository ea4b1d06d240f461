package pl.com.galmelix.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Implementacja {@link FileFilter}a prostego interfejsu filtrowania (wybierania)
 * plikow (katalogow). 
 * 
 * Akceptacja danego pliku (katalogu) oparta jest na jego typie ({@link File#isDirectory()}
 * oraz {@link File#isFile()}) oraz atrybucie {@link File#isHidden()}. 
 * 
 */
public class SimpleFileFilter implements FileFilter
{
    // akceptuj katalogi
    private boolean directories = true;
    // akceptuj pliki
    private boolean files = true;
    // akceptuj pliki/katalogi z atrybutem hidden
    private boolean hidden = false;

    /**
     * Domyslny konstruktor. Obiekt ten akceptuje zarowno katalogi jak i pliki.
     * Folery/pliki oznaczone jako "ukryte" sa natomiast domyslnie odrzucane.
     */
    public SimpleFileFilter()
    {
    }

    /**
     * Konstruktor umozliwiajacy ustawienie rodzaju akceptowanych plikow (katalogow).
     * Foldery/pliki oznaczone jako "ukryte" sa odrzucane.
     * Jezeli chcemy podac inny atrybut ustawienia usuniecia/dodania ukrytych plikow 
     * to nalezy posluzyc sie {@link #SimpleFileFilter(boolean, boolean, boolean)}.
     * 
     * @param directories    Przekazanie <b>true</b> oznacza akceptowanie katalogow.
     * @param files          Przekazanie <b>true</b> oznacza akceptowanie "zwyklych" plikow.
     */
    public SimpleFileFilter(boolean directories, boolean files)
    {
        // Delegates with hidden set to false, so this constructor always rejects hidden entries,
        // as the no-argument one does.
        this(directories, files, false);
    }

    /**
     * Konstruktor umozliwiajacy ustawienie rodzaju akceptowanych plikow (katalogow).
     * 
     * @param directories    Przekazanie <b>true</b> oznacza akceptowanie katalogow.
     * @param files          Przekazanie <b>true</b> oznacza akceptowanie "zwyklych" plikow.
     * @param hidden         Przekazanie <b>true</b> spowoduje akceptowanie plikow/katalogow "ukrytych".
     */
    public SimpleFileFilter(boolean directories, boolean files, boolean hidden)
    {
        this.directories = directories;
        this.files = files;
        this.hidden = hidden;
    }

    @Override
    public boolean accept(File file)
    {
        // A null file is rejected here instead of failing later inside isFile().
        ParameterValidator.assertNotNull("file", file);

        // A path that is neither a regular file nor a directory, for example one that does not
        // exist, never passes, whatever the flags are.
        if ((file.isFile() && files) || (file.isDirectory() && directories))
        {
            // The hidden attribute is checked only after the type test has passed. The expression
            // reduces to "not hidden, or hidden accepted".
            return (!file.isHidden() || (file.isHidden() && hidden));
        }
        else
        {
            // Covers both a type that is not enabled and an entry of unknown type.
            return false;
        }
    }

    /**
     * Zwraca <b>true</b> jezeli akceptowane sa katalogi, <b>false</b> jezeli nie.
     * 
     * @return true/false
     */
    public boolean isDirectories()
    {
        return directories;
    }

    /**
     * Ustawia, czy filtr ma akceptowac katalogi (true).
     *
     * @param directories true/false
     */
    public void setDirectories(boolean directories)
    {
        this.directories = directories;
    }

    /**
     * Zwraca <b>true</b> jezeli akceptowane sa "zwykle" pliki, <b>false</b> jezeli nie.
     * 
     * @return true/false
     */
    public boolean isFiles()
    {
        return files;
    }

    /**
     * Ustawia, czy filtr ma akceptowac "zwykle" pliki (true).
     * 
     * @param files true/false
     */
    public void setFiles(boolean files)
    {
        this.files = files;
    }

    /**
     * Zwraca <b>true</b> jezeli katalogi/pliki oznaczone jako "ukryte" beda akceptowane. 
     * <b>false</b> jezeli nie.
     * 
     * @return true/false
     */
    public boolean isHidden()
    {
        return hidden;
    }

    /**
     * Ustawia, czy filtr ma akceptowac pliki/katalogi oznaczone jako "ukryte" (true).
     * 
     * @param hidden true/false
     */
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
}
