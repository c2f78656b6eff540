/*
 * Starts the duplicate-deleter window and offers a helper that writes a string in single
 * characters.
 */
import java.io.FileWriter;
import java.io.IOException;

public class Main {

    public static void main(String[] args) {
	    DUplicateDeleter GUI = new DUplicateDeleter();
        GUI.PrepareGui();
    }

    /**
     * Flushes after each character and swallows IOExceptions, so failed characters are skipped
     * silently.
     */
    public static void WriteIntoTempFile(FileWriter aNew, String aStr) {
        String Symbol = "";
        for (int i=0; i<aStr.length();i++){
            Symbol = aStr.substring(i, i+1);
            try{
                aNew.write(Symbol);
                 aNew.flush();
            }catch (IOException e1){}
        }
    }
}
