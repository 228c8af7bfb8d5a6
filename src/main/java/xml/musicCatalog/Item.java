package xml.musicCatalog;

import java.util.Vector;

public class Item {
	
	// fields
	String media = null;
	String artist = null;
	String title = null;
	String year = null;
	Vector members = new Vector();
	
	// constructor
	Item(){}
	
	// setter and getter for media
	public void setMedia(String _media)
	{
		media = _media;
	}
	
	public String getMedia()
	{
		return media;
	}
	
	// setter and getter for artist
	public void setArtist(String _artist)
	{
		artist = _artist;
	}
	
	public String getArtist()
	{
		return artist;
	}
	
	// setter and getter for title
	public void setTitle(String _title)
	{
		title = _title;
	}

	public String getTitle()
	{
		return title;
	}
	
	// setter and getter for year
	public void setYear(String _year)
	{
		year = _year;
	}

	public String getYear()
	{
		return year;
	}
	
	// add a member and get the members
	public void setMember(String _member)
	{
		// Appends rather than replaces, so duplicates and nulls are all kept.
		members.add(_member);
	}
	
	public Vector getMembers()
	{
		// Returns the internal Vector itself, so caller changes alter this item's members.
		return members;
	}
}
