import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record-store helpers for save: delete, open, add, read and close.
 */
public class RS {

	// Deletes the store; a store that is not there yet is no error.
	public static void delete(String name) throws Exception {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreNotFoundException e) {
		}
	}

	// Opens the store, creating it if missing.
	public static RecordStore open(String name) throws Exception {
		return RecordStore.openRecordStore(name, true);
	}

	// Adds the string's bytes as a new record and returns its id.
	public static int add(RecordStore rs, String s) throws Exception {
		byte[] b = s.getBytes();
		return rs.addRecord(b, 0, b.length);
	}

	public static byte[] read(RecordStore rs, int id) throws Exception {
		return rs.getRecord(id);
	}

	public static void close(RecordStore rs) throws Exception {
		rs.closeRecordStore();
	}
}
