package pl.com.prirozo.alfas8;

import java.util.List;
import java.util.Vector;

/**
 * Projekt AlfaSprzedaż (table AS_Proj). The as_proj text is "typ;opis;idKat,idKat,...", e.g.
 * "100;Lody;12,15": typ 100 shows the value of the document's positions in those categories.
 */
class AS_Proj {

	/** Dokument, dla którego getString liczy dane. */
	static int _set_IdDok;

	int typ = -1;
	String opis = "";
	Vector<Integer> idKatList = new Vector<Integer>();

	AS_Proj(String as_proj) {
		String[] p = as_proj.split(";");
		try {
			typ = Integer.parseInt(p[0].trim());
			if (p.length > 1)
				opis = p[1].trim();
			if (p.length > 2)
				for (String s : p[2].split(","))
					if (s.trim().length() > 0)
						idKatList.add(Integer.valueOf(s.trim()));
		} catch (NumberFormatException e) {
			typ = -1;
		}
	}

	/** The i-th (from 0) project of the given type, or null. */
	static AS_Proj getNextASProjOfTyp(List<AS_Proj> list, int typ, int i) {
		for (AS_Proj p : list)
			if (p.typ == typ && i-- == 0)
				return p;
		return null;
	}

	String getString() {
		return opis + ": " + AlfaS.gi().DBObj.GetASProjData(typ, _set_IdDok, idKatList);
	}
}
