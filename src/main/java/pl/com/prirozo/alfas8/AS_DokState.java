package pl.com.prirozo.alfas8;

/**
 * Stan obiektu dokumentu. Each header status (0..5) has its own constant, so a document read and
 * saved again keeps its status: 0 roboczy, 1 do wysłania, 2 wysłany, 3-5 ustawiane przez centralę
 * (5 zarchiwizowany). The two OBJECT states are never written.
 */
enum AS_DokState {
	AS_DOK_NEW(0),
	AS_DOK_CLOSED(1),
	AS_DOK_SENT(2),
	AS_DOK_CENTRALA_3(3),
	AS_DOK_CENTRALA_4(4),
	AS_DOK_ARCHIWUM(5),
	AS_DOK_OBJECT_INVALID(-1),
	AS_DOK_OBJECT_UNUSED(-1);

	private final int status;

	AS_DokState(int _status) {
		status = _status;
	}

	static AS_DokState CDStatus2State(int status) {
		for (AS_DokState s : values())
			if (status >= 0 && s.status == status)
				return s;
		return AS_DOK_OBJECT_INVALID;
	}

	int State2CDStatus() {
		return status;
	}
}
