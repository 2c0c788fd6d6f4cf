/*
 * Builds class files named BC plus a five-digit number. It copies a 1239-byte template resource
 * and overwrites fixed byte positions with the generated name, a text, a name and a type.
 * writeClass reads and patches the bytes through createOutBytes and modify, then write stores them
 * under com/bradavex/visualizer inside folder(). main shows the round trip: it writes number 18,
 * then loads that class through a URLClassLoader rooted at the same folder.
 */
package com.bradavex.visualizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class BCFactory {

    /**
     * Each value is copied as its default-charset bytes starting at its offset. Nothing after it
     * is cleared, so template bytes beyond a shorter value remain. The generated name is written
     * at both file-name offsets.
     */
    private static void modify(byte[] bs, int number, String text, String name, int type) {
	    final int fileNameOffset1 = 38 ;
	    final int fileNameOffset2 = 193;
	    final int textOffset = 245;
	    final int nameOffset = 569;
	    final int typeOffset = 860;
	    
	    String fileName = generateFileName(number);
	    byte[] fileNameBytes = fileName.getBytes();
	    System.arraycopy(fileNameBytes, 0, bs, fileNameOffset1, fileNameBytes.length);
	    System.arraycopy(fileNameBytes, 0, bs, fileNameOffset2, fileNameBytes.length);
	    
	    byte[] bsTemp = text.getBytes();
	    System.arraycopy(bsTemp, 0, bs, textOffset, bsTemp.length);
	    
	    bsTemp = name.getBytes();
	    System.arraycopy(bsTemp, 0, bs, nameOffset, bsTemp.length);
	    
	    bsTemp = Integer.toString(type).getBytes();
	    System.arraycopy(bsTemp, 0, bs, typeOffset, bsTemp.length);
	    
	}
	
	/**
	 * For example, number 18 gives "BC00018".
	 */
	private static String generateFileName(int number) {
        return "BC"+padLeft(Integer.toString(number),5,'0');
    }

    /**
     * The loop runs n+1 times, but only the first n minus length passes insert c. For "18", 5 and
     * '0', three zeros are prepended, giving "00018". A string already n characters or longer is
     * returned unchanged.
     */
    private static String padLeft(String s, int n, char c) {
        StringBuffer str = new StringBuffer(s);
        int strLength = str.length();
        for (int i=0; i<=n; i++)
           if (i<n-strLength)
              str.insert(0,c);

        return str.toString();
    }
	
   /**
    * Reads the template until the buffer is full or read reports end of stream. Bytes that were
    * never read stay zero. The stream is closed even if a read throws.
    */
   private static byte[] createOutBytes(int number, String text, String name, int type) throws IOException {
        
        byte[] bs = new byte[1239];
        
        InputStream is = BCFactory.class.getResourceAsStream("/com/bradavex/visualizer/resource/BC00000.bin");
        
        try {
            int off = 0;
            int n;
            while (off < bs.length && (n = is.read(bs, off, bs.length - off)) > 0)
                off += n;
        } finally {
            is.close();
        }
        
        modify(bs, number, text, name, type);
        
        return bs;
    }
    
    private static void write(byte[] bs, File file) throws IOException {
        
        // With append set to false, an existing file is truncated and replaced.
        FileOutputStream out = new FileOutputStream(file, false);
        try {
            out.write(bs);
        } finally {
            out.close();
        }

    }
    
    public static void writeClass(int number, String text, String name, int type) throws Exception {
    
        byte[] bs = createOutBytes( number,  text,  name,  type) ;
        
        File file = folder();
        // Even with its leading slash, this child path resolves inside folder().
        File classFile = new File(file, "/com/bradavex/visualizer/");
        System.out.println(classFile.getAbsolutePath());
        // mkdirs prints false when the directories already exist.
        System.out.println(classFile.mkdirs());
        write(bs,new  File(classFile, generateFileName(number)+".class"));
    }
	
    /**
     * The folder the classes are written to and loaded from: the setting bcfactory.folder, by
     * default the working directory.
     */
    static File folder() {
        return new File(System.getProperty("bcfactory.folder", "."));
    }

	public static void main(String[] args) throws Exception {
        writeClass(18, "text","name",-14);
        // Initialisation is requested, so loading runs the class's static setup. The loader looks
        // in folder(), where writeClass has just written BC00018.class.
        Class classz = Class.forName("com.bradavex.visualizer.BC00018", true, new URLClassLoader(new URL[] { folder().toURI().toURL() }));
        System.out.println(classz.getName());
	
	}
}
