package pl.com.prirozo.alfas8;

/**
 * Kurs dostawy po id; -1 or a course not in the table gives an empty code.
 */
class AS_Kurs {
	CKurs ck = new CKurs();

	AS_Kurs(int idKursu) {
		ck.idKursu = idKursu;
		if (idKursu == -1 || AlfaS.gi().DBObj.GetKurs(ck) != 0)
			ck.kodKursu = "";
	}

	String getKodKursu() {
		return ck.kodKursu;
	}
}
