/*
 * Shows messages in a four-column table (icon, message, file, position) backed by a model that
 * always holds 50 rows of blank strings. The constructor installs that model and hides the
 * vertical scrollbar of the scroll pane it is given. setMod copies up to 50 rows of another model
 * into the table and switches the scrollbar on or off by row count. up sizes the columns from the
 * current table width.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JVTable extends JTable {

  private JScrollPane scrollPane;

/**
 * The source model needs at least four columns for every row that is copied, and the scroll pane
 * from the constructor must be non-null. The scrollbar is always shown for more than 6 rows and
 * never shown otherwise.
 */
public void setMod( TableModel mod) {
    int lenr= mod.getRowCount();
    if( lenr > 6 ) {
	if( scrollPane.getVerticalScrollBar() != null) {
	    scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    scrollPane.revalidate();
	}
    } else {
	if( scrollPane.getVerticalScrollBar() != null) {
	    scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER);
	    scrollPane.revalidate();
	}
    }
    int r, c;

    // The inner model has exactly 50 rows, so an 80-row source copies only its first 50.
    if( lenr > 50 ) lenr = 50;

    // All 50 rows are blanked first so that rows left over from a longer earlier model do not
    // remain.
    for( r=0; r<50; r++ ) {
	for( c=0; c<4; c++ ) {
	    setValueAt(" ", r, c);
	}
    }

    for( r=0; r<lenr; r++ ) {
	for( c=0; c<4; c++ ) {
	    setValueAt(mod.getValueAt(r, c),r, c);
	}
    }
    // Scrolls back to the top-left so the new rows are seen from their start.
    if( scrollPane.getVerticalScrollBar() != null) {
	scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMinimum());
    }
    if( scrollPane.getHorizontalScrollBar() != null) {
      scrollPane.getHorizontalScrollBar().setValue(scrollPane.getHorizontalScrollBar().getMinimum());
    }
    this.repaint();
  }

    public JVTable( JScrollPane spane) {
        super();
	this.scrollPane = spane;

	setModel( new MessageTableModel());
	setCellSelectionEnabled( false );
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        getTableHeader().setReorderingAllowed(true);
        sizeColumnsToFit(4);

	scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER);

	setPreferredScrollableViewportSize( new Dimension(500, 101));

	if( scrollPane.getVerticalScrollBar() != null) {
		scrollPane.getVerticalScrollBar().setVisible(false);
	}
    }
 
    public void up() {
	int lwid = this.getSize().width;
	TableColumnModel cms = getColumnModel();
				// col 0 type (20)
				// col 1 message
				// col 2 file
				// col 3 filepos (60)
	cms.getColumn(0).setPreferredWidth(20);
	// The two middle columns split the width left after 80 pixels kept for the fixed columns,
	// 60/40; for example, width 580 gives 300 and 200.
	cms.getColumn(1).setPreferredWidth((int)((lwid-80) * 0.6));
	cms.getColumn(2).setPreferredWidth((int)((lwid-80) * 0.4));
	cms.getColumn(3).setPreferredWidth(59);

	cms.getColumn(0).setWidth(20);
	cms.getColumn(1).setWidth((int)((lwid-80) * 0.6));
	cms.getColumn(2).setWidth((int)((lwid-80) * 0.4));
	cms.getColumn(3).setWidth(60);
    }

class MessageTableModel extends AbstractTableModel {
    private Vector columnNames;
    private Vector columnData;

    public int getRowCount() {
	// The row count is fixed and does not depend on how many rows hold data.
	return 50;
    }

    public MessageTableModel() {
	super();

 	int r, c;
	columnNames = new Vector();	
	columnData = new Vector();	
	columnNames.add(new String(" "));	// icon
	columnNames.add(new String("Message"));	
	columnNames.add(new String("File"));	
	columnNames.add(new String("Pos"));	

 	for( r=0; r<getRowCount(); r++ ) {
	    Vector vs = new Vector();	
 	    for( c=0; c<getColumnCount(); c++ ) {
		vs.add(" ");
	    }
	    columnData.add(vs);
	}
    }

    public int getColumnCount() {
	return columnNames.size();
    }

    public String getColumnName(int col) {
	return (String)columnNames.get(col);
    }

    public boolean isCellEditable(int row, int col) {
	return false;
    }

    public Object getValueAt(int row, int col) {
	// The cast means every stored value must be a String, because setValueAt accepts any Object.
	return (String)((Vector)columnData.get(row)).get(col);
    } 

    public void setValueAt(Object val,int row,int col) {
	((Vector)columnData.get(row)).set(col, val);
    }

} // end of class MessageTableModel
}
