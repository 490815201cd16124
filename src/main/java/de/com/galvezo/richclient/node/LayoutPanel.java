/*
 * Swing panel for editing a layout configuration item: a description text, a period pattern picked
 * from a combo box, a flag for showing the date in the report, and a customer logo stored in the
 * item as base64 data plus a file name. setConfiguration fills the widgets from the item and only
 * then attaches listeners, so later edits write back into the item. Text edits, item selections
 * and the file chooser button each end with a call to the item's setElementFailureStatus and then
 * to the overridable updateFailureStatus hook. A logo is read from a chosen file, encoded, stored,
 * and decoded again for a preview label that shows its size. The panel also listens to the item
 * and rebuilds the pattern list when a TIMERANGE property change arrives.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ILayoutConfigurationItem;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.openide.util.Exceptions;

@SuppressWarnings( "serial" )
public class LayoutPanel extends JPanel implements PropertyChangeListener
{

    // <editor-fold defaultstate="collapsed" desc="members">
    private ILayoutConfigurationItem m_Conf;

    /**
     * There is one instance of each listener. The item listener serves both cbPattern and
     * cbDateInReport and tells them apart by the event source.
     */
    private final DocumentListenerImpl m_DocumentListener;
    private final ItemListenerImpl m_ItemListener;

    private final JFileChooser m_FileChooser;
    /**
     * Decoded preview of the stored logo; null when no logo is set or when the data could not be
     * read as an image.
     */
    private BufferedImage m_Logo;

    /**
     * Size limits in pixels. A larger logo is still accepted, but its name label turns dark red.
     */
    private static final int MAX_LOGO_WIDTH = 420;
    private static final int MAX_LOGO_HEIGHT = 60;

    public static final Border BORDER_DEFAULT = new LineBorder( Color.LIGHT_GRAY );
    public static final Border BORDER_FAILURE = new LineBorder( Color.RED );
    // </editor-fold>

    /**
     * Creates new form LayoutPanel
     */
    public LayoutPanel()
    {
        // The widgets must exist before anything else touches them; binding to the model waits for
        // setConfiguration.
        initComponents();
        // Init Members
        m_DocumentListener = new DocumentListenerImpl();
        m_ItemListener = new ItemListenerImpl();
        m_FileChooser = new JFileChooser();
        m_FileChooser.addChoosableFileFilter( new ImageFilter() );
        // Leaves ImageFilter as the only filter, so the dialog shows only directories and files
        // with image extensions.
        m_FileChooser.setAcceptAllFileFilterUsed( false );
        m_Logo = null;
    }

    @Override
    public String getName()
    {
        // Returns the localized title regardless of the name that initComponents set.
        return Bundle.GalveZo_Layout_Title();
    }

    /**
     * @param iConfigurationItem It´s expected to be from correct type
     */
    protected void setConfiguration( ILayoutConfigurationItem iConfigurationItem )
    {
        // Must be called once before any user input, because every handler dereferences m_Conf.
        // Each further call registers this panel and the listeners again.
        m_Conf = iConfigurationItem;
        m_Conf.addPropertyChangeListener( this );

        lbPath.setText( Bundle.GalveZo_Layout_Path() );
        lbDesc.setText( Bundle.GalveZo_Layout_Desc() );
        lbPattern.setText( Bundle.GalveZo_Layout_Pattern() );
        cbDateInReport.setText( Bundle.GalveZo_Layout_DateInReport() );

        // Each widget gets its value before its listener is attached, so loading values neither
        // writes them back into the item nor triggers a status update.
        cbDateInReport.setSelected( m_Conf.getDateInReport().getValue() );
        cbDateInReport.addItemListener( m_ItemListener );
        tfDesc.setText( m_Conf.getDesc().getValue() );
        tfDesc.getDocument().addDocumentListener( m_DocumentListener );

        // The combo box list is built before its listener is attached, for the same reason.
        refreshPattern();
        cbPattern.addItemListener( m_ItemListener );

        // A non-empty logo name decides whether the stored logo is decoded. If reading fails, the
        // stack trace is printed and the label keeps the text set by initComponents.
        if( m_Conf.getLogoName().getValue().length() > 0 )
            try
            {
                setImage( m_Conf.getLogo().getValue() );
            }
            catch( IOException ex )
            {
                // TODO Populate Warnings Headline?
                Exceptions.printStackTrace( ex );
            }
        else
            clearImageInfo();

        // Called last, once every widget shows the item's values.
        m_Conf.setElementFailureStatus();
    }

    /**
     * Clears both the stored logo data and its name in the item, not only the view. It also
     * disables the clear button, since nothing is left to clear.
     */
    protected void clearImageInfo()
    {
        m_Conf.getLogo().setValue( "" );
        m_Conf.getLogoName().setValue( "" );
        m_Logo = null;
        lbLogoName.setForeground( Color.BLACK );
        lbLogoName.setText( Bundle.GalveZo_Layout_NoLogo() );
        btnPictureClear.setEnabled( false );
    }

    /**
     * Update preview image
     *
     * @param base64
     */
    protected void setImage( String base64 ) throws IOException
    {
        // The string is decoded into bytes in memory. ImageIO picks a reader for the format it
        // finds and returns null when none fits.
        InputStream is = new ByteArrayInputStream( Base64.getDecoder().decode( base64.getBytes() ) );
        try
        {
            m_Logo = ImageIO.read( is );
        }
        finally
        {
            is.close();
        }

        // A null image falls back to clearImageInfo, which also wipes the logo data in the item.
        if( m_Logo != null )
        {
            // The label shows the stored name plus the size, e.g. "logo.png (400*80)". That logo
            // is 80 pixels high, over the 60 limit, so the label turns dark red even though its
            // width fits.
            lbLogoName.setText( m_Conf.getLogoName().getValue() + " (" + m_Logo.getWidth() + "*"
                    + m_Logo.getHeight() + ")" );
            if( m_Logo.getWidth() <= MAX_LOGO_WIDTH && m_Logo.getHeight() <= MAX_LOGO_HEIGHT )
                lbLogoName.setForeground( Color.BLACK );
            else
                lbLogoName.setForeground( new Color( 180, 0, 0 ) );

            btnPictureClear.setEnabled( true );
        }
        else
            clearImageInfo();
    }

    /**
     * Reads the whole file into one array sized from the file length and returns it as a single
     * base64 string. The stream is closed in every case.
     */
    protected String getImageAsBase64( File file ) throws IOException
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream( file );
            int offset = 0;
            int bytesRead;
            final byte[] data = new byte[( int ) file.length()];
            // read may return fewer bytes than requested, so the loop continues until the array is
            // full or read reports no more data.
            while( offset < data.length && ( bytesRead = fis.read( data, offset, data.length - offset ) ) > 0 )
                offset += bytesRead;

            // Base64 lets the image bytes be stored as text in the configuration item.
            return Base64.getEncoder().encodeToString( data );
        }
        finally
        {
            if( fis != null )
                fis.close();
        }
    }

    /**
     * override update Methode in subclass
     */
    protected void updateFailureStatus()
    {
    }

    /**
     * Document change => update View + Model
     *
     * @param evt
     */
    private void updateFromDocumentChange( DocumentEvent evt )
    {
        // the source can only be tf_desc
        if( evt.getDocument() == tfDesc.getDocument() )
            m_Conf.getDesc().setValue( tfDesc.getText() );

        // Runs on every edit of the text, including each typed character, so the status is
        // rechecked as the user types. updateFailureStatus then lets a subclass react.
        m_Conf.setElementFailureStatus();
        updateFailureStatus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings( "unchecked" )
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        lbErrMsg = new javax.swing.JLabel();
        btnPicture = new javax.swing.JButton();
        lbPath = new javax.swing.JLabel();
        lbDesc = new javax.swing.JLabel();
        tfDesc = new javax.swing.JTextField();
        cbPattern = new javax.swing.JComboBox<>();
        lbPattern = new javax.swing.JLabel();
        lbLogoName = new javax.swing.JLabel();
        cbDateInReport = new javax.swing.JCheckBox();
        btnPictureClear = new javax.swing.JButton();

        setMinimumSize( new java.awt.Dimension( 20, 18 ) );
        setName( "Form" ); // NOI18N

        lbErrMsg.setForeground( new java.awt.Color( 255, 0, 0 ) );
        lbErrMsg.setName( "lbErrMsg" ); // NOI18N

        btnPicture.setText( "..." );
        btnPicture.setMargin( new java.awt.Insets( 2, 2, 2, 2 ) );
        btnPicture.setName( "btnPicture" ); // NOI18N
        btnPicture.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                btnPictureActionPerformed( evt );
            }
        } );

        lbPath.setText( "Customer-Logo" );
        lbPath.setName( "lbPath" ); // NOI18N

        lbDesc.setText( "Customer-Text" );
        lbDesc.setName( "lbDesc" ); // NOI18N

        tfDesc.setName( "tfDesc" ); // NOI18N

        cbPattern.setName( "cbPattern" ); // NOI18N

        lbPattern.setText( "Periods" );
        lbPattern.setName( "lbPattern" ); // NOI18N

        lbLogoName.setFont( new java.awt.Font( "Tahoma", 2, 11 ) ); // NOI18N
        lbLogoName.setText( "kein Logo ausgewählt..." ); // NOI18N
        lbLogoName.setName( "lbLogoName" ); // NOI18N

        cbDateInReport.setText( "Show date in report" );
        cbDateInReport.setName( "cbDateInReport" ); // NOI18N

        btnPictureClear.setText( "x" );
        btnPictureClear.setMargin( new java.awt.Insets( 2, 2, 2, 2 ) );
        btnPictureClear.setName( "btnPictureClear" ); // NOI18N
        btnPictureClear.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                btnPictureClearActionPerformed( evt );
            }
        } );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout( this );
        this.setLayout( layout );
        // Rows from top to bottom: description label and field; pattern label and combo box; logo
        // label with the choose and clear buttons and the logo name; the date checkbox; and the
        // error label, which spans the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                        .addGroup( layout.createSequentialGroup().addContainerGap().addGroup( layout
                                .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                                .addComponent( lbErrMsg, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                                .addGroup( layout.createSequentialGroup().addGroup( layout
                                        .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING, false )
                                        .addComponent( lbDesc ).addComponent( lbPattern,
                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                javax.swing.GroupLayout.PREFERRED_SIZE, 72,
                                                javax.swing.GroupLayout.PREFERRED_SIZE ) )
                                        .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                        .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                                                .addComponent( tfDesc, javax.swing.GroupLayout.DEFAULT_SIZE, 506,
                                                        Short.MAX_VALUE )
                                                .addGroup( layout.createSequentialGroup()
                                                        .addComponent( cbPattern,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, 200,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE )
                                                        .addGap( 0, 0, Short.MAX_VALUE ) ) ) )
                                .addGroup( layout.createSequentialGroup().addGroup( layout
                                        .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                                        .addComponent( cbDateInReport )
                                        .addGroup( layout.createSequentialGroup().addComponent( lbPath )
                                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                                .addComponent( btnPicture, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE )
                                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                                .addComponent( btnPictureClear, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        25, javax.swing.GroupLayout.PREFERRED_SIZE )
                                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                                .addComponent( lbLogoName ) ) )
                                        .addGap( 0, 0, Short.MAX_VALUE ) ) )
                                .addContainerGap() ) );
        // The error label sits below the checkbox after a fixed gap of 188 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                        .addGroup( layout.createSequentialGroup().addContainerGap()
                                .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                                        .addComponent( lbDesc ).addComponent( tfDesc,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE ) )
                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                                        .addComponent( cbPattern, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE )
                                        .addComponent( lbPattern ) )
                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                                        .addComponent( lbPath ).addComponent( btnPicture ).addComponent( lbLogoName )
                                        .addComponent( btnPictureClear ) )
                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
                                .addComponent( cbDateInReport ).addGap( 188, 188, 188 ).addComponent( lbErrMsg )
                                .addContainerGap( 15, Short.MAX_VALUE ) ) );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPictureActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_btnPictureActionPerformed
    {//GEN-HEADEREND:event_btnPictureActionPerformed
        // The dialog opens with the current logo name preselected. For a newly chosen file, the
        // encoded data and its name are stored before setImage runs, because setImage reads the
        // name from the item for its label.
        m_FileChooser.setSelectedFile( new File( m_Conf.getLogoName().getValue() ) );
        m_FileChooser.setDialogTitle( Bundle.GalveZo_Layout_FileChooser_Title() );
        final int returnVal = m_FileChooser.showDialog( this, Bundle.GalveZo_Layout_FileChooser_ButtonText() );
        if( returnVal == JFileChooser.APPROVE_OPTION )
        {
            File file = m_FileChooser.getSelectedFile();
            try
            {
                final String base64 = getImageAsBase64( file );
                m_Conf.getLogo().setValue( base64 );
                m_Conf.getLogoName().setValue( file.getName() );
                setImage( base64 );
            }
            catch( IOException ex )
            {
                // On a read error the user sees the exception message, and the logo in the item is
                // cleared rather than kept.
                Logger.getLogger( LayoutPanel.class.getName() ).log( Level.WARNING,
                        String.format( "Error reading image %s", file.getName() ), ex );
                JOptionPane.showMessageDialog( this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
                clearImageInfo();
            }
        }
        // Runs after a cancelled dialog as well as after a chosen file.
        m_Conf.setElementFailureStatus();
        updateFailureStatus();
    }//GEN-LAST:event_btnPictureActionPerformed

    private void btnPictureClearActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_btnPictureClearActionPerformed
    {//GEN-HEADEREND:event_btnPictureClearActionPerformed
        // Yes maps to the same value as OK_OPTION, which is 0, so only Yes clears the logo. No, or
        // closing the dialog, keeps it.
        int iResult = JOptionPane.showOptionDialog( this, Bundle.GalveZo_Layout_LogoDialog_Text(),
                Bundle.GalveZo_Layout_LogoDialog_Title(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, null, null );
        if( iResult == JOptionPane.OK_OPTION )
            clearImageInfo();
    }//GEN-LAST:event_btnPictureClearActionPerformed

    /**
     * Rebuilds the combo box from the item's pattern options in their given order. The three known
     * mode names map to localized labels and any other name is skipped. It then selects the item's
     * stored pattern value as an index into that list, but only if the list is not empty.
     */
    private void refreshPattern()
    {
        cbPattern.removeAllItems();
        for( final String mode : m_Conf.getPatternOptions() )
            if( mode.equals( "YEAR_BY_MONTH" ) )
                cbPattern.addItem( Bundle.GalveZo_Layout_ByMonth() );
            else if( mode.equals( "YEAR_BY_WEEK" ) )
                cbPattern.addItem( Bundle.GalveZo_Layout_ByWeek() );
            else if( mode.equals( "MONTH_BY_DAY" ) )
                cbPattern.addItem( Bundle.GalveZo_Layout_ByDay() );
        if( cbPattern.getItemCount() > 0 )
            cbPattern.setSelectedIndex( m_Conf.getPattern().getValue() );
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        // Any other property name is ignored.
        if( evt.getPropertyName().equals( "TIMERANGE" ) )
        {
            // rebuilding the list fires item events that are no choice of the user's
            cbPattern.removeItemListener( m_ItemListener );
            refreshPattern();
            cbPattern.addItemListener( m_ItemListener );
        }
    }

    /**
     * All three document callbacks, attribute changes included, go to a single handler.
     */
    private class DocumentListenerImpl implements DocumentListener
    {

        @Override
        public void insertUpdate( DocumentEvent evt )
        {
            updateFromDocumentChange( evt );
        }

        @Override
        public void removeUpdate( DocumentEvent evt )
        {
            updateFromDocumentChange( evt );
        }

        @Override
        public void changedUpdate( DocumentEvent evt )
        {
            updateFromDocumentChange( evt );
        }
    }

    private class ItemListenerImpl implements ItemListener
    {

        /**
         * Item change => update Model
         *
         * @param evt
         */
        @Override
        public void itemStateChanged( ItemEvent evt )
        {
            // Only selection changes pass. A combo box change fires a deselect for the old entry
            // and a select for the new one, and each writes the box's current selected index.
            if( evt.getStateChange() != ItemEvent.DESELECTED && evt.getStateChange() != ItemEvent.SELECTED )
                return;

            final ItemSelectable item = evt.getItemSelectable();
            if( item instanceof JComboBox )
            {
                // The stored pattern is a position in the combo box, so it matches an option only
                // in the order refreshPattern built them.
                int index = ( ( JComboBox ) item ).getSelectedIndex();
                if( evt.getSource() == cbPattern )
                {
                    m_Conf.getPattern().setValue( index );
                }
            }

            if( item instanceof JCheckBox )
            {
                final boolean selected = ( ( JCheckBox ) item ).isSelected();
                if( evt.getSource() == cbDateInReport )
                    m_Conf.getDateInReport().setValue( selected );

            }
            // Runs for every selection event from either widget.
            m_Conf.setElementFailureStatus();
            updateFailureStatus();
        }
    }

    /**
     *
     * Provides filter for png, gif, tif, jpeg files for filechooser
     */
    class ImageFilter extends FileFilter
    {

        @Override
        public boolean accept( File f )
        {
            // Directories pass so the user can browse into them.
            if( f.isDirectory() )
            {
                return true;
            }

            final String extension;
            String s = f.getName();
            int i = s.lastIndexOf( '.' );

            // The dot must be neither the first nor the last character. "Logo.PNG" gives "png" and
            // passes, while ".png" and "logo." count as having no extension and are rejected.
            if( i > 0 && i < s.length() - 1 )
            {
                extension = s.substring( i + 1 ).toLowerCase();
            }
            else
            {
                extension = null;
            }

            if( extension != null )
            {
                // The comparison ignores case because the extension was lowercased first.
                if( extension.equals( "tiff" ) || extension.equals( "tif" ) || extension.equals( "gif" )
                        || extension.equals( "jpeg" ) || extension.equals( "jpg" ) || extension.equals( "png" ) )
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            return false;
        }

        @Override
        public String getDescription()
        {
            // The text shown in the file type box; it names the same six extensions that accept
            // checks.
            return "Images (*.tiff, *.tif, *.gif, *.jpeg, *.jpg; *.png)";
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnPicture;
    private javax.swing.JButton btnPictureClear;
    private javax.swing.JCheckBox cbDateInReport;
    private javax.swing.JComboBox cbPattern;
    private javax.swing.JLabel lbDesc;
    private javax.swing.JLabel lbErrMsg;
    private javax.swing.JLabel lbLogoName;
    private javax.swing.JLabel lbPath;
    private javax.swing.JLabel lbPattern;
    private javax.swing.JTextField tfDesc;
    // End of variables declaration//GEN-END:variables
}
