package pl.com.prirozo.alfas8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

// ===============================
//    -- strefa ZIPOWANIA
// ===============================
class Util_Zip {

    private static final int BUF_SIZE = 2 * 1024;
    
	// ===========================================
	//		-- zwraca liczbe plikow w Zip (sumaryczna) 
	public static int ZipEntriesCount(String ZipFileAndPath) {
		try {
	        ZipFile zipFile = new ZipFile(ZipFileAndPath);
	        int entriesCount  = zipFile.size();
	        zipFile.close();
	        return entriesCount;
		} catch (Exception eZip) {
    		return -1;
    	}
	}
	
	
	// --------------------------------------
	// -- rozpakowanie calosci bez powiadamiania GUI
	public static int UnzipFile(String ZipFile, String ToDir) {
		return UnzipFile(ZipFile, ToDir, null, 0, null, 0, Integer.MAX_VALUE);
	}
	
	// --------------------------------------------
	// -- metoda do dowolnych calkowitych odpakowywan
	public static int UnzipFile(String ZipFile, String ToDir, AlfaSAct k, int gnrCallbackId) {
		return UnzipFile(ZipFile, ToDir, k, gnrCallbackId, null, 0, Integer.MAX_VALUE);
	}
	
	// --------------------------------------------
	// -- metoda do odpakowywan przyrostowych
	public static int UnzipFile(String ZipFile, String ToDir, AlfaSAct k, int gnrCallbackId, intObj fileCount) {
		return UnzipFile(ZipFile,ToDir, k, gnrCallbackId, fileCount, 0, Integer.MAX_VALUE);
	}
	
	
	// --------------------------------------------
	// -- metoda do odpakowywan co paczke plikow 
	// -- zwraca: 0 - ok, 1 - czekaja jeszcze pliki do rozpakowania, -1 - blad
	public static int UnzipFile(String ZipFile, String ToDir, AlfaSAct k, int gnrCallbackId, intObj fileCount, int startCount, int procCount) {
	  int FullCount = 0;
		BufferedOutputStream out;
	    FileOutputStream fileOut;
	    ZipFile zipFile;
	    
	    ZipEntry entryIn;
	    BufferedInputStream zipStream;
	    int size;
	    byte[] buffer = new byte[BUF_SIZE];

		
    	// dla powiadamiacza GUI
    	if (k != null)
    		k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.WORKING,
    				startCount, ""));
    	if (fileCount != null)
	    	fileCount.set(0);
	    
		try {
	    	// ustawienia plikow
	    	File newDir = new File(ToDir);
	    	if (!newDir.isDirectory())
	            newDir.mkdirs();				// tworze katalog

	        zipFile = new ZipFile(ZipFile);
	        Enumeration<? extends ZipEntry> entries = zipFile.entries();
	        
	        try {
		        // foreach plik w Zip
		        while (entries.hasMoreElements()) {
		        	// wyciagam elemet
		            entryIn = entries.nextElement();
		            zipStream = new BufferedInputStream(zipFile.getInputStream(entryIn));
		            
		            // jesli nizej niz rozmiar paczki
		            if (startCount <= FullCount) {
			        	// sciezka dla Zipa
			    		final String pathToExport = ToDir + entryIn.getName();
			    		
			    		// - odrzucenie nazw wychodzacych poza katalog docelowy
			    		for (String seg : entryIn.getName().split("[/\\\\]"))
			    			if (seg.equals(".."))
			    				throw new IOException("Invalid zip entry: " + entryIn.getName());
			    		
		    			// - tworzenie nieistniejacych katalogow
		    			Util.CreateNotExistingDirs(pathToExport);
		    			
		    			// - wpis katalogu ("x/"): katalog utworzony wyzej, pliku do zapisania brak
		    			if (entryIn.isDirectory())
		    				zipStream.close();
		    			else {
		    			// - tworzenie nowego pliku
		    			fileOut = new FileOutputStream(pathToExport, false);
		    			out = new BufferedOutputStream(fileOut, BUF_SIZE);
		
			    		try {
				    		// - kopiuj strumien do pliku
				    		while( (size = zipStream.read(buffer, 0, buffer.length)) != -1)
				    		     out.write(buffer,0,size);				// zapisuj
				    		 
				    		// - zamknij strumien wejsciowy
				    		zipStream.close();		
				    		
				    		if (k != null)		// dla prograsu callback ...
		    					k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.WORKING,
		    							FullCount, ""));
			    		} catch (Exception eW) {
			    			if (k != null)		// dla prograsu callback ...
	    						k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.FAILED, 0, ""));
			    			return -1;
			    		} finally {
					    	// - zamknij strumien wyjsciowy
							out.flush();
				            out.close();
			    		}
		    			}
			            
			    		// - zwieksz licznik rozpakowanych plikow 
		            	if (fileCount != null)
		            		fileCount.set( fileCount.get() + 1 );
		            } else if (k != null) {
		            	// pominiety plik - tylko progres
		            	k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.WORKING,
		            			FullCount, ""));
		            }
		            
		            // -- aktualizuj licznik
		            FullCount++;

		            // jesli rozpakowane caly counter: 1, to znaczy, ze jeszcze czekaja pliki do rozpakowania
		            if (FullCount == startCount + procCount)
		            	return 1;

	            	// -- niepotrzebny pamieciowo
	            	System.gc();
		        }
	        } catch (Exception eZ) {
				// dla powiadamiacza GUI
				if (k != null)
					k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.FAILED, 0, ""));
	        	return -1;
	        } finally {
		        // -- zamknij plik Zip'a
		        zipFile.close();
	        }
		} catch (Exception eUnz) {
			// dla powiadamiacza GUI
			if (k != null)
				k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.FAILED, 0, ""));
			return -1;
		}
		
		// dla powiadamiacza GUI + funkcja callback na Finish
		if (k != null) 
			k.CallGeneralCallback(gnrCallbackId, new callbackObj(callbackObj.FINISHED_OK, 0, ""));
		return 0;
	}

	// --------------------------------------------
	// -- metoda do rozpakowywania w porcjach
	public static int UnzipFileInSteps(String ZipFile, String ToDir, AlfaSAct k, int gnrCallbackId, int packetSize) {
		int err = 1; 
		intObj fileCount = new intObj();
    	int startCount = 0;
    	
    	while (err > 0) {
    	    // zamiana do wypakowywania wlasciwego
    		err = UnzipFile(ZipFile, ToDir, k, gnrCallbackId, fileCount, startCount, packetSize);

    		// -- jesli blad
    		if (err < 0)
    			return err;
    		
    	    // -- przelacz licznik na kolejne pliki 
    		startCount += fileCount.get();
    	}

    	// -- jesli ok
		return 0;
	}
	

	// =====================================
	// --  kompresor nieiteracyjny strumienia
	  public static int ZipFile(String[] _files, String _zipFile) {
	    final int BUF = 2048;
	    FileInputStream fi;
	    ZipEntry ot;

	    try {
	      ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(_zipFile)));
	      try {
	        byte data[] = new byte[BUF];

	        for (int i = 0; i < _files.length; i++) {
	          fi = new FileInputStream(_files[i]);                   // otwieram plik (stream)
	          BufferedInputStream origin = new BufferedInputStream(fi, BUF);
	          try {
	            ot = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
	            out.putNextEntry(ot);

	            // save _files
	            int count;
	            while ((count = origin.read(data, 0, BUF)) != -1)
	              out.write(data, 0, count);
	          } finally {
	            origin.close();
	          }
	        }
	      } finally {
	        out.close();
	      }
	    } catch (Exception eZ) {
	      return -1;
	    } 
	    return 0;
	  }
    
}
