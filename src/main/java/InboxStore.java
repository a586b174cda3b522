import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 Reads and writes the entries of the "messageRecordStore" record store.
 
 Structure of records:
 [ 0] date         (UTF)
 [ 1] time         (UTF)
 [ 2] text         (UTF)
 [ 3] read flag    (boolean)
 */
public class InboxStore {
	/**
	 * Seed rows written by reset, using the same date, time and text columns as stored entries.
	 */
	private static final String[][] defaultRecords = new String[][] {
			// 1
			new String[] { "1388/09/21", "08:00", MessageBundle.lookup( "message.version2" ) }
	};

	/**
	 Adds a single record for an entry.
	 
	 @param transfer TransferInfo object to save
	 */
	public static void insert( TransferInfo message ) {
		RecordStore db = RecordStoreHelper.openStore( "messageRecordStore" );

		try {
			// Serialize the entry
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream( bos );

			os.writeUTF( message.getDate() );
			os.writeUTF( message.getTime() );
			os.writeUTF( message.getText() );
			// The field order must match loadAll's reads: date, time, text, read flag.
			os.writeBoolean( message.isRead() );
			os.flush();

			// Store the record
			byte[] record = bos.toByteArray();
			// addRecord assigns a new record id; the entry's id is not changed here.
			db.addRecord( record, 0, record.length );

			// Stream errors are swallowed, so a failed write leaves no record and gives no signal
			// to the caller.
			bos.close();
			os.close();
		} catch( Exception e ) {
		} finally {
			// The store is closed even when serialising or writing fails.
			RecordStoreHelper.closeStore( db );
		}
	}// insert

	/**
	 Overwrites the record of an entry.
	 
	 @param transfer TransferInfo object to save
	 */
	public static void update( TransferInfo message ) {
		RecordStore db = RecordStoreHelper.openStore( "messageRecordStore" );

		try {
			// Serialize the entry
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream( bos );

			// The same layout as insert, so loadAll can read updated records.
			os.writeUTF( message.getDate() );
			os.writeUTF( message.getTime() );
			os.writeUTF( message.getText() );
			os.writeBoolean( message.isRead() );
			os.flush();

			// Store the record
			byte[] record = bos.toByteArray();
			// The entry's code is used as the record id, so it must name an existing record.
			db.setRecord( message.getId(), record, 0, record.length );

			bos.reset();
			bos.close();
			os.close();
		} catch( Exception e ) {
		} finally {
			RecordStoreHelper.closeStore( db );
		}
	}// update

	/**
	 Deletes a single record.
	 
	 @param recordId id of the record to delete
	 @return true if successful
	 */
	public static boolean delete( int recordId ) {
		RecordStore db = RecordStoreHelper.openStore( "messageRecordStore" );
		// Stays false when deleteRecord throws, e.g. for an unknown id.
		boolean result = false;

		try {
			// Delete the record
			db.deleteRecord( recordId );
			result = true;
		} catch( Exception e ) {
		} finally {
			RecordStoreHelper.closeStore( db );
		}

		return result;
	}// delete
	
	/**
	 Returns the entries read from the record store.
	 
	 @return The stored entries.
	 */
	public static TransferInfo[] loadAll() {
		// An empty array is returned if opening or enumerating fails. If a record fails to read
		// mid-loop, the slots after it stay null.
		TransferInfo[] messages = new TransferInfo[0];
		RecordStore db = RecordStoreHelper.openStore( "messageRecordStore" );

		try {
			// Each record is read into this 500-byte buffer, grown for a larger record.
			byte[] buffer = new byte[500];
			ByteArrayInputStream bis = new ByteArrayInputStream( buffer );
			DataInputStream is = new DataInputStream( bis );

			int index = 0;
			// No filter is applied. Entries are ordered by RecordKeyComparator, and the
			// enumeration is not kept updated.
			RecordEnumeration re = db.enumerateRecords( null, new RecordKeyComparator(), false );
			messages = new TransferInfo[re.numRecords()];

			while( re.hasNextElement() ) {
				// Read the next record
				int id = re.nextRecordId();
				if( db.getRecordSize( id ) > buffer.length ) {
					buffer = new byte[db.getRecordSize( id )];
					// New streams are needed because the old ones still wrap the smaller buffer.
					bis = new ByteArrayInputStream( buffer );
					is = new DataInputStream( bis );
				}
				// Bytes left over from a longer earlier record are not read, since each readUTF
				// reads a length prefix.
				db.getRecord( id, buffer, 0 );

				// Read the data
				messages[index++] = new TransferInfo( id, is.readUTF(), is.readUTF(), is.readUTF(), is.readBoolean() );
				// Rewinds the stream so the next record is parsed from the start of the shared
				// buffer.
				bis.reset();
			}// while

			bis.close();
			is.close();
		} catch( Exception e ) {
		} finally {
			RecordStoreHelper.closeStore( db );
		}

		return messages;
	}// loadAll
	
	/**
	 Recreates the record store with the default records.
	 */
	public static void reset() {
		// Deleting first drops old records and their ids before the defaults are added.
		RecordStoreHelper.deleteStore( "messageRecordStore" );
		RecordStore db = RecordStoreHelper.openStore( "messageRecordStore" );

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream( bos );

			for( int i = 0; i < defaultRecords.length; i++ ) {
				os.writeUTF( defaultRecords[i][0] );
				os.writeUTF( defaultRecords[i][1] );
				os.writeUTF( defaultRecords[i][2] );
				// Seed rows are always stored as unread.
				os.writeBoolean( false );
				os.flush();

				// Store the record
				byte[] record = bos.toByteArray();
				db.addRecord( record, 0, record.length );

				// Clears the buffer so each record holds only its own fields and not those of
				// earlier rows.
				bos.reset();
			}// for

			bos.close();
			os.close();
		} catch( Exception e ) {
		} finally {
			RecordStoreHelper.closeStore( db );
		}
	}// reset
	
}// InboxStore
