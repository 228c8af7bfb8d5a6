package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads and rewrites the comment of a zip file, which is kept in the end of central directory
 * record, as UTF-8. An I/O error reaches the caller.
 */
public class ArchiveComment	{
	private String filename;
	
	public ArchiveComment(String filename)	{
		this.filename = filename;
	}
	
	public String read() throws IOException	{
		RandomAccessFile raf = null;
		byte[] byteArray = new byte[4];
		byte[] byteArray0;
		long loc;
		int length;
		String comment = null;
		
		try	{
			raf = new RandomAccessFile(filename,"r");
			// The scan starts at the last 4 bytes and steps back one byte at a time until it finds
			// the record signature 50 4B 05 06.
			loc = raf.length()-4; // location of the last 4 bytes of the zip file
			raf.seek(loc);
			raf.read(byteArray);
			
			// while the first 2 bytes are not 0x504b, we cannot be at the
			// comment length bytes, so seek backwards to the next sequence
			// of 0x06054b50.
			while (!( byteArray[0] == 0x50 &&
			     	  byteArray[1] == 0x4b &&
				 	  byteArray[2] == 0x05 &&
					  byteArray[3] == 0x06 ) )
			{
				loc--;
				raf.seek(loc);
				raf.read(byteArray);
			}
			// The comment length sits 20 bytes into the record as two bytes, low byte first, and
			// the comment follows it. The fixed part of the record is 22 bytes.
			raf.seek(loc+20);
			// read zip comment length from next two bytes
			length = raf.readUnsignedByte() | raf.readUnsignedByte() << 8;
			// A zero length is reported as null, not as an empty string.
			if (length == 0)	{
				comment = null;
			} else	{
				byteArray0= new byte[length];
				raf.read(byteArray0);
				comment = new  String(byteArray0, "UTF-8");
			}
		} catch (IOException e)	{
			System.out.println(e.toString());
			throw e;
		} finally {
			if (raf != null)
				raf.close();
		}
		return comment;
	}
	
	public void write(String comment) throws IOException	{
		RandomAccessFile raf = null;
		byte[] byteArray = new byte[4];
		byte[] commentBytes;
		long loc;
		int length;
		
		try	{
			raf =new RandomAccessFile(filename, "rw");
			loc = raf.length()-4;
			raf.seek(loc);
			raf.read(byteArray);

			// seek backwards to the end of central directory signature
			while (!( byteArray[0] == 0x50 &&
			     	  byteArray[1] == 0x4b &&
				 	  byteArray[2] == 0x05 &&
					  byteArray[3] == 0x06 ) )
			{
				loc--;
				raf.seek(loc);
				raf.read(byteArray);
			}

			raf.seek(loc+20);

			// write zip comment length
			commentBytes = comment.getBytes("UTF-8");
			length = commentBytes.length;
			// Only lengths up to 65535 fit in these two bytes.
			raf.writeByte((byte)(length & 0x00ff));
			raf.writeByte((byte)((length & 0xff00) >> 8));
			
			// write zip comment
			raf.write(commentBytes);
			
			// adjust length of zip file to include comment
			raf.setLength(loc+22+commentBytes.length);
		} catch (IOException e) {
			System.out.println(e.toString());
			throw e;
		} finally {
			if (raf != null)
				raf.close();
		}
	}
	
	public void append(String comment) throws IOException	{
		String newComment;
		// Appending reads the old comment, joins the new text to it, and rewrites the whole
		// comment.
		String oldComment = read();
		
		if (oldComment == null) {
			write(comment);
		} else	{
			newComment = oldComment + comment;
			write(newComment);
		}
	}
}
