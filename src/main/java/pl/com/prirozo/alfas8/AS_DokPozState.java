package pl.com.prirozo.alfas8;

/**
 * NEW: pozycji nie ma jeszcze w bazie (zapis zrobi INSERT); SAVED: pozycja ma idPoz w bazie.
 */
enum AS_DokPozState {
	AS_DOK_POZ_NEW,
	AS_DOK_POZ_SAVED
}
